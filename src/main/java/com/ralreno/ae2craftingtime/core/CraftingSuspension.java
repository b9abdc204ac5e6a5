package com.ralreno.ae2craftingtime.core;

import java.util.UUID;

/** The suspended state of a crafting job. */
public final class CraftingSuspension {
    private CraftingSuspension() {
    }

    public record Snapshot(UUID jobId, boolean suspended) {
    }
}
