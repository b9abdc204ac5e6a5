package net.minecraft.server;

/** Stand-in for Minecraft's server. */
public class MinecraftServer {
    /**
     * The server thread is whichever thread built this.
     */
    private Thread thread = Thread.currentThread();

    public boolean m_18695_() { return Thread.currentThread() == thread; }
}
