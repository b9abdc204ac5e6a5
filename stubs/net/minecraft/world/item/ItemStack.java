package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

/** Stand-in for Minecraft's item stack: an item, a count ({@code m_41613_}) and the item's data. */
public record ItemStack(ResourceLocation item, int m_41613_, CompoundTag tag) {}
