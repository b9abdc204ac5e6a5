package com.ralreno.ae2craftingtime.core;

import java.util.function.BiConsumer;

/** The newest stored-variant update that a client menu applied to its plan. */
public final class PlanStoredVariantClientState {
    private long newestUpdate;

    public void reset(int size) { newestUpdate = 0; }

    /** Hands each row of a valid chunk (absolute index) and its flag to row; drops an update older than the newest. */
    public boolean apply(PlanRecurrenceChunk chunk, long updateRevision, int windowId, long revision, int size,
            BiConsumer<Integer, Boolean> row) {
        if (updateRevision < newestUpdate || !chunk.validFor(windowId, revision, size)) return false;
        newestUpdate = updateRevision;
        for (int index = 0; index < chunk.count(); index++) row.accept(chunk.offset() + index, chunk.rows().get(index));
        return true;
    }
}
