package com.ralreno.ae2craftingtime.core;

/** Counts the plan summaries of one menu; 0 before any. */
public final class PlanSummaryRevision {
    private long value;

    public long advance() { return ++value; }

    public long value() { return value; }
}
