package com.ralreno.ae2craftingtime.neoeco;

import appeng.api.stacks.AEKey;

import com.ralreno.ae2craftingtime.core.TtcEstimate;

import java.math.BigInteger;

/** Duck interface for one NEO ECO status row being transferred across the menu sync. */
public interface NeoEcoStatusEntry {
    AEKey key();

    BigInteger active();

    BigInteger pending();

    /**
     * Estimate slot added by NeoEcoStatusEntryMixin. Null when the row carries none.
     */
    TtcEstimate ae2craftingtime$estimate();

    void ae2craftingtime$estimate(TtcEstimate estimate);
}
