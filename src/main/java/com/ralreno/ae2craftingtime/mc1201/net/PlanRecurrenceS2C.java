/*
 * One server-to-client packet carries both kinds of plan-row flags: a storedVariantUpdate of 0
 * marks recurrence flags, and a positive value marks a stored-variant update with that number. It
 * encodes a chunk header and bitset, and on the client hands the chunk to the open menu if that
 * menu handles plan flags.
 */
package com.ralreno.ae2craftingtime.mc1201.net;

import com.ralreno.ae2craftingtime.core.PlanRecurrenceChunk;
import com.ralreno.ae2craftingtime.mc1201.RecurrentPlanMenu;

import java.util.BitSet;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.inventory.AbstractContainerMenu;

/** Flags of plan rows: missing yet produced again by the plan, or (storedVariantUpdate > 0) with a variant stored. */
public record PlanRecurrenceS2C(PlanRecurrenceChunk chunk, long storedVariantUpdate) {
    public static PlanRecurrenceS2C of(int windowId, long revision, int size, int offset, int count, BitSet rows) {
        // An update number of 0 marks a recurrence chunk.
        return new PlanRecurrenceS2C(new PlanRecurrenceChunk(windowId, revision, size, offset, count, rows), 0);
    }

    public void write(FriendlyByteBuf buf) {
        buf.writeInt(chunk.windowId());
        buf.writeLong(chunk.revision());
        buf.writeInt(chunk.size());
        buf.writeInt(chunk.offset());
        buf.writeInt(chunk.count());
        // toByteArray drops trailing zero bytes, so an all-clear set is sent with no bytes and
        // reads back empty, where every get yields false.
        buf.m_130087_(chunk.rows().toByteArray());
        buf.writeLong(storedVariantUpdate);
    }

    public static PlanRecurrenceS2C read(FriendlyByteBuf buf) {
        // Reads fields in the order written, matching the record's component order.
        return new PlanRecurrenceS2C(new PlanRecurrenceChunk(buf.readInt(), buf.readLong(), buf.readInt(), buf.readInt(),
                buf.readInt(), BitSet.valueOf(buf.m_130052_())), buf.readLong());
    }

    public void apply(AbstractContainerMenu menu) {
        // Any other menu, or none, ignores the chunk.
        if (!(menu instanceof RecurrentPlanMenu plan)) return;
        if (storedVariantUpdate > 0) plan.ae2craftingtime$applyStoredVariants(chunk, storedVariantUpdate);
        else plan.ae2craftingtime$apply(chunk);
    }
}
