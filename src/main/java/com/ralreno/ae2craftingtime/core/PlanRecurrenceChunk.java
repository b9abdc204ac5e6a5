package com.ralreno.ae2craftingtime.core;

import java.util.BitSet;

/** Flags of count rows from offset of a plan of size rows, for one window and summary revision; rows relative to offset. */
public record PlanRecurrenceChunk(int windowId, long revision, int size, int offset, int count, BitSet rows) {
    /** Same window, same revision, same row total, and offset and count inside it. */
    public boolean validFor(int windowId, long revision, int size) {
        return this.windowId == windowId && this.revision == revision && this.size == size
                && offset >= 0 && count >= 0 && (long) offset + count <= size;
    }
}
