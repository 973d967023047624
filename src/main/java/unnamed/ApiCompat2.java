/*
 * Static one-line wrappers around platform APIs from newer Android releases: window metrics,
 * application exit records, window insets and their controller, all-files storage access, SDK
 * extensions, accessibility event copies and SparseArray lookup. No method checks the running API
 * level, so a caller must do that before calling.
 */
package unnamed;

import android.app.ApplicationExitInfo;
import android.graphics.Insets;
import android.graphics.Rect;
import android.os.Environment;
import android.os.ext.SdkExtensions;
import android.util.SparseArray;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowMetrics;
import android.view.accessibility.AccessibilityEvent;

public final class ApiCompat2
{
	public static Rect getWindowBounds(WindowMetrics windowMetrics)
    {
		return windowMetrics.getBounds();
	}

	public static Rect getMaximumWindowBounds(WindowMetrics windowMetrics)
	{
		return windowMetrics.getBounds();
	}

	public static long getTimestamp(ApplicationExitInfo applicationExitInfo)
	{
		return applicationExitInfo.getTimestamp();
	}

	public static int getImportance(ApplicationExitInfo applicationExitInfo)
	{
		return applicationExitInfo.getImportance();
	}

	public static void removeInsetsChangedListener(WindowInsetsController windowInsetsController, InsetsVisibilityListener insetsVisibilityListener)
	{
		windowInsetsController.removeOnControllableInsetsChangedListener(insetsVisibilityListener);
	}

	public static int systemGesturesType()
	{
		return WindowInsets.Type.systemGestures();
	}

	/**
	 * The int is an insets type mask such as systemGesturesType or tappableElementType returns.
	 * The result ignores whether those insets are currently shown.
	 */
	public static Insets getInsetsIgnoringVisibility(WindowInsets windowInsets, int i)
	{
		return windowInsets.getInsetsIgnoringVisibility(i);
	}

	/**
	 * Passing 0 as the appearance with 8 as the mask clears only the masked appearance bit and
	 * leaves the other bits unchanged.
	 */
	public static void clearLightStatusBars(WindowInsetsController windowInsetsController)
	{
		windowInsetsController.setSystemBarsAppearance(0, 8);
	}

	/**
	 * Plain cast: any object that is not an ApplicationExitInfo throws ClassCastException.
	 */
	public static ApplicationExitInfo asExitInfo(Object obj)
	{
		return (ApplicationExitInfo) obj;
	}

	public static boolean hasAllFilesAccess()
	{
		return Environment.isExternalStorageManager();
	}

	public static WindowInsetsController getInsetsController(View view)
	{
		return view.getWindowInsetsController();
	}

	public static long getTimestampMillis(ApplicationExitInfo applicationExitInfo)
	{
		return applicationExitInfo.getTimestamp();
	}

	public static int getExtensionVersion()
	{
		return SdkExtensions.getExtensionVersion(1000000);

	}

	/**
	 * Uses the copy constructor, so the returned event is a new object built from the given one.
	 */
	public static AccessibilityEvent copyAccessibilityEvent(AccessibilityEvent accessibilityEvent)
	{
		return new AccessibilityEvent(accessibilityEvent);
	}

	public static int getProcessId(ApplicationExitInfo applicationExitInfo)
	{
		return applicationExitInfo.getPid();
	}

	public static void showInsets(WindowInsetsController windowInsetsController, int i)
	{
		windowInsetsController.show(i);
	}

	public static int tappableElementType()
	{
		return WindowInsets.Type.tappableElement();
	}

	/**
	 * Same scheme as clearLightStatusBars, with mask 16: only that bit is cleared.
	 */
	public static void clearLightNavigationBars(WindowInsetsController windowInsetsController)
	{
		windowInsetsController.setSystemBarsAppearance(0,16);
	}

	public static WindowInsets consumedInsets()
	{
		return WindowInsets.CONSUMED;
	}

	public static int navigationBarsType()
	{
		return WindowInsets.Type.navigationBars();
	}

	public static long getResidentMemory(ApplicationExitInfo applicationExitInfo)
	{
		return applicationExitInfo.getRss();
	}

	public static boolean containsKey(SparseArray<?> sparseArray, int i)
	{
		return sparseArray.contains(i);
	}

}
