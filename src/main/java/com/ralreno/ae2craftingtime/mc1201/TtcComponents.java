package com.ralreno.ae2craftingtime.mc1201;

import com.ralreno.ae2craftingtime.core.TtcEstimate;

import net.minecraft.network.chat.Component;

public final class TtcComponents {
    private TtcComponents() {}

    /** A short duration, such as "1h 05m", "2m 09s" or "40s", marked with "~" when not reliable. */
    public static Component estimate(TtcEstimate estimate) {
        long seconds = (long) Math.ceil(estimate.durationMs() / 1000.0);
        String text = seconds >= 3600 ? String.format("%dh %02dm", seconds / 3600, seconds / 60 % 60)
                : seconds >= 60 ? String.format("%dm %02ds", seconds / 60, seconds % 60) : seconds + "s";
        return Component.m_237113_(estimate.reliable() ? text : "~" + text);
    }
}
