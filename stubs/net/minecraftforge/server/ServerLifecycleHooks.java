package net.minecraftforge.server;

import net.minecraft.server.MinecraftServer;

/** Stand-in for Forge's server lifecycle hooks. */
public final class ServerLifecycleHooks {
    private static MinecraftServer currentServer;

    public static MinecraftServer getCurrentServer() { return currentServer; }

    /**
     * Forge also fires server events here, while this stub only stores the server.
     */
    public static void handleServerAboutToStart(MinecraftServer server) { currentServer = server; }
}
