/*
 * Makes client-side additions to the combined grid tooltip. itemDescription gets the estimate line
 * appended, but only outside card mode and only while the line still fits. Text draws in
 * drawItemDescription are wrapped so that any line recognized as an estimate gets a rounded badge
 * background drawn first. The two parts connect through NeoEcoStatusText, whose translation key
 * marks the line added here.
 */
package com.ralreno.ae2craftingtime.neoeco.mixin;

import com.ralreno.ae2craftingtime.core.NeoEcoStatusRows;
import com.ralreno.ae2craftingtime.mc1201.TtcBadge;
import com.ralreno.ae2craftingtime.neoeco.NeoEcoStatusEntry;
import com.ralreno.ae2craftingtime.neoeco.NeoEcoStatusText;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Coerce;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Adds the same detail-row time to the combined grid tooltip. */
@Mixin(targets = "cn.dancingsnow.neoecoae.gui.computation.ComputationCpuStatusPanel",
        remap = false)
@Pseudo
public abstract class NeoEcoStatusGridMixin {
    @Inject(method = "itemDescription", at = @At("RETURN"),
            cancellable = true, require = 0)
    private static void ae2craftingtime$itemTime(@Coerce Object rawEntry, boolean card,
            CallbackInfoReturnable<List<Component>> callback) {
        // When the card flag is set, nothing is added here; cards get their line through
        // ComputationCards.item instead.
        if (card || !(rawEntry instanceof NeoEcoStatusEntry entry)) {
            return;
        }
        var estimate = NeoEcoStatusText.estimate(entry);
        if (estimate == null) {
            return;
        }
        var lines = callback.getReturnValue();
        // The fit check takes the current line count and the estimate's width in the client font.
        var font = Minecraft.m_91087_().f_91062_;
        // Only add the line if it still fits the tooltip.
        if (!NeoEcoStatusRows.fits(lines.size(), 9, font.m_92852_(estimate))) {
            return;
        }
        // The returned list is copied before appending, so the list object produced by
        // itemDescription is not changed.
        var result = new ArrayList<>(lines);
        result.add(estimate);
        callback.setReturnValue(result);
    }

    @WrapOperation(method = "drawItemDescription",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/GuiGraphics;"
                    + "m_280614_(Lnet/minecraft/client/gui/Font;"
                    + "Lnet/minecraft/network/chat/Component;IIIZ)I"), require = 0)
    private static int ae2craftingtime$badge(GuiGraphics graphics, Font font,
            Component text, int x, int y, int color, boolean shadow,
            Operation<Integer> original) {
        if (NeoEcoStatusText.isEstimate(text)) {
            // The badge runs from two pixels left of the text to two pixels past its width, and
            // downward from y by the font's f_93020_ value. It is filled before the original draw,
            // so the text appears on top.
            var right = x + font.m_92852_(text) + 2;
            TtcBadge.fillRoundedRect(graphics, x - 2, y, right, y + font.f_93020_,
                    TtcBadge.BACKGROUND);
        }
        // Every draw, badge or not, still goes through the original call and returns its result.
        return original.call(graphics, font, text, x, y, color, shadow);
    }
}
