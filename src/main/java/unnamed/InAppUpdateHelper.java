/*
 * Runs Play in-app updates for an activity through a shared view model. UpdateViewModel creates
 * the helper, registers a listener that posts install states into installState, and asks for
 * update info. allowedUpdateTypes holds a bitmask in which 1 is flexible and 2 is immediate. A
 * window implementing Listener starts the flow only when the view model's updateType is fully
 * allowed. showUpdateSnackbar shows at most one snackbar per view model, and its action completes
 * the update.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;

public final class InAppUpdateHelper {
   @NonNull
   public final AppUpdateManager appUpdateManager;

   public InAppUpdateHelper() {
      // AppUpdateManagerFactory.create may throw here; UpdateViewModel catches that and carries on
      // without a helper.
      this.appUpdateManager = AppUpdateManagerFactory.create(BaseApplication.getInstance());
   }

   public static void showUpdateSnackbar(@NonNull final FragmentActivity activity) {
      InAppUpdateHelper.UpdateViewModel model = InAppUpdateHelper.UpdateViewModel.of(activity);
      // snackShown lives in the view model, which outlives configuration changes, so a recreated
      // activity does not show the snackbar again.
      if (!model.snackShown) {
         model.snackShown = true;
         // -2 is Snackbar.LENGTH_INDEFINITE, so the bar stays until it is dismissed or its action
         // is tapped.
         Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content), activity.getString(2131886199), -2);
         snackbar.setAction(activity.getString(2131886280).toUpperCase(LocaleHelper.getAppLocale()), new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
               // The view model is looked up again at click time; ViewModelProvider returns the
               // same instance for this activity.
               InAppUpdateHelper.UpdateViewModel viewModel = InAppUpdateHelper.UpdateViewModel.of(activity);
               InAppUpdateHelper helper = viewModel.helper;
               if (helper != null) {
                  try {
                     helper.appUpdateManager.completeUpdate();
                     // Posting null clears the observed install state once completion has been
                     // requested.
                     viewModel.installState.postValue(null);
                  } catch (Throwable e) {
                     BaseApplication.reportError("failed to complete in-app update", e);
                  }
               }
            }
         });
         (new SnackbarTinter(activity, snackbar)).tintActionTextColor();
         snackbar.show();
      }

   }

   /**
    * Holds update state per activity: the optional helper, the latest install state, the
    * allowed-type mask, the pending update info and the requested type.
    */
   public static final class UpdateViewModel extends ViewModel {
      @Nullable
      public final InAppUpdateHelper helper;
      @NonNull
      public final MutableLiveData<InstallState> installState;
      @NonNull
      public final InstallStateUpdatedListener installListener;
      @NonNull
      public final DistinctLiveData<Integer> allowedUpdateTypes;
      @Nullable
      public AppUpdateInfo updateInfo = null;
      /**
       * 0 means no update requested; 1 flexible and 2 immediate, the same bits that typeName
       * reads.
       */
      public int updateType = 0;
      public boolean snackShown;

      public UpdateViewModel() {
         // If helper creation fails, helper stays null and every later Play call is skipped.
         InAppUpdateHelper helper = null;
         try {
            helper = new InAppUpdateHelper();
         } catch (Throwable e) {
         }

         this.helper = helper;
         // The listener is kept in a field so that onCleared unregisters the same instance.
         this.installListener = new InstallStateUpdatedListener() {
            @Override
            public final void onStateUpdate(InstallState state) {
               UpdateViewModel.this.installState.postValue(state);
            }
         };
         if (this.helper != null) {
            this.helper.appUpdateManager.registerListener(this.installListener);
         }

         this.installState = new MutableLiveData<>();
         this.allowedUpdateTypes = new DistinctLiveData<>();
         if (this.helper != null) {
            try {
               // The info request is asynchronous, with results delivered to the listeners; errors
               // thrown while setting it up are swallowed.
               Task<AppUpdateInfo> task = this.helper.appUpdateManager.getAppUpdateInfo();
               task.addOnSuccessListener(new UpdateInfoListener(this));
               task.addOnFailureListener(new UpdateCheckFailureListener());
            } catch (Throwable e) {
            }
         }

      }

      @NonNull
      public static InAppUpdateHelper.UpdateViewModel of(@NonNull FragmentActivity activity) {
         return new ViewModelProvider(activity).get(InAppUpdateHelper.UpdateViewModel.class);
      }

      /**
       * Names the bits in a type mask: 3 gives "immediate" and "flexible" joined by
       * MiscHelpers.joinAll with " & ", 2 gives "immediate", 0 gives "none".
       */
      public static String typeName(int types) {
         String flexible = null;
         String immediate;
         if ((types & 2) == 2) {
            immediate = "immediate";
         } else {
            immediate = null;
         }

         if ((types & 1) == 1) {
            flexible = "flexible";
         }

         if (immediate == null && flexible == null) {
            return "none";
         } else {
            return immediate != null && flexible != null ? MiscHelpers.joinAll(immediate, " & ", flexible) : (immediate != null ? immediate : flexible);
         }
      }

      /**
       * Every bit of updateType must be in the allowed mask, and a null mask counts as 0. For
       * example, type 2 with mask 3 gives 3 & 2 = 2 and true; with mask 1 it gives 0 and false.
       */
      public final boolean isUpdateTypeAllowed() {
         if (this.updateType == 0) {
            return false;
         } else {
            Integer allowed = this.allowedUpdateTypes.getValue();
            int allowedTypes;
            if (allowed == null) {
               allowedTypes = 0;
            } else {
               allowedTypes = allowed;
            }

            return (allowedTypes & this.updateType) == this.updateType;
         }
      }

      @Override
      public final void onCleared() {
         // Without a helper the listener was never registered.
         if (this.helper != null) {
            InstallStateUpdatedListener listener = this.installListener;
            this.helper.appUpdateManager.unregisterListener(listener);
         }

      }

      public final void startUpdate(@NonNull Activity activity, int requestCode) {
         int type = this.updateType;
         InAppUpdateHelper helper = this.helper;
         if (helper != null) {
            if (this.updateInfo == null) {
               Logger2.log(activity, "start update flow error: app update info is null!");
            } else {
               DistinctLiveData<Integer> allowedTypes = this.allowedUpdateTypes;
               Integer allowed = allowedTypes.getValue();
               if (allowed == null) {
                  Logger2.log(activity, "start update flow error: no allowed update type!");
               } else if ((allowed & type) == type && (type == 1 || type == 2)) {
                  // Maps the bits to AppUpdateType values: 2 becomes IMMEDIATE (1) and 1 becomes
                  // FLEXIBLE (0).
                  int appUpdateType = type == 2 ? 1 : 0;
                  AppUpdateInfo info = this.updateInfo;

                  boolean started;
                  try {
                     started = helper.appUpdateManager.startUpdateFlowForResult(info, activity, AppUpdateOptions.defaultOptions(appUpdateType), requestCode);
                  } catch (Throwable e) {
                     BaseApplication.reportError("failed to start app update flow", e);
                     started = false;
                  }

                  // Info and allowed types are reset to null and 0 whether or not the flow
                  // started, so one info object drives at most one attempt.
                  this.updateInfo = null;
                  allowedTypes.setValueOrDispatch(0, true);
                  // A false result is reported here as well; a thrown exception was already
                  // reported above.
                  if (!started) {
                     BaseApplication.reportError("start update flow error: failed to start!",
                             new Exception("start update flow error: failed to start!"));
                  }
               } else {
                  Logger2.log(activity, "start update flow error: request update type (" + typeName(type) + ") is not allowed!");
               }
            }
         }

      }
   }

   /** A window's part in the check: once the allowed update types are known, its update type starts when allowed. */
   public interface Listener {
      /**
       * Called once the allowed update types are known; it does nothing unless isUpdateTypeAllowed
       * passes.
       */
      default void onAllowedUpdateTypes(FragmentActivity activity, int requestCode) {
         UpdateViewModel model = UpdateViewModel.of(activity);
         if (model.isUpdateTypeAllowed()) {
            model.startUpdate(activity, requestCode);
         }
      }
   }
}
