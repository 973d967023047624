/*
 * Reports a chart series' time bounds as the timestamps at index 0 and count-1, so the list must
 * be ascending. When count is 0 or less, both bounds become the current time and it returns false.
 */
package com.lorsaza.gphone.app2sd.SizeHistory;

import android.graphics.Rect;

import java.util.ArrayList;

public abstract
class TimestampSeries extends ChartView.ChartSeries {
	public ArrayList<Long> timestamps;
	public int count;
	public int offset;
	public int flags;
	public Rect bounds;

	@Override
    public final boolean computeBounds(long[] outMinMax) {
        if (count <= 0) {
            long t = System.currentTimeMillis();
            outMinMax[0] = t;
            outMinMax[1] = t;
            return false;
        }

        outMinMax[0] = timestamps.get(0);
        outMinMax[1] = timestamps.get(count - 1);
        return true;
    }

}
