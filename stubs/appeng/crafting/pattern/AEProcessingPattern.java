package appeng.crafting.pattern;

import appeng.api.crafting.IPatternDetails;
import appeng.api.stacks.GenericStack;
import java.util.Arrays;

/** Stand-in for AE2's processing pattern. */
public record AEProcessingPattern(GenericStack[] inputs, GenericStack[] getOutputs) implements IPatternDetails {
    /**
     * Each stack becomes its own input at full amount; AE2 merges equal stacks and offers amount
     * one with a multiplier.
     */
    public IInput[] getInputs() {
        return Arrays.stream(inputs).map(input -> (IInput) () -> new GenericStack[] {input}).toArray(IInput[]::new);
    }
}
