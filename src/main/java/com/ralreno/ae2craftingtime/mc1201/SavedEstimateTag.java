package com.ralreno.ae2craftingtime.mc1201;

import java.util.Optional;

import net.minecraft.nbt.CompoundTag;

/**
 * Stores an opaque estimate blob under the "job" child of a crafting CPU's saved data, next to the job's own
 * fields.
 */
public final class SavedEstimateTag {
    private static final String KEY = "ae2craftingtime:estimate";

    /** Null when no blob is saved or it exceeds 1 MiB. */
    public static byte[] read(CompoundTag data) {
        // 7 is the byte array tag type
        CompoundTag job = data.m_128469_("job");
        if (!job.m_128425_(KEY, 7)) { return null; }
        byte[] bytes = job.m_128463_(KEY);
        return bytes.length > 1048576 ? null : bytes;
    }

    /** Writes into an existing "job" compound; an empty Optional writes nothing. */
    public static void write(CompoundTag data, Optional<byte[]> bytes) {
        bytes.ifPresent(value -> data.m_128469_("job").m_128382_(KEY, value));
    }

    private SavedEstimateTag() {}
}
