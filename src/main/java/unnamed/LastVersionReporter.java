/*
 * Detects a change in the app's version code and, when it finds one, stores the new code and
 * resets history and analytics state.
 */
package unnamed;

import android.content.pm.PackageInfo;

public final class LastVersionReporter extends JsonWorker {
   public final BaseAnalyticsHolder versionTracker;

   public LastVersionReporter(UsageTracker tracker) {
      this.versionTracker = tracker;
   }

   @Override
   public final void run() {
      BaseApplication app = BaseApplication.getInstance();
      PackageInfo info = PackageUtils.getPackageInfo2(app, app.getPackageName());
      long versionCode;
      if(info != null) {
         versionCode = PackageUtils.getVersionCode(info);
      } else {
         // With no package info the current code counts as 0.
         versionCode = 0L;
      }

      MmkvStore store = ServiceLocator.getStore(app, "_Analytics");
      long lastVersionCode = store.getLong("lvc2");
      if(lastVersionCode == 0L) {
         // A stored long of 0 falls back to the old int key, e.g. lvc2 0 and lvc 41 gives 41,
         // which differs from a current 42.
         lastVersionCode = (long)store.getInt(0, "lvc");
      }

      if(lastVersionCode != versionCode) {
         MmkvStore.Editor editor = store.new Editor();
         editor.putLong(versionCode, "lvc2");
         // The old int key is dropped so later runs read only lvc2.
         editor.remove("lvc");
         editor.apply(true);
         HistoryUtil.reset(app);
         this.versionTracker.initializeAnalytics(app);
      }
   }
}
