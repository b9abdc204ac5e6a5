package net.minecraft.network.chat;

import net.minecraft.network.chat.contents.TranslatableContents;

/** Stand-in for Minecraft's chat component: its contents ({@code m_214077_}), literal text or a translation. */
public record Component(Object m_214077_) {
    public static Component m_237113_(String text) { return new Component(text); }
    public static Component m_237119_() { return m_237113_(""); }
    public static Component m_264642_(String key, String fallback, Object... args) { return new Component(new TranslatableContents(key, fallback, args)); }
    public String getString() { return m_214077_ instanceof TranslatableContents translation ? translation.text() : (String) m_214077_; }
}
