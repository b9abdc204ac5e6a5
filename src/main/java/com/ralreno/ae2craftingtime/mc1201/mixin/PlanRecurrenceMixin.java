package com.ralreno.ae2craftingtime.mc1201.mixin;

import appeng.crafting.CraftingPlan;

import com.ralreno.ae2craftingtime.mc1201.PlanRecurrence;

import org.spongepowered.asm.mixin.Mixin;

/** Lets AE2's crafting plan tell its recurrent keys. */
@Mixin(CraftingPlan.class)
public abstract class PlanRecurrenceMixin implements PlanRecurrence {
}
