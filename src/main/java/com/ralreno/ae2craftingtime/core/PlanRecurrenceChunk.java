package com.ralreno.ae2craftingtime.core;

import java.util.BitSet;

/** Flags of count rows from offset (rows relative to it) of a plan of size rows, for a window and revision. */
public record PlanRecurrenceChunk(int windowId, long revision, int size, int offset, int count, BitSet rows) {
    public boolean validFor(int windowId, long revision, int size) {
        return this.windowId == windowId && this.revision == revision && this.size == size
                && offset >= 0 && count >= 0 && (long) offset + count <= size;
    }
}
