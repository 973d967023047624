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

import com.google.android.datatransport.Transformer;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.abt.component.AbtRegistrar;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.concurrent.UiExecutor;
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;
import com.google.firebase.crashlytics.internal.send.DataTransportCrashlyticsReportSender;
import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;
import com.google.firebase.platforminfo.DefaultUserAgentPublisher;
import com.google.firebase.platforminfo.LibraryVersionComponent;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.google.firebase.sessions.FirebaseSessionsRegistrar;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ScheduledExecutorService;

/**
 * One class serves many callback interfaces. The type fixed at construction picks the branch, and
 * each method reads it on its own, so the same number means different things in different methods.
 */
public final class DispatchingFunction implements ComponentFactory, OnApplyWindowInsetsListener, Function, AppDataSource.AppFilter, TextInputLayout.LengthCounter, LibraryVersionComponent.VersionExtractor, Transformer, SuccessContinuation {
   public final int type;

   public DispatchingFunction(int type) {
      this.type = type;
   }

   @Override
   public Object apply(Object input) {
      // Type 1 turns a list of work records into WorkInfo objects. Every other type forwards a
      // Crashlytics report.
      switch (this.type) {
         case 1: {
            List workInfoPojos = (List) input;
            ArrayList workInfos;
            // A null input list gives null, not an empty list.
            if (workInfoPojos != null) {
               int count = IterableUtils2.sizeOf(workInfoPojos);
               workInfos = new ArrayList<>(count);
               for (WorkSpec.WorkInfoPojo pojo : (Iterable<WorkSpec.WorkInfoPojo>) workInfoPojos) {
                  List<Data> progressList = pojo.getProgress();
                  // Only the first progress entry is used. With none, a default Data value stands
                  // in.
                  Data progress = !progressList.isEmpty() ? progressList.get(0) : Data.EMPTY;
                  UUID id = UUID.fromString(pojo.getId());
                  HashSet tags = new HashSet<>(pojo.getTags());
                  long interval = pojo.getIntervalDuration();
                  WorkInfo.PeriodicityInfo periodicity;
                  // An interval of zero marks one-off work, which gets no periodicity info.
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
                  // Only enqueued work gets a computed next run time. Every other state reports
                  // Long.MAX_VALUE.
                  if (state == enqueued) {
                     // Enqueued work with a positive run attempt count is treated as backed off.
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
            return DataTransportCrashlyticsReportSender.黂((CrashlyticsReport) input);
      }
   }

   @Override
   public Task then(Object input) {
      // Both branches use the input only for the cast and return the same call on null. A wrong
      // input type still throws ClassCastException.
      switch (this.type) {
         case 11: {
            ConfigContainer container = (ConfigContainer) input;
            return Tasks.forResult(null);
         }
         default: {
            ConfigFetchHandler.FetchResponse response = (ConfigFetchHandler.FetchResponse) input;
            return Tasks.forResult(null);
         }
      }
   }

   @Override
   public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
      // The view must be a DrawerLayout, or the cast throws.
      DrawerLayout layout = (DrawerLayout) view;
      boolean hasTopInset;
      if (insets.getSystemWindowInsets().top > 0) {
         hasTopInset = true;
      } else {
         hasTopInset = false;
      }

      layout.setChildInsets(insets, hasTopInset);
      // Drawing is skipped only when the inset check is false and no background is set.
      layout.setWillNotDraw(!hasTopInset && layout.getBackground() == null);
      layout.requestLayout();
      return insets.consumeSystemWindowInsets();
   }

   @Override
   public boolean test(DocumentNode node) {
      // All branches need both document checks to pass. They differ only in the CSV name that must
      // be found: type 2 uses clear_cache_ignored.csv, type 3 uses move_apps_ignored.csv, and any
      // other type uses app_group.csv.
      switch (this.type) {
         case 2:
            return node.document.isDirectory() && node.document.canRead() && node.findAppInfo("clear_cache_ignored.csv") != null;
         case 3:
            return node.document.isDirectory() && node.document.canRead() && node.findAppInfo("move_apps_ignored.csv") != null;
         default:
            return node.document.isDirectory() && node.document.canRead() && node.findAppInfo("app_group.csv") != null;
      }
   }

   @Override
   public Object create(ComponentContainer container) {
      // Types 0 to 12 map to fixed providers. Any other type falls through to the last
      // FirebaseSessionsRegistrar call. Types 1 to 3 return shared executors read through get().
      switch (this.type) {
         case 0:
            return AbtRegistrar.黂(container);
         case 1:
            return (ScheduledExecutorService) ExecutorsRegistrar.黂.get();
         case 2:
            return (ScheduledExecutorService) ExecutorsRegistrar.纊.get();
         case 3:
            return (ScheduledExecutorService) ExecutorsRegistrar.鷦.get();
         case 4:
            return UiExecutor.INSTANCE;
         case 5:
            return TransportRegistrar.黂(container);
         case 6:
            return FirebaseInstallationsRegistrar.黂(container);
         case 7:
            return DefaultUserAgentPublisher.鷦(container);
         case 8:
            return FirebaseSessionsRegistrar.躩(container);
         case 9:
            return FirebaseSessionsRegistrar.鼵(container);
         case 10:
            return FirebaseSessionsRegistrar.黂(container);
         case 11:
            return FirebaseSessionsRegistrar.鷦(container);
         case 12:
            return FirebaseSessionsRegistrar.襺(container);
         default:
            return FirebaseSessionsRegistrar.纊(container);
      }
   }
}
