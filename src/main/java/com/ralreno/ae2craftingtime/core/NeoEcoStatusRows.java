package com.ralreno.ae2craftingtime.core;

import java.math.BigInteger;

public final class NeoEcoStatusRows {
    /** Widest line in pixels that the grid tooltip takes. */
    private static final int MAX_WIDTH = 200;

    private NeoEcoStatusRows() {}

    public static long remaining(BigInteger active, BigInteger pending) {
        BigInteger sum = active.add(pending);
        return sum.signum() <= 0 ? 0 : sum.bitLength() > 63 ? Long.MAX_VALUE : sum.longValue();
    }

    public static TtcEstimate decode(double millis, boolean reliable) {
        return Double.isFinite(millis) && millis >= 0 ? new TtcEstimate(millis, reliable) : null;
    }

    /** True while one more line stays within maxLines and the width bound. */
    public static boolean fits(int lines, int maxLines, int width) { return lines < maxLines && width <= MAX_WIDTH; }
}
