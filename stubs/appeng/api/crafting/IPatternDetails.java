package appeng.api.crafting;

import appeng.api.stacks.GenericStack;

/** Stand-in for AE2's pattern: what it takes and what it gives. */
public interface IPatternDetails {
    IInput[] getInputs();

    GenericStack[] getOutputs();

    interface IInput {
        GenericStack[] getPossibleInputs();
    }
}
