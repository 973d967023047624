package unnamed;

import android.content.Context;

import com.lorsaza.gphone.app2sd.SizeHistory.HistorySeries;

import java.util.List;

import kotlin.Unit;

/**
 * One package's size history as chart lines, one per size level: 1 total, 8 cache, 16 data and
 * 32 code, each internal plus external. Sizes that were not recorded (-1) are left out.
 */
public final class AppSizeHistorySeries extends HistorySeries {
    public final QueryResult result;

    public AppSizeHistorySeries(Context context, int levelMask, QueryResult result) {
        super(context, levelMask);
        this.result = result;
        // The records come newest first; the chart wants the timestamps in ascending order.
        final List<AppSizeHistory> items = result.items;
        for (int i = items.size() - 1; i >= 0; i--) {
            timestamps.add(items.get(i).updateTime);
        }
        count = timestamps.size();
    }

    /**
     * @return the update time of the record nearest to time, or 0 when there are none
     */
    @Override
    public final long mapTime(long time) {
        return result.findNearest(time);
    }

    @Override
    public final boolean forEachValue(long time, int levels, BiFunc<? super Integer, ? super Long, Unit> action) {
        final AppSizeHistory record = result.byTime.get(time);
        if (null == record) {
            return false;
        }
        for (int level = 1; level <= 32; level <<= 1) {
            if ((levels & level) != 0) {
                final long value = valueOf(record, level);
                if (value >= 0) {
                    action.invoke(level, value);
                }
            }
        }
        return true;
    }

    public static long valueOf(AppSizeHistory record, int level) {
        switch (level) {
            case 1:
                return sum(sum(valueOf(record, 8), valueOf(record, 16)), valueOf(record, 32));
            case 8:
                return sum(record.cacheSize, record.extCacheSize);
            case 16:
                return sum(record.dataSize, record.extDataSize);
            case 32:
                return sum(record.codeSize, record.extCodeSize);
            default:
                return -1;
        }
    }

    /** The sum of the recorded sizes, or -1 when neither was recorded. */
    private static long sum(long a, long b) {
        if (a < 0) {
            return b;
        }
        return b < 0 ? a : a + b;
    }
}
