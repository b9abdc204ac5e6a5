package appeng.menu.me.crafting;

import appeng.api.networking.IGrid;
import appeng.api.networking.crafting.ICraftingPlan;
import appeng.menu.AEBaseMenu;
import net.minecraft.world.entity.player.Player;

/** Stand-in for AE2's craft confirmation menu. */
public class CraftConfirmMenu extends AEBaseMenu {
    private IGrid grid;
    private ICraftingPlan result;
    private CraftingPlanSummary plan;

    public CraftConfirmMenu(int id, Player player, IGrid grid, ICraftingPlan result) {
        super(id, player);
        this.grid = grid;
        this.result = result;
    }

    private IGrid getGrid() { return grid; }

    public void broadcastChanges() {
        // Passes a null action source where AE2 passes the menu's own.
        if (result != null && plan == null) plan = CraftingPlanSummary.fromJob(getGrid(), null, result);
    }

    public void setPlan(CraftingPlanSummary plan) { this.plan = plan; }
    public CraftingPlanSummary getPlan() { return plan; }

    public void removed(Player player) {}
}
