package appeng.menu.me.crafting;

import appeng.api.networking.IGrid;
import appeng.api.networking.crafting.ICraftingPlan;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEKey;
import java.util.*;

/** Stand-in for AE2's plan summary: a row for each key the plan takes from storage or misses. */
public class CraftingPlanSummary {
    private List<CraftingPlanSummaryEntry> entries;

    public CraftingPlanSummary(List<CraftingPlanSummaryEntry> entries) { this.entries = entries; }

    public List<CraftingPlanSummaryEntry> getEntries() { return entries; }

    public static CraftingPlanSummary fromJob(IGrid grid, IActionSource source, ICraftingPlan job) {
        var keys = new LinkedHashSet<AEKey>(job.usedItems().keySet());
        keys.addAll(job.missingItems().keySet());
        var entries = new ArrayList<CraftingPlanSummaryEntry>();
        for (var key : keys) entries.add(new CraftingPlanSummaryEntry(key, job.missingItems().get(key)));
        return new CraftingPlanSummary(entries);
    }
}
