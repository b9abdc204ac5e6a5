/*
 * Gates the NEO ECO status mixins on a bytecode contract check. Ui lists each target method owner,
 * name and descriptor that the mixins and duck interfaces rely on, and IntegrationContract.check
 * compares them against the class bytes. shouldApplyMixin allows a mixin only when the base plugin
 * also allows it and that check returned null. The check runs once, when Ui is first touched.
 */
package com.ralreno.ae2craftingtime.integration;

import com.ralreno.ae2craftingtime.core.IntegrationContract;

import java.util.List;
import java.util.regex.Pattern;

/** Applies NEO ECO status row injections only when the target classes match the expected contract. */
public final class NeoEcoStatusMixinPlugin extends IntegrationMixinPlugin {
    private static final String GUI = "cn/dancingsnow/neoecoae/gui/computation/";
    private static final String PANEL = GUI + "ComputationCpuStatusPanel";
    private static final String ENTRY = GUI + "ComputationCpuItemEntry";
    private static final String PROGRESS = "cn/dancingsnow/neoecoae/crafting/display/processing/ECOProcessingProgress";
    private static final String HOLDER = "Lnet/minecraft/core/HolderLookup$Provider;";
    private static final String TAG = "Lnet/minecraft/nbt/CompoundTag;";

    /**
     * This nested holder class delays the contract check until SUPPORTED is first read, and Java
     * class initialization runs it only once. A null result from check counts as success.
     */
    private static final class Ui {
        private static final boolean SUPPORTED = IntegrationContract.check(List.of(
                method("cn/dancingsnow/neoecoae/api/me/ECOCraftingCPU", "getGrid",
                        "()Lappeng/api/networking/IGrid;"),
                method(PANEL + "$ServerState", "snapshot", "()" + TAG),
                method(PANEL + "$ServerState", "page",
                        "(Lappeng/api/networking/crafting/ICraftingCPU;Ljava/util/List;IILjava/util/Map;II)"
                                + "Lnet/minecraft/nbt/ListTag;"),
                method(ENTRY, "key", "()Lappeng/api/stacks/AEKey;"),
                method(ENTRY, "active", "()Ljava/math/BigInteger;"),
                method(ENTRY, "pending", "()Ljava/math/BigInteger;"),
                method(ENTRY, "read", "(" + TAG + HOLDER + ")L" + ENTRY + ";"),
                method(ENTRY, "withProcessing", "(L" + PROGRESS + ";)L" + ENTRY + ";"),
                method(PANEL, "itemDescription",
                        "(L" + ENTRY + ";Z)Ljava/util/List;"),
                method(GUI + "ComputationCards", "item", "(Ljava/util/List;L" + ENTRY
                        + ";Z)Lcn/dancingsnow/neoecoae/platform/ui/runtime/gui/ui/utils/"
                        + "ModularUITooltipComponent;")),
                IntegrationMixinPlugin::bytecode) == null;
    }

    @Override
    public boolean shouldApplyMixin(String targetClassName, String mixinClassName) {
        return super.shouldApplyMixin(targetClassName, mixinClassName) && Ui.SUPPORTED;
    }

    /**
     * Builds a member entry whose name carries a "method:" prefix and whose descriptor is
     * regex-quoted. The descriptor therefore matches literally; for example, in
     * "()Ljava/math/BigInteger;" the parentheses are plain characters, not a group.
     */
    private static IntegrationContract.Member method(String owner, String name, String desc) {
        return new IntegrationContract.Member(owner, "method:" + name, Pattern.quote(desc));
    }
}
