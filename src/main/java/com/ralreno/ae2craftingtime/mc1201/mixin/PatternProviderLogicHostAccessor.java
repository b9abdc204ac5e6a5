/*
 * Mixin accessor that reads the host field of a PatternProviderLogic. With remap off, the field
 * name is used exactly as written.
 */
package com.ralreno.ae2craftingtime.mc1201.mixin;

import appeng.helpers.patternprovider.PatternProviderLogic;
import appeng.helpers.patternprovider.PatternProviderLogicHost;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(PatternProviderLogic.class)
public interface PatternProviderLogicHostAccessor {
    @Accessor(value = "host", remap = false)
    PatternProviderLogicHost ae2craftingtime$getHost();
}
