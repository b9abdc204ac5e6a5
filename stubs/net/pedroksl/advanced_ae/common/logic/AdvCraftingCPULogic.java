package net.pedroksl.advanced_ae.common.logic;

import appeng.api.config.Actionable;
import appeng.api.networking.IGrid;
import appeng.api.networking.crafting.*;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.*;
import appeng.crafting.execution.ExecutingCraftingJob;
import appeng.me.service.CraftingService;
import com.ralreno.ae2craftingtime.api.ExternalCpuProfiling;
import java.util.List;
import net.minecraft.nbt.CompoundTag;
import net.pedroksl.advanced_ae.common.cluster.AdvCraftingCPU;

/** Stand-in for Advanced AE's CPU logic: reports its job's events to ExternalCpuProfiling, as Advanced AE does. */
public class AdvCraftingCPULogic {
    private final AdvCraftingCPU cpu;
    private ExecutingCraftingJob job;

    public AdvCraftingCPULogic(AdvCraftingCPU cpu) { this.cpu = cpu; }

    /**
     * The stub accepts any plan while the CPU is idle, without the storage checks a real AE2 CPU
     * makes.
     */
    public ICraftingSubmitResult trySubmitJob(IGrid grid, ICraftingPlan plan, IActionSource src) {
        if (job != null) return () -> false;
        job = new ExecutingCraftingJob(plan);
        ExternalCpuProfiling.startJob(cpu, grid, plan, src, tick());
        return () -> true;
    }

    public void tickCraftingLogic(CraftingService craftingService) {
        if (job != null && job.done()) finishJob(true);
        else if (job != null) for (var pattern : List.copyOf(job.tasks.keySet())) while (job.tasks.get(pattern) > 0) {
            job.pushed(pattern);
            for (var out : pattern.getOutputs()) ExternalCpuProfiling.expectOutput(cpu, cpu.getGrid(), out.what(), out.amount(), tick());
        }
    }

    public long insert(AEKey what, long amount, Actionable type) {
        long accepted = job == null ? 0 : job.insert(what, amount, type);
        if (accepted > 0 && type == Actionable.MODULATE) ExternalCpuProfiling.acceptOutput(cpu, cpu.getGrid(), what, accepted, tick());
        return accepted;
    }

    private void finishJob(boolean success) {
        job = null;
        ExternalCpuProfiling.finishJob(cpu, success, tick());
    }

    private long tick() { return cpu.getLevel().m_46467_(); }
    public void readFromNBT(CompoundTag data) { job = ExecutingCraftingJob.read(data); }
    public void writeToNBT(CompoundTag data) { ExecutingCraftingJob.write(job, data); }
    public ICraftingLink getLastLink() { return job == null ? null : job.link; }
    public GenericStack getFinalJobOutput() { return job == null ? null : job.finalOutput; }
}
