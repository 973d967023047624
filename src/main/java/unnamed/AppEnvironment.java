/*
 * Answers two questions about the device through a Context: whether a named package is installed
 * on external storage, read from its ApplicationInfo flags, and how many times the device has
 * booted, read from the global settings. Also exposes two public arrays of Base64-encoded strings.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

public final class AppEnvironment {

   public static final String[] encodedNames = new String[]{"Y29tLmJpZ3RpbmNhbi5hbmRyb2lkLmFkZnJlZQ==", "b3JnLmFkYXdheQ==", "Y29tLmhleHZpZXcuYW5kcm9pZC5uZXRzcGVjdG9y", "Y29tLmhleHZpZXcuYW5kcm9pZC5uZXRzcGVjdG9ycHJv", "Y29tLmFka2lsbGVyLm1vYmk="};
   public static final String[] encodedNamesSecondary = new String[]{"YWRtb2Iu", "YWR3aGlybC4=", "ZG91YmxlY2xpY2su", "Z29vZ2xlc3luZGljYXRpb24u"};


   public static boolean isOnExternalStorage(Context context, String packageName) {
      PackageManager manager = HistoryUtil.getPackageManager(context);
      // An unknown package throws NameNotFoundException, which leaves this false, so a missing app
      // reads as not on external storage.
      boolean onExternal = false;

      try {
         int flags = manager.getApplicationInfo(packageName, 0).flags;
         // ApplicationInfo.FLAG_EXTERNAL_STORAGE
         if((flags & 262144) != 0) {
            onExternal = true;
         }
      } catch (PackageManager.NameNotFoundException e) {
      }

      return onExternal;
   }

   public static int getBootCount(Context context) {
      // The boot_count global setting is read only on API 24 and above. Older releases, a missing
      // value and any read failure all give 0.
      if(Build.VERSION.SDK_INT >= 24) {
         try {
            return Settings.Global.getInt(context.getContentResolver(), "boot_count", 0);
         } catch (Exception e) {
            return 0;
         }
      }

      return 0;
   }
}
