/*
 * Mixin config plugin that skips a mixin when its target class is absent. It finds the class file
 * as a classpath resource, so the target is never loaded just to test for it. The lookup is public
 * and static and maps an internal name to bytes, or to null.
 */
package com.ralreno.ae2craftingtime.integration;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Set;

import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;

/** Applies a mixin only when its target class exists. */
public class IntegrationMixinPlugin implements IMixinConfigPlugin {
    /** Read without loading the class; null when it does not exist. */
    public static byte[] bytecode(String internalName) {
        // Internal names use slashes, so "a/b/C" is looked up as the resource "a/b/C.class";
        // try-with-resources closes the stream.
        try (InputStream in = IntegrationMixinPlugin.class.getClassLoader().getResourceAsStream(internalName + ".class")) {
            return in == null ? null : in.readAllBytes();
        } catch (IOException e) {
            // A failed read counts the same as an absent class.
            return null;
        }
    }

    @Override
    public boolean shouldApplyMixin(String targetClassName, String mixinClassName) {
        // Mixin passes dotted class names, which become slashed names to match the resource path.
        return bytecode(targetClassName.replace('.', '/')) != null;
    }

    /**
     * The other hooks do nothing, and returning null adds no mixins and no refmap beyond the
     * config's own.
     */
    @Override public void onLoad(String mixinPackage) {}
    @Override public String getRefMapperConfig() { return null; }
    @Override public void acceptTargets(Set<String> myTargets, Set<String> otherTargets) {}
    @Override public List<String> getMixins() { return null; }
    @Override public void preApply(String target, ClassNode targetClass, String mixin, IMixinInfo info) {}
    @Override public void postApply(String target, ClassNode targetClass, String mixin, IMixinInfo info) {}
}
