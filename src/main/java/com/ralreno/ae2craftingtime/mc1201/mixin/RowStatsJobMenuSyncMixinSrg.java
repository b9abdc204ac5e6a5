/*
 * Hooks the head of AE2's crafting CPU menu broadcastChanges, so RowStatsJobMenu.broadcast runs
 * for that menu before the menu's own sync on every broadcast.
 */
package com.ralreno.ae2craftingtime.mc1201.mixin;

import appeng.menu.me.crafting.CraftingCPUMenu;

import com.ralreno.ae2craftingtime.mc1201.RowStatsJobMenu;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(CraftingCPUMenu.class)
public abstract class RowStatsJobMenuSyncMixinSrg {
    @Inject(method = "broadcastChanges", at = @At("HEAD"))
    private void ae2craftingtime$syncJob(final CallbackInfo ci) {
        RowStatsJobMenu.broadcast((CraftingCPUMenu) (Object) this);
    }
}
