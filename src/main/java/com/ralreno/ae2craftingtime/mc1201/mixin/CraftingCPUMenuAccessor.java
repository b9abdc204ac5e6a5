/*
 * Mixin accessor that reads the cpu field of a CraftingCPUMenu; with remap off, the field name is
 * used exactly as written.
 */
package com.ralreno.ae2craftingtime.mc1201.mixin;

import appeng.me.cluster.implementations.CraftingCPUCluster;
import appeng.menu.me.crafting.CraftingCPUMenu;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(CraftingCPUMenu.class)
public interface CraftingCPUMenuAccessor {
    @Accessor(value = "cpu", remap = false)
    CraftingCPUCluster ae2craftingtime$getCpu();
}
