package net.minecraft.core;

/** Stand-in for Minecraft's registry lookup, a parameter of NEO ECO's row decoding. */
public interface HolderLookup {
    interface Provider {}
}
