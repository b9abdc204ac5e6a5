package net.minecraft.network.chat.contents;

import java.io.*;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.regex.*;
import net.minecraft.network.chat.*;

/** Stand-in for Minecraft's translatable text, read from the en_us.json of each mod a META-INF/mods.toml names. */
public final class TranslatableContents implements ComponentContents {
    private static final Map<String, String> EN_US = new HashMap<>();
    private final String key;
    private final String fallback;
    private final Object[] args;

    static {
        try {
            for (URL toml : Collections.list(ClassLoader.getSystemResources("META-INF/mods.toml"))) {
                Matcher mod = Pattern.compile("modId\\s*=\\s*\"(.+?)\"").matcher(read(toml.openStream()));
                while (mod.find()) {
                    InputStream lang = ClassLoader.getSystemResourceAsStream("assets/" + mod.group(1) + "/lang/en_us.json");
                    Matcher entry = Pattern.compile("\"(.+?)\"\\s*:\\s*\"(.*?)\"").matcher(lang == null ? "" : read(lang));
                    while (entry.find()) EN_US.put(entry.group(1), entry.group(2));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public TranslatableContents(String key, String fallback, Object[] args) {
        this.key = key;
        this.fallback = fallback;
        this.args = args;
    }

    private static String read(InputStream in) throws IOException {
        try (in) { return new String(in.readAllBytes(), StandardCharsets.UTF_8); }
    }

    public String m_237508_() { return key; }

    public String text() {
        return String.format(EN_US.getOrDefault(key, fallback == null ? key : fallback),
                Arrays.stream(args).map(arg -> arg instanceof Component component ? component.getString() : arg).toArray());
    }
}
