/*
 * Menu side of plan-row flags: its summary revision, and the two ways a received chunk is applied.
 */
package com.ralreno.ae2craftingtime.mc1201;

import com.ralreno.ae2craftingtime.core.PlanRecurrenceChunk;

public interface RecurrentPlanMenu {
    long ae2craftingtime$summaryRevision();

    boolean ae2craftingtime$apply(PlanRecurrenceChunk chunk);

    boolean ae2craftingtime$applyStoredVariants(PlanRecurrenceChunk chunk, long updateRevision);
}
