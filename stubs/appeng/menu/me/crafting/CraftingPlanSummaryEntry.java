package appeng.menu.me.crafting;

import appeng.api.stacks.AEKey;

/** Stand-in for one row of AE2's plan summary. */
public class CraftingPlanSummaryEntry {
    private AEKey what;
    private long missingAmount;

    /**
     * AE2's row also carries stored and craft amounts.
     */
    public CraftingPlanSummaryEntry(AEKey what, long missingAmount) { this.what = what; this.missingAmount = missingAmount; }

    public AEKey getWhat() { return what; }
    public long getMissingAmount() { return missingAmount; }
}
