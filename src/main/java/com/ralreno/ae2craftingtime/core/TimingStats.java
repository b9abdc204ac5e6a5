package com.ralreno.ae2craftingtime.core;

/** Samples and game ticks per unit learned of one key on one network. */
public final class TimingStats {
    private long samples;
    private double units;
    private double ticks;

    public void learn(long units, long ticks) {
        samples++;
        this.units += units;
        this.ticks += ticks;
    }

    public long samples() { return samples; }

    public double ticksPerUnit() { return units == 0 ? 0 : ticks / units; }
}
