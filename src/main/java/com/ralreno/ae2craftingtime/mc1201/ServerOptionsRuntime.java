package com.ralreno.ae2craftingtime.mc1201;

import appeng.api.stacks.AEKey;

import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;

/** The server options: whether jobs are tracked, and keys that get no estimate. */
public final class ServerOptionsRuntime {
    public static final ForgeConfigSpec SPEC;
    private static final ForgeConfigSpec.BooleanValue TRACKING;
    private static final ForgeConfigSpec.ConfigValue<List<? extends String>> DISABLED_KEYS;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        TRACKING = builder.define("tracking", true);
        DISABLED_KEYS = builder.defineList("disabledKeys", List.of(), id -> id instanceof String);
        SPEC = builder.build();
    }

    private ServerOptionsRuntime() {
    }

    public static boolean trackingEnabled() {
        return TRACKING.get();
    }

    public static boolean keyEnabled(AEKey key) {
        return !DISABLED_KEYS.get().contains(key.getId().toString());
    }
}
