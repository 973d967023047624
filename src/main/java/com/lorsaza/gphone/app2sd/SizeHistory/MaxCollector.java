package com.lorsaza.gphone.app2sd.SizeHistory;

import unnamed.AbstractLambda;
import unnamed.BiFunc;
import unnamed.LongValue;
import kotlin.Unit;

/** BiFunc that tracks the maximum value across all levels (used for Y-axis scaling). */
public final class MaxCollector extends AbstractLambda implements BiFunc {
    public final LongValue result;

    public MaxCollector(LongValue result) {
        super(2);
        this.result = result;
    }

    @Override
    public final Object apply(Object key, Object value) {
        // result only grows. One instance therefore gathers the maximum across every level and
        // every timestamp it is passed.
        final long longValue = ((Number) value).longValue();
        if (this.result.value < longValue) {
            this.result.value = longValue;
        }
        return Unit.INSTANCE;
    }
}
