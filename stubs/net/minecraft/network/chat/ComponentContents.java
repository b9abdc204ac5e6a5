package net.minecraft.network.chat;

/** Stand-in for the contents of Minecraft's chat component: the text they read as. */
public interface ComponentContents {
    String text();
}
