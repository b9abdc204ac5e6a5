package appeng.api.crafting;

import appeng.api.stacks.GenericStack;

/** Stand-in for AE2's pattern. */
public interface IPatternDetails {
    IInput[] getInputs();

    GenericStack[] getOutputs();

    interface IInput {
        GenericStack[] getPossibleInputs();
    }
}
