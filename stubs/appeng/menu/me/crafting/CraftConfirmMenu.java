package appeng.menu.me.crafting;

import appeng.api.networking.IGrid;
import appeng.api.networking.crafting.ICraftingPlan;
import appeng.api.networking.security.IActionSource;
import appeng.menu.AEBaseMenu;
import net.minecraft.world.entity.player.Player;

/** Stand-in for AE2's craft confirmation menu: the server builds the plan's summary, the client is handed it. */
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
        if (result != null && plan == null) plan = CraftingPlanSummary.fromJob(getGrid(), IActionSource.ofPlayer(getPlayer()), result);
    }

    public void setPlan(CraftingPlanSummary plan) { this.plan = plan; }
    public CraftingPlanSummary getPlan() { return plan; }

    public void removed(Player player) {}
}
