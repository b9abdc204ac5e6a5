/*
 * Turns a row's stored estimate into a translatable tooltip line, and later recognizes such lines
 * by their translation key. The grid mixin relies on that recognition to decide which drawn line
 * gets a badge background.
 */
package com.ralreno.ae2craftingtime.neoeco;

import com.ralreno.ae2craftingtime.core.OptionFeature;
import com.ralreno.ae2craftingtime.mc1201.ClientOptionsRuntime;
import com.ralreno.ae2craftingtime.mc1201.TtcComponents;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;

/** Builds and recognizes the status row added to NEO ECO task detail lines. */
public final class NeoEcoStatusText {
    private static final String TTC = "text.ae2craftingtime.neoeco_status_row";

    private NeoEcoStatusText() {
    }

    public static Component estimate(NeoEcoStatusEntry row) {
        var value = row.ae2craftingtime$estimate();
        // Null means no line is added, either because no estimate reached this row or because the
        // client has status rows switched off.
        if (value == null || !ClientOptionsRuntime.enabled(OptionFeature.STATUS_ROWS)) {
            return null;
        }
        return Component.m_264642_(TTC, "%1$s", TtcComponents.estimate(value));
    }

    public static boolean isEstimate(Component line) {
        // Matching on the translation key rather than the text keeps recognition independent of
        // the formatted duration.
        return line.m_214077_() instanceof TranslatableContents text
                && TTC.equals(text.m_237508_());
    }
}
