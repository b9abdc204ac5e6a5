package cn.dancingsnow.neoecoae.gui.computation;

import cn.dancingsnow.neoecoae.platform.ui.runtime.gui.ui.utils.ModularUITooltipComponent;
import java.util.List;
import net.minecraft.network.chat.Component;

/** Stand-in for NEO ECO's status cards. */
public final class ComputationCards {
    public static ModularUITooltipComponent item(List<Component> lines, ComputationCpuItemEntry entry, boolean eased) {
        return new ModularUITooltipComponent(lines);
    }
}
