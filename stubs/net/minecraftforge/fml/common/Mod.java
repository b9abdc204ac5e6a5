package net.minecraftforge.fml.common;

import java.lang.annotation.*;

/** Stand-in for Forge's mod annotation: the mod id of the class the loader constructs. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Mod {
    String value();
}
