package com.ralreno.ae2craftingtime.core;

public final class PlanStoredVariantLifecycle {
    private PlanStoredVariantLifecycle() {}

    /** An item row, still missing, with another variant stored. */
    public static boolean show(boolean isItem, long missingAmount, boolean stored, boolean enabled) {
        return enabled && isItem && missingAmount > 0 && stored;
    }
}
