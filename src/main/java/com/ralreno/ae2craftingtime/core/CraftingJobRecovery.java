package com.ralreno.ae2craftingtime.core;

/** Holds the estimate blob read at load until the job resumes, and whether an output was missed meanwhile. */
public final class CraftingJobRecovery {
    private byte[] blob;
    private boolean missed;

    public void hold(byte[] blob) {
        this.blob = blob;
        missed = false;
    }

    public byte[] blob() { return blob; }

    public boolean missed() { return missed; }

    public void missedOutput() { missed = blob != null; }

    public void clear() { hold(null); }
}
