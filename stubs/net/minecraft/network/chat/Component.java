package net.minecraft.network.chat;

import net.minecraft.network.chat.contents.*;

/** Stand-in for Minecraft's chat component: its contents and the text they read as. */
public class Component {
    private ComponentContents contents;

    private Component(ComponentContents contents) { this.contents = contents; }

    public static Component m_237113_(String text) { return new Component(new LiteralContents(text)); }
    public static Component m_237119_() { return m_237113_(""); }

    public static Component m_264642_(String key, String fallback, Object... args) {
        return new Component(new TranslatableContents(key, fallback, args));
    }

    public ComponentContents m_214077_() { return contents; }
    public String getString() { return contents.text(); }
}
