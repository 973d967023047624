/*
 * Lists packages that have usage records but zero foreground time (visible time on Android 10 and
 * later) over about the last 90 days; packages absent from the usage stats are not included.
 */
package unnamed;

import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Build;

import androidx.core.content.ContextCompat;

import java.util.LinkedHashSet;
import java.util.Set;

import kotlin.collections.SetsKt;

public final class UnusedAppsFinder {
    // 该方法用于检查最近3个月应用是否访问过
    public static Set<String> findUnusedPackages(Context context) {
        // 此处以最近三个月的使用情况为例
        long currentTime = System.currentTimeMillis();
        long endTime = currentTime + 1000;
        // The 3L keeps the arithmetic in long: 90 days is 7,776,000,000 ms, beyond the int range.
        long startTime = currentTime - 3L * 30 * 24 * 60 * 60 * 1000;
        Set set = SetsKt.emptySet();
        // Without usage-stats permission the result is the library's shared empty set, which
        // cannot be modified.
        if (endTime > startTime && UsageStatsPermission2.hasUsageStatsPermission(context)) {
            var usageStatsManager = (UsageStatsManager) ContextCompat.getSystemService(context, UsageStatsManager.class);
            var statsMap = usageStatsManager.queryAndAggregateUsageStats(startTime, endTime);
            set = new LinkedHashSet();
            for (var entry : statsMap.entrySet()) {
                var stats = entry.getValue();
                var totalTimeForeground = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                        ? ApiCompat3.getTotalTimeVisible(stats)
                        : stats.getTotalTimeInForeground();
                if (totalTimeForeground == 0L) set.add(entry.getKey());
            }
        }
        return set;
    }
}
