/*
 * Mod entry point, constructed once by Forge at load. The constructor registers the server and
 * client option specs with the loading context, then sets up the packet channel.
 */
package com.ralreno.ae2craftingtime;

import com.ralreno.ae2craftingtime.mc1201.ClientOptionsRuntime;
import com.ralreno.ae2craftingtime.mc1201.ServerOptionsRuntime;
import com.ralreno.ae2craftingtime.mc1201.StatsNetwork;

import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

/** The mod: registers its server and client options and its network channel. */
@Mod(Ae2CraftingTime.MOD_ID)
public final class Ae2CraftingTime {
    public static final String MOD_ID = "ae2craftingtime";

    public Ae2CraftingTime() {
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, ServerOptionsRuntime.SPEC);
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, ClientOptionsRuntime.SPEC);
        // Registers both packet handlers, with ids 0 and 1, on the shared channel.
        StatsNetwork.register();
    }
}
