/*
 * Receives (level, value) callbacks from forEachValue and stores each value in the holder matching
 * its level bit. The six holders are filled in constructor argument order: level 1 into the first,
 * level 2 into the second, and so on up to level 32. Other keys are ignored. Holders whose levels
 * are never reported keep the caller's starting value.
 */
package com.lorsaza.gphone.app2sd.SizeHistory;

import unnamed.AbstractLambda;
import unnamed.BiFunc;
import unnamed.LongValue;
import kotlin.Unit;

/** BiFunc that collects values for all six series levels at a single timestamp. */
public final class LevelValueCollector extends AbstractLambda implements BiFunc {
    public final LongValue topValue;
    public final LongValue bottomValue;
    public final LongValue top2Value;
    public final LongValue bottom2Value;
    public final LongValue minValue;
    public final LongValue maxValue;

    /**
     * Field names do not match how applyQuery uses them. The second argument takes level 2 and the
     * third takes level 4, whatever their names say.
     */
    public LevelValueCollector(LongValue topValue, LongValue bottomValue, LongValue top2Value, LongValue bottom2Value, LongValue minValue, LongValue maxValue) {
        super(2);
        this.topValue = topValue;
        this.bottomValue = bottomValue;
        this.top2Value = top2Value;
        this.bottom2Value = bottom2Value;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public final Object apply(Object key, Object value) {
        // Keys arrive boxed, so they are unboxed through Number; a level outside the six bits
        // falls through to the empty default.
        final int level = ((Number) key).intValue();
        final long longValue = ((Number) value).longValue();
        switch (level) {
            case 1 -> topValue.value = longValue;
            case 2 -> bottomValue.value = longValue;
            case 4 -> top2Value.value = longValue;
            case 8 -> bottom2Value.value = longValue;
            case 16 -> minValue.value = longValue;
            case 32 -> maxValue.value = longValue;
            default -> {
            }
        }
        return Unit.INSTANCE;
    }
}
