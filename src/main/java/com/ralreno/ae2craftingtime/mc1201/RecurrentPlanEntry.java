package com.ralreno.ae2craftingtime.mc1201;

/** A plan row's flags: missing but produced again by the plan; missing with another variant stored. */
public interface RecurrentPlanEntry {
    boolean ae2craftingtime$recurrent();

    void ae2craftingtime$recurrent(boolean recurrent);

    boolean ae2craftingtime$storedVariant();

    void ae2craftingtime$storedVariant(boolean storedVariant);
}
