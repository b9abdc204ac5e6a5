/*
 * An estimated time to completion in milliseconds, flagged when reliable.
 */
package com.ralreno.ae2craftingtime.core;

public record TtcEstimate(double durationMs, boolean reliable) {}
