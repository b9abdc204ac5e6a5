package com.ralreno.ae2craftingtime.mc1201;

import appeng.api.stacks.AEKey;

public final class AeKeyAmounts {
    private AeKeyAmounts() {}

    /** The amount in the key's units (buckets for fluids), a part unit counted whole. */
    public static long normalize(AEKey key, long amount) {
        return -Math.floorDiv(-amount, (long) key.getAmountPerUnit());
    }
}
