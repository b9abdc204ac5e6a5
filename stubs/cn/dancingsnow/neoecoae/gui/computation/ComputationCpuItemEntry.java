package cn.dancingsnow.neoecoae.gui.computation;

import appeng.api.stacks.AEKey;
import cn.dancingsnow.neoecoae.crafting.display.processing.ECOProcessingProgress;
import java.math.BigInteger;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;

/** Stand-in for a row of NEO ECO's CPU status. */
public record ComputationCpuItemEntry(AEKey key, BigInteger active, BigInteger pending, ECOProcessingProgress processing) {
    public CompoundTag write() {
        var tag = new CompoundTag();
        tag.m_128365_("key", key.toTagGeneric());
        tag.m_128359_("active", active.toString());
        tag.m_128359_("pending", pending.toString());
        return tag;
    }

    public static ComputationCpuItemEntry read(CompoundTag tag, HolderLookup.Provider registries) {
        return new ComputationCpuItemEntry(AEKey.fromTagGeneric(tag.m_128469_("key")), new BigInteger(tag.m_128461_("active")),
                new BigInteger(tag.m_128461_("pending")), null);
    }

    public ComputationCpuItemEntry withProcessing(ECOProcessingProgress processing) {
        return new ComputationCpuItemEntry(key, active, pending, processing);
    }
}
