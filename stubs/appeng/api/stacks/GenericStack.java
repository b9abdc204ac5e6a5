package appeng.api.stacks;

import net.minecraft.nbt.CompoundTag;

/** Stand-in for AE2's amount of one key, and its saved form. */
public record GenericStack(AEKey what, long amount) {
    public static CompoundTag writeTag(GenericStack stack) {
        var tag = stack.what().toTagGeneric();
        tag.m_128356_("#", stack.amount());
        return tag;
    }

    public static GenericStack readTag(CompoundTag tag) { return new GenericStack(AEKey.fromTagGeneric(tag), tag.m_128454_("#")); }
}
