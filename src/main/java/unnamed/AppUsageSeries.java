package unnamed;

import android.content.Context;

import com.lorsaza.gphone.app2sd.SizeHistory.HistorySeries;

import java.util.List;

import kotlin.Unit;

/**
 * Device storage history as chart lines, one per size level: 1 total, 2 free, 4 used, 8 cache,
 * 16 data and 32 code. Sizes that were not recorded (-1) are left out.
 */
public final class AppUsageSeries extends HistorySeries {
    public final NearestKeyIndex index;

    public AppUsageSeries(Context context, int levelMask, NearestKeyIndex index) {
        super(context, levelMask);
        this.index = index;
        // The records come newest first; the chart wants the timestamps in ascending order.
        final List<DeviceSizeHistory> items = index.items;
        for (int i = items.size() - 1; i >= 0; i--) {
            timestamps.add(items.get(i).timestamp);
        }
        count = timestamps.size();
    }

    /**
     * @return the timestamp of the record nearest to time, or 0 when there are none
     */
    @Override
    public final long mapTime(long time) {
        return index.findNearest(time);
    }

    @Override
    public final boolean forEachValue(long time, int levels, BiFunc<? super Integer, ? super Long, Unit> action) {
        final DeviceSizeHistory record = index.byKey.get(time);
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

    public static long valueOf(DeviceSizeHistory record, int level) {
        switch (level) {
            case 1:
                return record.total;
            case 2:
                return record.total >= 0 && record.used >= 0 ? record.total - record.used : -1;
            case 4:
                return record.used;
            case 8:
                return record.cache;
            case 16:
                return record.data;
            default:
                return record.code;
        }
    }
}
