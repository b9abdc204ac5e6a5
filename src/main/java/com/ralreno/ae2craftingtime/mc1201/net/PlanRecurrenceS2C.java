package com.ralreno.ae2craftingtime.mc1201.net;

import com.ralreno.ae2craftingtime.core.PlanRecurrenceChunk;
import com.ralreno.ae2craftingtime.mc1201.RecurrentPlanMenu;

import java.util.BitSet;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.inventory.AbstractContainerMenu;

/** Which rows of a chunk of the plan are missing yet produced again by the plan. */
public record PlanRecurrenceS2C(PlanRecurrenceChunk chunk) {
    public static PlanRecurrenceS2C of(int windowId, long revision, int size, int offset, int count, BitSet rows) {
        return new PlanRecurrenceS2C(new PlanRecurrenceChunk(windowId, revision, size, offset, count, rows));
    }

    public void write(FriendlyByteBuf buf) {
        writeChunk(buf, chunk);
    }

    public static PlanRecurrenceS2C read(FriendlyByteBuf buf) {
        return new PlanRecurrenceS2C(readChunk(buf));
    }

    public void apply(AbstractContainerMenu menu) {
        if (menu instanceof RecurrentPlanMenu plan) {
            plan.ae2craftingtime$apply(chunk);
        }
    }

    static void writeChunk(FriendlyByteBuf buf, PlanRecurrenceChunk chunk) {
        buf.writeInt(chunk.windowId());
        buf.writeLong(chunk.revision());
        buf.writeInt(chunk.size());
        buf.writeInt(chunk.offset());
        buf.writeInt(chunk.count());
        buf.m_130087_(chunk.rows().toByteArray());
    }

    static PlanRecurrenceChunk readChunk(FriendlyByteBuf buf) {
        return new PlanRecurrenceChunk(buf.readInt(), buf.readLong(), buf.readInt(), buf.readInt(), buf.readInt(),
                BitSet.valueOf(buf.m_130052_()));
    }
}
