package com.lorsaza.gphone.app2sd.SizeHistory;

import unnamed.AbstractLambda;
import unnamed.BiFunc;
import unnamed.LongValue;
import kotlin.Unit;

/** BiFunc that collects a specific level value into a LongValue result. */
public final class ValueCollector extends AbstractLambda implements BiFunc {
    public final LongValue result;

    public ValueCollector(LongValue result) {
        super(2);
        this.result = result;
    }

    @Override
    public final Object apply(Object key, Object value) {
        // The last reported value wins. If no value is reported, the caller's -1 sentinel is left
        // untouched.
        this.result.value = ((Number) value).longValue();
        return Unit.INSTANCE;
    }
}
