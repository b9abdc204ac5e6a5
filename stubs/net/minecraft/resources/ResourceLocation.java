package net.minecraft.resources;

/** Stand-in for Minecraft's namespaced id. */
public record ResourceLocation(String id) {
    public String toString() { return id; }
}
