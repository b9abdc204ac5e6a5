package appeng.menu.me.crafting;

import appeng.me.cluster.implementations.CraftingCPUCluster;
import appeng.menu.AEBaseMenu;
import net.minecraft.world.entity.player.Player;

/** Stand-in for AE2's crafting CPU status menu. */
public class CraftingCPUMenu extends AEBaseMenu {
    private CraftingCPUCluster cpu;

    public CraftingCPUMenu(int id, Player player, CraftingCPUCluster cpu) {
        super(id, player);
        this.cpu = cpu;
    }

    /**
     * Empty here, where AE2 sends CPU status to the client.
     */
    public void broadcastChanges() {}
}
