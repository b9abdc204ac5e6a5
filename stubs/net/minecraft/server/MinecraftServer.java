package net.minecraft.server;

/** Stand-in for Minecraft's server: the thread it runs on. */
public class MinecraftServer {
    private Thread thread = Thread.currentThread();

    public boolean m_18695_() { return Thread.currentThread() == thread; }
}
