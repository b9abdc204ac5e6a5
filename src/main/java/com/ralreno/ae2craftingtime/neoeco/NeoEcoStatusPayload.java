/*
 * Stores a TtcEstimate as a nested compound under one namespaced key in a synced row tag, and
 * reads it back through NeoEcoStatusRows.decode. read returns null unless both fields pass their
 * check, so rows the server never wrote to carry no estimate.
 */
package com.ralreno.ae2craftingtime.neoeco;

import com.ralreno.ae2craftingtime.core.NeoEcoStatusRows;
import com.ralreno.ae2craftingtime.core.TtcEstimate;

import net.minecraft.nbt.CompoundTag;

/** Writes and reads the estimate stored in a synced NEO ECO status row tag. */
public final class NeoEcoStatusPayload {
    private static final String TTC = "ae2craftingtime:status_row";

    private NeoEcoStatusPayload() {
    }

    public static void write(CompoundTag status, TtcEstimate value) {
        var payload = new CompoundTag();
        payload.m_128347_("millis", value.durationMs());
        payload.m_128379_("reliable", value.reliable());
        status.m_128365_(TTC, payload);
    }

    public static TtcEstimate read(CompoundTag status) {
        var payload = status.m_128469_(TTC);
        // Both the millis and reliable fields must pass this check before decoding. Otherwise read
        // returns null, which the entry mixin stores as no estimate.
        if (!payload.m_128425_("millis", 6) || !payload.m_128425_("reliable", 1)) {
            return null;
        }
        return NeoEcoStatusRows.decode(payload.m_128459_("millis"), payload.m_128471_("reliable"));
    }
}
