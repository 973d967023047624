package com.lorsaza.gphone.app2sd.host;

import android.content.Context;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkQuery;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * The app's work in WorkManager, for the `work` step: one line each with its tags (the worker's
 * class among them), its state and, while it waits, when it is due. Work runs as on a device:
 * WorkManager's delays run on the main looper and its clock follows it (ShadowWorkClock), so a
 * `wait` step lets the time pass.
 */
final class ScheduledWork {
    static String list(Context context) {
        WorkManager manager;
        try {
            manager = WorkManager.getInstance(context);
        } catch (IllegalStateException e) {
            return "work: none (WorkManager not started)\n";
        }
        List<WorkInfo> works;
        try {
            works = manager.getWorkInfos(WorkQuery.fromStates(Arrays.asList(WorkInfo.State.values()))).get();
        } catch (InterruptedException | ExecutionException e) {
            throw new IllegalStateException(e);
        }
        StringBuilder out = new StringBuilder();
        if (works.isEmpty()) out.append("work: none\n");
        long now = new androidx.work.SystemClock().currentTimeMillis();
        for (WorkInfo work : works) {
            out.append("work: ").append(String.join(" ", work.getTags())).append(' ').append(work.getState());
            if (work.getState() == WorkInfo.State.ENQUEUED && work.getNextScheduleTimeMillis() != Long.MAX_VALUE) {
                out.append(" in ").append(Math.max(0, work.getNextScheduleTimeMillis() - now) / 1000).append(" s");
            }
            if (work.getRunAttemptCount() > 0) out.append(" (run ").append(work.getRunAttemptCount()).append(" times)");
            out.append('\n');
        }
        return out.toString();
    }
}
