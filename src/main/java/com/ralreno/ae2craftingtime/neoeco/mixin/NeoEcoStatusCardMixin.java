/*
 * Inserts the estimate line into the line list passed to ComputationCards.item, before that method
 * runs. The incoming list is copied rather than changed, and the new line goes just before the
 * last one.
 */
package com.ralreno.ae2craftingtime.neoeco.mixin;

import com.ralreno.ae2craftingtime.neoeco.NeoEcoStatusEntry;
import com.ralreno.ae2craftingtime.neoeco.NeoEcoStatusText;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Coerce;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Adds a display-only time to the tooltip of a NEO ECO card.
 */
@Mixin(targets = "cn.dancingsnow.neoecoae.gui.computation.ComputationCards",
        remap = false)
@Pseudo
public abstract class NeoEcoStatusCardMixin {
    @ModifyVariable(
            method = "item(Ljava/util/List;"
                    + "Lcn/dancingsnow/neoecoae/gui/computation/ComputationCpuItemEntry;Z)"
                    + "Lcn/dancingsnow/neoecoae/platform/ui/runtime/gui/ui/utils/"
                    + "ModularUITooltipComponent;",
            at = @At("HEAD"), argsOnly = true, ordinal = 0, require = 0)
    private static List<Component> ae2craftingtime$cardTime(List<Component> lines,
            List<Component> baseComponents, @Coerce Object rawEntry, boolean eased) {
        // Leaves the list as is when the entry lacks the duck interface or has no estimate to
        // show.
        if (!(rawEntry instanceof NeoEcoStatusEntry entry)) {
            return lines;
        }
        var estimate = NeoEcoStatusText.estimate(entry);
        if (estimate == null) {
            return lines;
        }

        // Padding ensures at least two lines so the estimate lands second-to-last. From an empty
        // list, the key's name and a blank line are added, giving [name, estimate, blank]. From
        // [name], a blank is appended, also giving [name, estimate, blank]. From [name, details,
        // amount], the result is [name, details, estimate, amount].
        var result = new ArrayList<>(lines);
        if (result.isEmpty()) {
            result.add(entry.key().getDisplayName());
        }
        if (result.size() == 1) {
            result.add(Component.m_237119_());
        }
        // Keep the item amount on the final line.
        result.add(result.size() - 1, estimate);
        return result;
    }
}
