package cn.dancingsnow.neoecoae.platform.ui.runtime.gui.ui.utils;

import java.util.List;
import net.minecraft.network.chat.Component;

/** Stand-in for NEO ECO's tooltip. */
public record ModularUITooltipComponent(List<Component> lines) {}
