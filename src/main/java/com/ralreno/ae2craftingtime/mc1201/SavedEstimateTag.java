package com.ralreno.ae2craftingtime.mc1201;

import java.util.Optional;

import net.minecraft.nbt.CompoundTag;

/** The estimate blob under a CPU's saved "job" compound, as SavedEstimateValue keeps it. */
public final class SavedEstimateTag {
    private static final String KEY = "ae2craftingtime:estimate";

    /** Null when no blob is saved or it exceeds 1 MiB; 7 is the byte array tag type. */
    public static byte[] read(CompoundTag data) {
        byte[] bytes = data.m_128469_("job").m_128425_(KEY, 7) ? data.m_128469_("job").m_128463_(KEY) : null;
        return bytes == null || bytes.length > 1048576 ? null : bytes;
    }

    public static void write(CompoundTag data, Optional<byte[]> bytes) {
        bytes.ifPresent(value -> data.m_128469_("job").m_128382_(KEY, value));
    }

    private SavedEstimateTag() {}
}
