package com.ralreno.ae2craftingtime.neoeco.mixin;

import com.ralreno.ae2craftingtime.neoeco.NeoEcoStatusCpu;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;

/** Exposes the NEO ECO crafting CPU's grid through NeoEcoStatusCpu. */
@Mixin(targets = "cn.dancingsnow.neoecoae.api.me.ECOCraftingCPU", remap = false)
@Pseudo
public abstract class NeoEcoStatusCpuMixin implements NeoEcoStatusCpu {
}
