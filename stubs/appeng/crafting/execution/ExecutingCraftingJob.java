package appeng.crafting.execution;

import appeng.api.config.Actionable;
import appeng.api.crafting.IPatternDetails;
import appeng.api.networking.crafting.*;
import appeng.api.stacks.*;
import java.util.*;
import net.minecraft.nbt.*;

/** Stand-in for AE2's running job; its patterns left are not saved. */
public class ExecutingCraftingJob {
    public final ICraftingLink link;
    public final GenericStack finalOutput;
    public final Map<IPatternDetails, Long> tasks = new LinkedHashMap<>();
    public final KeyCounter waitingFor = new KeyCounter();

    /**
     * AE2's job also keeps an elapsed-time tracker and player id; this one keeps neither.
     */
    public ExecutingCraftingJob(ICraftingPlan plan) {
        this(UUID.randomUUID(), plan.finalOutput());
        tasks.putAll(plan.patternTimes());
    }

    private ExecutingCraftingJob(UUID id, GenericStack finalOutput) {
        link = () -> id;
        this.finalOutput = finalOutput;
    }

    /** The job saved under "job", or null. */
    public static ExecutingCraftingJob read(CompoundTag data) {
        if (!data.m_128425_("job", 10)) return null;
        var saved = data.m_128469_("job");
        var job = new ExecutingCraftingJob(UUID.fromString(saved.m_128461_("link")), GenericStack.readTag(saved.m_128469_("output")));
        for (var tag : saved.m_128437_("waitingFor", 10)) {
            var awaited = GenericStack.readTag((CompoundTag) tag);
            job.waitingFor.add(awaited.what(), awaited.amount());
        }
        return job;
    }

    public static void write(ExecutingCraftingJob job, CompoundTag data) {
        if (job == null) return;
        var saved = new CompoundTag();
        var awaited = new ListTag();
        for (var key : job.waitingFor.keySet()) awaited.add(GenericStack.writeTag(new GenericStack(key, job.waitingFor.get(key))));
        saved.m_128359_("link", job.link.getCraftingID().toString());
        saved.m_128365_("output", GenericStack.writeTag(job.finalOutput));
        saved.m_128365_("waitingFor", awaited);
        data.m_128365_("job", saved);
    }

    public void pushed(IPatternDetails pattern) {
        tasks.merge(pattern, -1L, Long::sum);
        for (var output : pattern.getOutputs()) waitingFor.add(output.what(), output.amount());
    }

    public long insert(AEKey what, long amount, Actionable type) {
        long accepted = Math.min(amount, waitingFor.get(what));
        if (type == Actionable.MODULATE) waitingFor.remove(what, accepted);
        return accepted;
    }

    /**
     * AE2 drops finished tasks from its map; here they stay at zero, so done checks every count.
     */
    public boolean done() { return waitingFor.isEmpty() && tasks.values().stream().allMatch(left -> left <= 0); }
}
