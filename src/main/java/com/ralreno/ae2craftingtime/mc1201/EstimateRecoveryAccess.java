package com.ralreno.ae2craftingtime.mc1201;

/** A crafting CPU logic whose saved estimate can come back once its job resumes. */
public interface EstimateRecoveryAccess {
    /** Restores the estimate read at load; acceptedOutput when an output arrived before the job resumed. */
    void ae2craftingtime$recoverEstimate(boolean acceptedOutput);

    void ae2craftingtime$clearRecovery();
}
