/*
 * Builds the server option spec with a tracking switch, on by default, and a list of key ids,
 * empty by default. Both are read live on each call.
 */
package com.ralreno.ae2craftingtime.mc1201;

import appeng.api.stacks.AEKey;

import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;

/** The server options: whether jobs are tracked, and the ids of keys that get no estimate. */
public final class ServerOptionsRuntime {
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    private static final ForgeConfigSpec.BooleanValue TRACKING = BUILDER.define("tracking", true);
    private static final ForgeConfigSpec.ConfigValue<List<? extends String>> DISABLED_KEYS =
            BUILDER.defineList("disabledKeys", List.of(), id -> id instanceof String);
    public static final ForgeConfigSpec SPEC = BUILDER.build();

    private ServerOptionsRuntime() {}

    public static boolean trackingEnabled() { return TRACKING.get(); }

    /**
     * A key counts as disabled only when the text of its id appears in the list exactly.
     */
    public static boolean keyEnabled(AEKey key) { return !DISABLED_KEYS.get().contains(key.getId().toString()); }
}
