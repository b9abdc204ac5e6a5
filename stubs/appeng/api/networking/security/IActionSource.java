package appeng.api.networking.security;

import java.util.Optional;
import net.minecraft.world.entity.player.Player;

/** Stand-in for AE2's action source: the player behind an action, if any. */
public interface IActionSource {
    Optional<Player> player();

    static IActionSource ofPlayer(Player player) { return () -> Optional.ofNullable(player); }
}
