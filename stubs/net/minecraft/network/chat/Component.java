package net.minecraft.network.chat;

import net.minecraft.network.chat.contents.*;

/** Stand-in for Minecraft's chat component: its contents ({@code m_214077_}) and the text they read as. */
public record Component(ComponentContents m_214077_) {
    public static Component m_237113_(String text) { return new Component(new LiteralContents(text)); }
    public static Component m_237119_() { return m_237113_(""); }
    public static Component m_264642_(String key, String fallback, Object... args) { return new Component(new TranslatableContents(key, fallback, args)); }
    public String getString() { return m_214077_.text(); }
}
