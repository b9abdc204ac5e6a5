package com.ralreno.ae2craftingtime.core;

import java.util.Optional;

public final class TimeEstimate {
    /** A game tick lasts 50 ms; three samples make an estimate reliable. */
    private static final double TICK_MS = 50.0;
    private static final long RELIABLE_SAMPLES = 3;

    private TimeEstimate() {}

    public static Optional<TtcEstimate> milliseconds(long amount, TimingStats stats) {
        if (amount <= 0 || stats.samples() == 0) return Optional.empty();
        return Optional.of(new TtcEstimate(amount * stats.ticksPerUnit() * TICK_MS, stats.samples() >= RELIABLE_SAMPLES));
    }
}
