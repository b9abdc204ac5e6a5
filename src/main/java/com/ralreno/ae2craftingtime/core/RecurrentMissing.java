package com.ralreno.ae2craftingtime.core;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

public final class RecurrentMissing {
    private RecurrentMissing() {}

    /** Calls clear on each entry; nothing for a null summary. */
    public static <S, E> void clearPlan(S summary, Function<S, List<E>> entriesOf, Consumer<E> clear) {
        if (summary != null) { entriesOf.apply(summary).forEach(clear); }
    }
}
