package net.minecraft.nbt;

import java.util.ArrayList;

/** Stand-in for Minecraft's NBT list. */
public class ListTag extends ArrayList<Tag> implements Tag {
    public CompoundTag m_128728_(int index) { return (CompoundTag) get(index); }
}
