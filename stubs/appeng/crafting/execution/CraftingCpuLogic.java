package appeng.crafting.execution;

import appeng.api.config.Actionable;
import appeng.api.networking.IGrid;
import appeng.api.networking.crafting.*;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.*;
import appeng.me.cluster.implementations.CraftingCPUCluster;
import appeng.me.service.CraftingService;
import java.util.List;
import net.minecraft.nbt.CompoundTag;

/** Stand-in for AE2's CPU logic: one job, its patterns pushed, its outputs awaited; saved and loaded. */
public class CraftingCpuLogic {
    private final CraftingCPUCluster cluster;
    private ExecutingCraftingJob job;

    public CraftingCpuLogic(CraftingCPUCluster cluster) { this.cluster = cluster; }

    /**
     * Fails only while a job runs; AE2 also extracts the plan's used items from storage and can
     * fail on them.
     */
    public ICraftingSubmitResult trySubmitJob(IGrid grid, ICraftingPlan plan, IActionSource src) {
        if (job != null) return () -> false;
        job = new ExecutingCraftingJob(plan);
        return () -> true;
    }

    public void tickCraftingLogic(CraftingService craftingService) {
        if (job != null && job.done()) finishJob(true);
        else if (job != null) executeCrafting(craftingService);
    }

    private void executeCrafting(CraftingService craftingService) {
        // Pushes empty inputs; AE2 extracts them from CPU storage first.
        for (var pattern : List.copyOf(job.tasks.keySet())) for (var provider : craftingService.getProviders(pattern)) {
            while (job.tasks.get(pattern) > 0 && provider.pushPattern(pattern, new KeyCounter[0])) job.pushed(pattern);
        }
    }

    public long insert(AEKey what, long amount, Actionable type) { return job == null ? 0 : job.insert(what, amount, type); }
    private void finishJob(boolean success) { job = null; }
    public void readFromNBT(CompoundTag data) { job = ExecutingCraftingJob.read(data); }
    public void writeToNBT(CompoundTag data) { ExecutingCraftingJob.write(job, data); }
    public ICraftingLink getLastLink() { return job == null ? null : job.link; }
    public GenericStack getFinalJobOutput() { return job == null ? null : job.finalOutput; }
}
