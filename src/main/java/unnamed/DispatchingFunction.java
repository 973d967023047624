/*
 * Serves three callbacks. apply with type 1 converts work records into WorkInfo values and
 * computes a next run time for each enqueued one. onApplyWindowInsets hands system window insets
 * to a DrawerLayout whatever the type. accept keeps readable directory nodes that hold a given CSV
 * list, with the file chosen by type.
 */
package unnamed;

import android.view.View;

import androidx.arch.core.util.Function;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.WorkInfo;
import androidx.work.impl.model.WorkSpec;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

/**
 * One class serves several callback interfaces. The type fixed at construction picks the branch, and
 * each method reads it on its own, so the same number means different things in different methods.
 * The Firebase component factories, remote-config continuations and Crashlytics report transform
 * that were merged into this class are left out: they call library internals that are private or
 * not served, and nothing in the app creates this class for them.
 */
public final class DispatchingFunction implements OnApplyWindowInsetsListener, Function, AppDataSource.AppFilter {
   /**
    * 1 selects the work mapping in apply, 2 and 3 select the CSV file in accept, and
    * onApplyWindowInsets never reads it.
    */
   public final int type;

   public DispatchingFunction(int type) {
      this.type = type;
   }

   @Override
   public Object apply(Object input) {
      // Type 1 turns a list of work records into WorkInfo objects; other types map to nothing.
      switch (this.type) {
         case 1: {
            List workInfoPojos = (List) input;
            ArrayList workInfos;
            // A null input list maps to null, not to an empty list.
            if (workInfoPojos != null) {
               int count = IterableUtils2.sizeOf(workInfoPojos);
               workInfos = new ArrayList<>(count);
               for (WorkSpec.WorkInfoPojo pojo : (Iterable<WorkSpec.WorkInfoPojo>) workInfoPojos) {
                  List<Data> progressList = pojo.getProgress();
                  // Only the first progress entry is used; with none, progress is Data.EMPTY.
                  Data progress = !progressList.isEmpty() ? progressList.get(0) : Data.EMPTY;
                  UUID id = UUID.fromString(pojo.getId());
                  HashSet tags = new HashSet<>(pojo.getTags());
                  long interval = pojo.getIntervalDuration();
                  WorkInfo.PeriodicityInfo periodicity;
                  // An interval of 0 marks one-time work, which gets no periodicity info.
                  if (interval != 0L) {
                     periodicity = new WorkInfo.PeriodicityInfo(interval, pojo.getFlexDuration());
                  } else {
                     periodicity = null;
                  }

                  WorkInfo.State enqueued = WorkInfo.State.ENQUEUED;
                  int runAttemptCount = pojo.getRunAttemptCount();
                  long enqueueTime = pojo.getInitialDelay();
                  WorkInfo.State state = pojo.getState();
                  long nextScheduleTime;
                  // Only enqueued work gets a computed run time. It counts as backed off once it
                  // has run, e.g. runAttemptCount 2 gives backedOff true. Every other state gets
                  // Long.MAX_VALUE.
                  if (state == enqueued) {
                     boolean backedOff = state == enqueued && runAttemptCount > 0;
                     boolean periodic = interval != 0L;
                     BackoffPolicy backoffPolicy = pojo.getBackoffPolicy();
                     nextScheduleTime = WorkSpec.Companion.calculateNextRunTime(backedOff, runAttemptCount, backoffPolicy, pojo.getBackoffDelayDuration(), pojo.getLastEnqueueTime(), pojo.getPeriodCount(), periodic, enqueueTime, pojo.getFlexDuration(), interval, pojo.getNextScheduleTimeOverride());
                  } else {
                     nextScheduleTime = Long.MAX_VALUE;
                  }

                  int generation = pojo.getGeneration();
                  Constraints constraints = pojo.getConstraints();
                  workInfos.add(new WorkInfo(id, pojo.getState(), tags, pojo.getOutput(), progress, runAttemptCount, generation, constraints, enqueueTime, periodicity, nextScheduleTime, pojo.getStopReason()));
               }
            } else {
               workInfos = null;
            }
            return workInfos;
         }
         default:
            return null;
      }
   }

   @Override
   public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
      DrawerLayout layout = (DrawerLayout) view;
      boolean hasTopInset;
      // A top system inset above 0, e.g. 24, sets hasTopInset.
      if (insets.getSystemWindowInsets().top > 0) {
         hasTopInset = true;
      } else {
         hasTopInset = false;
      }

      layout.setChildInsets(insets, hasTopInset);
      // Drawing is skipped only when there is neither a top inset nor a background.
      layout.setWillNotDraw(!hasTopInset && layout.getBackground() == null);
      layout.requestLayout();
      // The system window part is consumed because setChildInsets has already handed it to the
      // drawer's children.
      return insets.consumeSystemWindowInsets();
   }

   @Override
   public boolean accept(DocumentNode node) {
      // Each branch needs a readable directory plus a list file found by findAppInfo; &&
      // short-circuits, so the lookup runs only for readable directories.
      switch (this.type) {
         case 2:
            return node.document.isDirectory() && node.document.canRead() && node.findAppInfo("clear_cache_ignored.csv") != null;
         case 3:
            return node.document.isDirectory() && node.document.canRead() && node.findAppInfo("move_apps_ignored.csv") != null;
         default:
            return node.document.isDirectory() && node.document.canRead() && node.findAppInfo("app_group.csv") != null;
      }
   }
}
