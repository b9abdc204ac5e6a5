package appeng.api.stacks;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/** Stand-in for AE2's key of a resource: its id, its unit, its name and its saved form. */
public interface AEKey {
    ResourceLocation getId();

    CompoundTag toTagGeneric();

    default int getAmountPerUnit() { return 1; }

    default Component getDisplayName() { return Component.m_237113_(getId().toString()); }

    static AEKey fromTagGeneric(CompoundTag tag) {
        var id = new ResourceLocation(tag.m_128461_("id"));
        return tag.m_128461_("#c").equals("f") ? new AEFluidKey(id)
                : new AEItemKey(id, tag.m_128425_("tag", 10) ? tag.m_128469_("tag") : null);
    }
}
