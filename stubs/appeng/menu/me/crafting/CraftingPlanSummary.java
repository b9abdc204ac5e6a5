package appeng.menu.me.crafting;

import appeng.api.networking.IGrid;
import appeng.api.networking.crafting.ICraftingPlan;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEKey;
import java.util.*;

/** Stand-in for AE2's plan summary. */
public record CraftingPlanSummary(List<CraftingPlanSummaryEntry> getEntries) {
    public static CraftingPlanSummary fromJob(IGrid grid, IActionSource source, ICraftingPlan job) {
        var keys = new LinkedHashSet<AEKey>(job.usedItems().keySet());
        keys.addAll(job.missingItems().keySet());
        // Rows keep only key and missing amount, where AE2 also counts stored and crafted amounts.
        return new CraftingPlanSummary(keys.stream().map(key -> new CraftingPlanSummaryEntry(key, job.missingItems().get(key))).toList());
    }
}
