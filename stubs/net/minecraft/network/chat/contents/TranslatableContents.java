package net.minecraft.network.chat.contents;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.regex.*;
import net.minecraft.network.chat.Component;

/** Stand-in for Minecraft's translatable text ({@code m_237508_} its key), read from assets/NAMESPACE/lang/en_us.json. */
public record TranslatableContents(String m_237508_, String fallback, Object[] args) {
    private static final Map<String, String> EN_US = new HashMap<>();

    public String text() {
        // The namespace is the key's second dot part, so a key with no dot throws here, where
        // Minecraft's language lookup would not.
        String namespace = m_237508_.split("\\.")[1];
        if (EN_US.putIfAbsent(namespace, namespace) == null) {
            try (InputStream in = ClassLoader.getSystemResourceAsStream("assets/" + namespace + "/lang/en_us.json")) {
                Matcher entry = Pattern.compile("\"(.+?)\"\\s*:\\s*\"(.*?)\"").matcher(in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8));
                while (entry.find()) EN_US.put(entry.group(1), entry.group(2));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return String.format(EN_US.getOrDefault(m_237508_, fallback == null ? m_237508_ : fallback),
                Arrays.stream(args).map(arg -> arg instanceof Component component ? component.getString() : arg).toArray());
    }
}
