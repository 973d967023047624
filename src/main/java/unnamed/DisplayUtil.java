/*
 * Static display helpers that cache density and scaledDensity from the first usable context,
 * convert between dp and px with them, label rotation values and measure display sizes. Size
 * queries take a window-metrics path on Android 11 or later and otherwise read a Display.
 * getMaximumSize rethrows any failure unchecked via sneakyThrow.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Insets;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.view.WindowMetrics;

import androidx.core.view.WindowInsetsCompat;
import androidx.window.core.Bounds;
import androidx.window.layout.util.ContextCompatHelperApi30;

public final class DisplayUtil {
   public static float scaledDensity = 1.0F;
   /**
    * Stays 1.0 until initDensity succeeds; the conversions treat exactly 1.0 as identity.
    */
   public static float density = 1.0F;
   /**
    * Set whenever resources are non-null, even if reading the metrics threw, so later calls never
    * retry and the densities can stay at 1.0.
    */
   public static boolean initialized = false;

   /**
    * Maps 0 to 3 to quarter-turn labels; any other value gives a label carrying the raw number.
    */
   public static String rotationToString(int display) {
      switch (display) {
         case 0:
            return "R_0";
         case 1:
            return "R_90";
         case 2:
            return "R_180";
         case 3:
            return "R_270";
         default:
            return MiscHelpers.concatWithInt("R_unknown(", display, ")");
      }
   }

   public static Display getDisplay(Context context) {
      Display display = null;
      // On SDK 30 or later the context's own display is tried first; a null result or
      // UnsupportedOperationException falls through to the window manager's default display.
      if (Build.VERSION.SDK_INT >= 30) {
         try {
            display = DisplayCompat.getDisplay(context);
            if (display != null) {
               return display;
            }
         } catch (UnsupportedOperationException ignored) {
         }
      }

      WindowManager wm = (WindowManager) context.getSystemService("window");
      if (wm == null) {
         throw new UnsupportedOperationException("check why wm is null!");
      } else {
         return wm.getDefaultDisplay();
      }
   }

   public static void initDensity(Context context) {
      if (context != null) {
         if (!initialized) {
            Resources resources = context.getResources();
            if (resources != null) {
               try {
                  DisplayMetrics displayMetrics = resources.getDisplayMetrics();
                  density = displayMetrics.density;
                  scaledDensity = displayMetrics.scaledDensity;
               } catch (Exception ignored) {
               }

               initialized = true;
            }
         }
      }
   }

   public static void getDisplaySize(Context context, Point size) {
      // Older releases use the display size; newer ones take the current window bounds and
      // subtract the navigation-bar and cutout insets regardless of visibility, horizontal insets
      // from the width and vertical ones from the height.
      if (!DeviceChecks.isAndroid11OrLater()) {
         Display display = getDisplay(context);
         display.getSize(size);
      } else {
         WindowManager windowManager;
         if (context instanceof Activity) {
            windowManager = ((Activity) context).getWindowManager();
         } else {
            windowManager = context.getSystemService(WindowManager.class);
         }

         WindowMetrics windowMetrics = DisplayCompat.getCurrentWindowMetrics(windowManager);
         Insets insets = ApiCompat2.getInsetsIgnoringVisibility(windowMetrics.getWindowInsets(), ApiCompat2.navigationBarsType() | DisplayCompat.displayCutoutType());
         int insetsWidth = ApiCompat3.getRightInset(insets) + insets.left;
         int insetsHeight = CompatApi.getTopInset(insets) + CompatApi.getBottomInsetCopy(insets);
         Rect bounds = ApiCompat2.getWindowBounds(windowMetrics);
         size.x = bounds.width() - insetsWidth;
         size.y = bounds.height() - insetsHeight;
      }
   }

   public static float dpToPx(float dp) {
      // Multiplies by density unless it is exactly 1.0; e.g. density 2.75 turns 16dp into 44px.
      return density == 1.0F ? dp : dp * density;
   }

   public static int pxToDpRounded(float px) {
      // Adding 0.5 before truncating rounds half up for non-negative input; e.g. 44px at density
      // 2.75 gives 16.
      return (int) (pxToDp(px) + 0.5F);
   }

   public static float pxToDp(float px) {
      return density == 1.0F ? px : px / density;
   }

   public static int dpToPxRounded(int dp) {
      // E.g. 10dp at density 2.625 gives 26.25 plus 0.5, truncated to 26.
      return (int) (dpToPx(dp) + 0.5F);
   }

   public static void getMaximumSize(Context context, Point size) {
      try {
         // Only an Activity on Android 11 or later uses maximum window metrics; every other
         // context gets the display's real size.
         if (DeviceChecks.isAndroid11OrLater() && context instanceof Activity) {
            getMaximumSizeFromActivity((Activity) context, size);
         } else {
            getDisplay(context).getRealSize(size);
         }
      } catch (Throwable thrown) {
         // Rethrows the original throwable, checked ones included, without wrapping or a throws
         // clause.
         throw sneakyThrow(thrown);
      }
   }

   private static void getMaximumSizeFromActivity(Activity context, Point size) throws Exception {
      androidx.window.layout.WindowMetricsCalculator.getOrCreate();
      int sdkInt = Build.VERSION.SDK_INT;
      Rect maxBounds;
      // SDK 30 or later reads the maximum window bounds; older releases build a rect at origin 0,0
      // from the display's real size.
      if (sdkInt >= 30) {
         maxBounds = ApiCompat2.getMaximumWindowBounds(context.getSystemService(WindowManager.class).getMaximumWindowMetrics());
      } else {
         Display defaultDisplay = ((WindowManager) context.getSystemService("window")).getDefaultDisplay();
         Point realSize = new Point();
         defaultDisplay.getRealSize(realSize);
         maxBounds = new Rect(0, 0, realSize.x, realSize.y);
      }

      if (sdkInt >= 30) {
         if (sdkInt < 30) {
            throw new Exception("Incompatible SDK version");
         }
         ContextCompatHelperApi30.INSTANCE.currentWindowInsets(context);
      } else {
         new WindowInsetsCompat.Builder().build();
      }

      // The bounds are copied into a new Rect, whose width and height become the result.
      Bounds windowBounds = new Bounds(maxBounds);
      Rect bounds = new Rect(windowBounds.getLeft(), windowBounds.getTop(), windowBounds.getRight(), windowBounds.getBottom());
      size.x = bounds.width();
      size.y = bounds.height();
   }

   // Rethrows any throwable unchanged without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
