package appeng.api.stacks;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/** Stand-in for AE2's key of a resource, and its saved form. */
public interface AEKey {
    ResourceLocation getId();

    default int getAmountPerUnit() { return 1; }

    /**
     * Gives the id as text, not the translated name AE2 shows.
     */
    default Component getDisplayName() { return Component.m_237113_(getId().toString()); }

    default CompoundTag toTagGeneric() {
        var saved = new CompoundTag();
        saved.m_128359_("id", getId().id());
        saved.m_128379_("fluid", this instanceof AEFluidKey);
        if (this instanceof AEItemKey item && item.tag() != null) saved.m_128365_("tag", item.tag());
        return saved;
    }

    static AEKey fromTagGeneric(CompoundTag tag) {
        var id = new ResourceLocation(tag.m_128461_("id"));
        return tag.m_128471_("fluid") ? new AEFluidKey(id) : new AEItemKey(id, tag.m_128425_("tag", 10) ? tag.m_128469_("tag") : null);
    }
}
