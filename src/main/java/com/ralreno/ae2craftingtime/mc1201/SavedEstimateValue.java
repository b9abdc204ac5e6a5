/*
 * Moves a crafting estimate as raw bytes between saved job data and memory: read takes the value
 * stored under KEY in the "job" child, and write stores it only when one is present, so an empty
 * Optional writes nothing.
 */
package com.ralreno.ae2craftingtime.mc1201;

import com.mojang.serialization.Codec;

import java.nio.ByteBuffer;
import java.util.Optional;

import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public final class SavedEstimateValue {
    private static final String KEY = "ae2craftingtime:estimate";

    public static byte[] read(ValueInput data) {
        ByteBuffer stored = data.child("job")
                .flatMap(job -> job.read(KEY, Codec.BYTE_BUFFER))
                .orElse(null);
        // A missing value and one over 1048576 bytes both come back as null, so callers cannot
        // tell them apart.
        if (stored == null || stored.remaining() > 1048576) { return null; }
        byte[] bytes = new byte[stored.remaining()];
        // duplicate() copies the bytes out without moving the decoded buffer's own position.
        stored.duplicate().get(bytes);
        return bytes;
    }

    public static void write(ValueOutput job, Optional<byte[]> bytes) {
        bytes.ifPresent(value -> job.store(KEY, Codec.BYTE_BUFFER, ByteBuffer.wrap(value)));
    }

    private SavedEstimateValue() {}
}
