package net.minecraft.network.chat.contents;

import net.minecraft.network.chat.ComponentContents;

/** Stand-in for Minecraft's literal text. */
public record LiteralContents(String text) implements ComponentContents {}
