/*
 * Builds the client option spec with one boolean option per feature, named by its lower-cased
 * constant and on by default, and answers whether a feature is on.
 */
package com.ralreno.ae2craftingtime.mc1201;

import com.ralreno.ae2craftingtime.core.OptionFeature;

import java.util.EnumMap;
import java.util.Map;

import net.minecraftforge.common.ForgeConfigSpec;

public final class ClientOptionsRuntime {
    private static final Map<OptionFeature, ForgeConfigSpec.BooleanValue> FEATURES = new EnumMap<>(OptionFeature.class);
    public static final ForgeConfigSpec SPEC;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        // STATUS_ROWS becomes the option "status_rows".
        for (OptionFeature feature : OptionFeature.values()) FEATURES.put(feature, builder.define(feature.name().toLowerCase(), true));
        SPEC = builder.build();
    }

    private ClientOptionsRuntime() {}

    /**
     * Reads the live option value each call.
     */
    public static boolean enabled(OptionFeature feature) { return FEATURES.get(feature).get(); }
}
