/*
 * Not instantiable; holds a record pairing a job id with its suspended flag.
 */
package com.ralreno.ae2craftingtime.core;

import java.util.UUID;

public final class CraftingSuspension {
    private CraftingSuspension() {}

    public record Snapshot(UUID jobId, boolean suspended) {}
}
