package appeng.api.networking.crafting;

import java.util.UUID;

/** Stand-in for AE2's link of a crafting job. */
public interface ICraftingLink {
    UUID getCraftingID();
}
