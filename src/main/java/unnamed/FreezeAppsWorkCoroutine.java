/*
 * Runs one slice of a root batch job that freezes apps, as a suspend lambda over a JSON input.
 * create copies the slice number, context and worker into a fresh instance that holds the JSON,
 * and invoke then runs invokeSuspend on that instance. For each package in the "pkgs" array, the
 * body formats a su command and runs it, counts successes and collects error text. It posts start
 * and end events on the shared EventBus and updates a status notification. A sticky refresh event
 * is posted first and a final status last, and the result is Success, or Failure when the input
 * arrays are missing or empty.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.work.ListenableWorker;

import com.lorsaza.gphone.app2sd.root.RootBatchHandleAppsWorker;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.Locale;

import org.json.JSONObject;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.jvm.functions.Function2;

@DebugMetadata(
   c = "com.lorsaza.gphone.app2sd.root.RootBatchHandleAppsWorker$_DoFreezeAppsWork$2",
   f = "RootBatchHandleAppsWorker.kt",
   l = {},
   m = "invokeSuspend"
)
public final class FreezeAppsWorkCoroutine extends AbstractIndexedTask implements Function2<Object, Object, Object> {
   // JSON input set by create and read as a JSONObject in invokeSuspend.
   public Object inputJson;
   public final RootBatchHandleAppsWorker worker;
   public final Context context;
   // Slice number from the caller, used in the log lines and in the status notification.
   public final int workSlice;

   public FreezeAppsWorkCoroutine(int workSlice, Context context, RootBatchHandleAppsWorker worker, Continuation continuation) {
      super(2, continuation);
      this.worker = worker;
      this.context = context;
      this.workSlice = workSlice;
   }

   @Override
   public final Object invoke(Object input, Object continuation) {
      // Each call builds a new instance for the given JSON and continuation, then runs its body at
      // once with a Unit result.
      return ((FreezeAppsWorkCoroutine)(Object)this.create((JSONObject)input, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Continuation<Unit> create(Object input, Continuation<?> continuation) {
      RootBatchHandleAppsWorker worker = this.worker;
      Context context = this.context;
      int workSlice = this.workSlice;
      FreezeAppsWorkCoroutine coroutine = new FreezeAppsWorkCoroutine(workSlice, context, worker, continuation);
      coroutine.inputJson = input;
      return (Continuation<Unit>)(Continuation)coroutine;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // Rethrows when the resumed result is a failure, before any work starts.
      ResultKt.throwOnFailure(result);
      JSONObject input = (JSONObject)this.inputJson;
      // Slice index from the worker's input data, -1 when the "ws" key is absent. It only appears
      // in the log lines.
      int slice = this.worker.getInputData().getInt("ws", -1);
      String runMessage = "RootBatchHandleAppsWorker(" + this.workSlice + ") run, #" + this.worker.getId() + ", work slice #" + slice;
      // The "_t" timestamp, 0 when absent, is passed to the logger setup together with the run
      // message.
      long timestamp = input.optLong("_t", 0L);
      Context context = this.context;
      LogFileManager.initLogger(context, runMessage, timestamp);
      String[] packages = CommonUtils.optStringArray(input, "pkgs");
      String[] appNames = CommonUtils.optStringArray(input, "ans");
      ListenableWorker.Result workResult;
      // appNames is indexed with the same positions as packages, so it must be at least as long as
      // packages.
      if(packages != null && packages.length != 0 && appNames != null && appNames.length != 0) {
         int busId = LifecycleHelper.busId;
         EventBus bus = LifecycleHelper.Holder.INSTANCE;
         // The old sticky status is cleared and one shared refresh event, created on first use, is
         // posted as sticky, so subscribers that register later still receive it.
         bus.removeStickyEvent(StatusPoster.StatusEvent.class);
         if(StatusPoster.refreshEvent == null) {
            StatusPoster.refreshEvent = new StatusPoster.RefreshEvent();
         }

         bus.postSticky(StatusPoster.refreshEvent);
         StringBuilder errors = new StringBuilder();
         int count = packages.length;
         int frozen = 0;
         int index = 0;

         while(true) {
            // After the last package, the code logs the frozen/total count and posts the joined
            // error text with the success count, then returns Success even if every app failed.
            // Example: 3 packages with 1 failure logs "root freeze 2/3 apps".
            if(index >= count) {
               LogFileManager.isLogEnabled(context, "root freeze " + frozen + "/" + count + " apps");
               StatusPoster.postStatus(errors.toString(), frozen);
               LogFileManager.isLogEnabled(context, "RootBatchHandleAppsWorker(" + this.workSlice + ") finished, #" + this.worker.getId() + ", work slice #" + slice);
               workResult = new ListenableWorker.Result.Success();
               break;
            }

            String packageName = packages[index];
            // A null or empty package name is skipped with no event and no notification, but it
            // still counts in the total.
            if(!TextUtils.isEmpty(packageName)) {
               String appName = appNames[index];
               this.worker.getClass();
               RootBatchHandleAppsWorker.showStatusNotification(context, this.workSlice, appName, index, count);
               // Start event for this app: flag true here, false on the end event below, with no
               // label yet.
               ResultHolder startEvent = new ResultHolder();
               startEvent.title = packageName;
               startEvent.summary = appName;
               startEvent.flag = true;
               startEvent.label = null;
               int eventBusId = LifecycleHelper.busId;
               EventBus eventBus = LifecycleHelper.Holder.INSTANCE;
               eventBus.post(startEvent);
               RootBatchHandleAppsWorker.initStrings();
               String commandFormat = RootBatchHandleAppsWorker.WorkLauncher.getMStringE();
               Locale locale = Locale.US;
               // Locale.US keeps the command formatting independent of the device locale.
               // A hidden string that stays hidden (null) gives no command: each app then fails.
               String command = commandFormat == null ? null : String.format(locale, commandFormat, Arrays.copyOf(new Object[]{packageName}, 1));
               StringBuilder output = new StringBuilder();
               String error;
               // An app succeeds only when the command exists and su returns exit code 0.
               // Otherwise the error text is taken from the captured output.
               if(command != null && RootUtils.runSuCommand(command, output) == 0) {
                  error = null;
               } else {
                  error = RootBatchHandleAppsWorker.extractErrorMessage(output);
               }

               if(error == null) {
                  ++frozen;
                  LogFileManager.isLogEnabled(context, "root freeze " + packageName + " app okay");
               } else {
                  LogFileManager.isLogEnabled(context, "failed to freeze " + packageName + ", " + error);
                  // Errors are separated by newlines, and each one is a localized prefix with the
                  // app name, a space and the error.
                  if(errors.length() > 0) {
                     errors.append('\n');
                  }

                  errors.append(context.getString(2131886120, appName));
                  errors.append(' ');
                  errors.append(error);
               }

               ResultHolder endEvent = new ResultHolder();
               endEvent.title = packageName;
               endEvent.summary = appName;
               endEvent.flag = false;
               // The end event carries the error text, or null when the freeze worked.
               endEvent.label = error;
               eventBus.post(endEvent);
            }

            ++index;
         }
      } else {
         // Missing or empty input: the failure is logged, the sticky status is reset the same way,
         // an empty status with count 0 is posted, and the result is Failure.
         StringBuilder failure = FirebaseComponents.builderWithInt("RootBatchHandleAppsWorker(", this.workSlice, ") failed to run, #").append(this.worker.getId()).append(", work slice #").append(slice);
         LogFileManager.isLogEnabled(context, failure.toString());
         int busId = LifecycleHelper.busId;
         EventBus bus = LifecycleHelper.Holder.INSTANCE;
         bus.removeStickyEvent(StatusPoster.StatusEvent.class);
         if(StatusPoster.refreshEvent == null) {
            StatusPoster.refreshEvent = new StatusPoster.RefreshEvent();
         }

         bus.postSticky(StatusPoster.refreshEvent);
         StatusPoster.postStatus((String)null, 0);
         workResult = new ListenableWorker.Result.Failure();
      }

      return workResult;
   }
}
