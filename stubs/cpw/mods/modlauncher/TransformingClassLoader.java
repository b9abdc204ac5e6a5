package cpw.mods.modlauncher;

import com.llamalad7.mixinextras.MixinExtrasBootstrap;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.*;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/** Stand-in for the game's class loader (the system one): classes as Mixin transforms them. */
public final class TransformingClassLoader extends ClassLoader {
    private static final String[] PARENT_FIRST = {"java.", "javax.", "jdk.", "sun.", "org.spongepowered.", "com.llamalad7.",
            "org.objectweb.", "cpw.mods.modlauncher."};
    private IMixinTransformer transformer;

    public TransformingClassLoader(ClassLoader parent) { super(parent); }

    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        for (String prefix : PARENT_FIRST) if (name.startsWith(prefix)) return super.loadClass(name, resolve);
        synchronized (getClassLoadingLock(name)) {
            Class<?> loaded = findLoadedClass(name);
            if (loaded != null) return loaded;
            byte[] bytes = MixinService.classBytes(name);
            if (bytes == null) throw new ClassNotFoundException(name);
            bytes = transformer().transformClassBytes(name, name, bytes);
            return defineClass(name, bytes, 0, bytes.length);
        }
    }

    private synchronized IMixinTransformer transformer() {
        if (transformer != null) return transformer;
        // Mixin is booted on the first class load rather than by the launcher beforehand, the side
        // is fixed to client, and configs come only from the mixin.configs system property.
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        for (String config : System.getProperty("mixin.configs", "").split(",")) if (!config.isBlank()) Mixins.addConfiguration(config);
        IMixinTransformer created = MixinService.factory.createTransformer();
        MixinExtrasBootstrap.init();
        try {
            var gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            gotoPhase.setAccessible(true);
            gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return transformer = created;
    }
}
