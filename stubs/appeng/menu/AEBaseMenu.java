package appeng.menu;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

/** Stand-in for AE2's base menu. */
public abstract class AEBaseMenu extends AbstractContainerMenu {
    private Player player;

    protected AEBaseMenu(int id, Player player) {
        super(id);
        this.player = player;
    }

    public Player getPlayer() { return player; }
    /** Nothing invalidates a menu in this host. */
    public boolean isValidMenu() { return true; }
}
