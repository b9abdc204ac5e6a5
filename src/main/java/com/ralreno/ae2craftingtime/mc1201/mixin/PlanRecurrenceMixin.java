/*
 * Makes every CraftingPlan implement PlanRecurrence, so its default recurrent-key query applies.
 */
package com.ralreno.ae2craftingtime.mc1201.mixin;

import appeng.crafting.CraftingPlan;

import com.ralreno.ae2craftingtime.mc1201.PlanRecurrence;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(CraftingPlan.class)
public abstract class PlanRecurrenceMixin implements PlanRecurrence {}
