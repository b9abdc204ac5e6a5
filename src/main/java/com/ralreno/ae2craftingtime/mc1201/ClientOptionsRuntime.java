package com.ralreno.ae2craftingtime.mc1201;

import com.ralreno.ae2craftingtime.core.OptionFeature;

import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;

import net.minecraftforge.common.ForgeConfigSpec;

/** The client options: one switch per feature. */
public final class ClientOptionsRuntime {
    public static final ForgeConfigSpec SPEC;
    private static final Map<OptionFeature, ForgeConfigSpec.BooleanValue> FEATURES = new EnumMap<>(OptionFeature.class);

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        for (OptionFeature feature : OptionFeature.values()) {
            FEATURES.put(feature, builder.define(feature.name().toLowerCase(Locale.ROOT), true));
        }
        SPEC = builder.build();
    }

    private ClientOptionsRuntime() {
    }

    public static boolean enabled(OptionFeature feature) {
        return FEATURES.get(feature).get();
    }
}
