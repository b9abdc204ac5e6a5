package appeng.api.networking.security;

import java.util.Optional;
import net.minecraft.world.entity.player.Player;

/** Stand-in for AE2's action source. */
public interface IActionSource {
    Optional<Player> player();
}
