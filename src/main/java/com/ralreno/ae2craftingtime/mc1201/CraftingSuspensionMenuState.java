/*
 * Lets a menu give out its current CraftingSuspension.Snapshot and take in a replacement one.
 */
package com.ralreno.ae2craftingtime.mc1201;

import com.ralreno.ae2craftingtime.core.CraftingSuspension;

public interface CraftingSuspensionMenuState {
    CraftingSuspension.Snapshot ae2craftingtime$suspensionSnapshot();

    void ae2craftingtime$acceptSuspension(CraftingSuspension.Snapshot snapshot);
}
