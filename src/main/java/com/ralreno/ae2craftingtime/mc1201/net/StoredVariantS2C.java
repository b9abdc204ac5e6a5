package com.ralreno.ae2craftingtime.mc1201.net;

import com.ralreno.ae2craftingtime.core.PlanRecurrenceChunk;
import com.ralreno.ae2craftingtime.mc1201.RecurrentPlanMenu;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.inventory.AbstractContainerMenu;

/** Which rows of the plan are missing items with another variant stored, as of update updateRevision. */
public record StoredVariantS2C(PlanRecurrenceChunk chunk, long updateRevision) {
    public void write(FriendlyByteBuf buf) {
        PlanRecurrenceS2C.writeChunk(buf, chunk);
        buf.writeLong(updateRevision);
    }

    public static StoredVariantS2C read(FriendlyByteBuf buf) {
        return new StoredVariantS2C(PlanRecurrenceS2C.readChunk(buf), buf.readLong());
    }

    public void apply(AbstractContainerMenu menu) {
        if (menu instanceof RecurrentPlanMenu plan) {
            plan.ae2craftingtime$applyStoredVariants(chunk, updateRevision);
        }
    }
}
