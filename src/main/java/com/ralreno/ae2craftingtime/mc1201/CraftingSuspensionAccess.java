/*
 * Exposes a suspended flag and a job UUID, with a setter returning a boolean.
 */
package com.ralreno.ae2craftingtime.mc1201;

import java.util.UUID;

public interface CraftingSuspensionAccess {
    boolean ae2craftingtime$suspended();

    UUID ae2craftingtime$jobId();

    boolean ae2craftingtime$setSuspended(boolean suspended);
}
