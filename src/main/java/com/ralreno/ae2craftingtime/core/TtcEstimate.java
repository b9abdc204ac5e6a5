package com.ralreno.ae2craftingtime.core;

/** A time to completion, and whether enough samples back it. */
public record TtcEstimate(double durationMs, boolean reliable) {
}
