package net.minecraft.network.chat;

/** Stand-in for the contents of Minecraft's chat component. */
public interface ComponentContents {
    String text();
}
