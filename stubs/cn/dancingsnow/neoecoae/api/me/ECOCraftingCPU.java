package cn.dancingsnow.neoecoae.api.me;

import appeng.api.crafting.IPatternDetails;
import appeng.api.networking.IGrid;
import appeng.api.networking.crafting.*;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEKey;
import com.ralreno.ae2craftingtime.api.ExternalCpuProfiling;

/** Stand-in for NEO ECO's CPU: reports its job's events to ExternalCpuProfiling, as NEO ECO does. */
public class ECOCraftingCPU implements ICraftingCPU {
    private IGrid grid;
    private boolean busy;

    public ECOCraftingCPU(IGrid grid) { this.grid = grid; }

    public IGrid getGrid() { return grid; }
    public boolean isBusy() { return busy; }

    public void submitJob(ICraftingPlan plan, IActionSource source, long tick) {
        busy = true;
        ExternalCpuProfiling.startJob(this, grid, plan, source, tick);
    }

    public void pushPattern(IPatternDetails pattern, long tick) {
        for (var output : pattern.getOutputs()) ExternalCpuProfiling.expectOutput(this, grid, output.what(), output.amount(), tick);
    }

    public void insert(AEKey what, long amount, long tick) { ExternalCpuProfiling.acceptOutput(this, grid, what, amount, tick); }

    public void setSuspended(boolean suspended, long tick) { ExternalCpuProfiling.setSuspended(this, suspended, tick); }

    public void finishJob(long tick) {
        busy = false;
        ExternalCpuProfiling.finishJob(this, true, tick);
    }
}
