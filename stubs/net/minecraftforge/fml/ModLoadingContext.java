package net.minecraftforge.fml;

import java.util.*;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

/** Stand-in for Forge's mod loading context. */
public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    public Map<ModConfig.Type, List<ForgeConfigSpec>> configs = new EnumMap<>(ModConfig.Type.class);

    public static ModLoadingContext get() { return INSTANCE; }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        // Only records the spec, and no config file is created or loaded.
        configs.computeIfAbsent(type, kind -> new ArrayList<>()).add(spec);
    }
}
