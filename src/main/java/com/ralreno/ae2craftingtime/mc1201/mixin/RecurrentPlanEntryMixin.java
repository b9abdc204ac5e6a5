/*
 * Adds two boolean flags to each CraftingPlanSummaryEntry, read and set through
 * RecurrentPlanEntry. Both start false and change only through the setters.
 */
package com.ralreno.ae2craftingtime.mc1201.mixin;

import appeng.menu.me.crafting.CraftingPlanSummaryEntry;

import com.ralreno.ae2craftingtime.mc1201.RecurrentPlanEntry;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(CraftingPlanSummaryEntry.class)
public abstract class RecurrentPlanEntryMixin implements RecurrentPlanEntry {
    @Unique
    private boolean ae2craftingtime$recurrent;
    @Unique
    private boolean ae2craftingtime$storedVariant;

    @Override public boolean ae2craftingtime$recurrent() { return ae2craftingtime$recurrent; }
    @Override public void ae2craftingtime$recurrent(boolean value) { ae2craftingtime$recurrent = value; }
    @Override public boolean ae2craftingtime$storedVariant() { return ae2craftingtime$storedVariant; }
    @Override public void ae2craftingtime$storedVariant(boolean value) { ae2craftingtime$storedVariant = value; }
}
