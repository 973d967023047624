/*
 * Static, stateless helpers, each a single framework call, field read, constructor or cast on
 * types such as View, WindowInsets, Insets, PackageManager, StorageVolume and Context. No state is
 * kept, so calls can be made in any order and from any caller that may use the wrapped API.
 */
package unnamed;

import android.app.usage.UsageStats;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ModuleInfo;
import android.content.pm.PackageManager;
import android.graphics.Insets;
import android.graphics.Matrix;
import android.os.storage.StorageVolume;
import android.view.View;
import android.view.WindowInsets;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import java.util.concurrent.Executor;

final public class ApiCompat3 {
	public static void setBounds(View v, int left, int top, int right, int bottom) {
		// Sets all four edges in one call, so the view's size follows from right minus left and
		// bottom minus top.
		v.setLeftTopRightBottom(left, top, right, bottom);
	}

	public static AccessibilityNodeInfo.AccessibilityAction getActionPageRight() {
		return AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_RIGHT;
	}

	public static AccessibilityNodeInfo.AccessibilityAction getActionPageDown() {
		return AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_DOWN;
	}

	public static void transformToGlobal(View v, Matrix globalMatrix) {
		v.transformMatrixToGlobal(globalMatrix);
	}

	public static Insets getTappableInsets(WindowInsets wi) {
		// Returns the insets where the system can take taps away from the app.
		return wi.getTappableElementInsets();
	}

	public static void requireModuleInfo(PackageManager pm, String packageName) throws PackageManager.NameNotFoundException {
		// The returned ModuleInfo is discarded: the call is useful only for the
		// NameNotFoundException it throws when the package is not a known module under the given
		// flags.
		pm.getModuleInfo(packageName, 131072);
	}

	public static boolean isHorizontallyScrollable(TextView tv) {
		return tv.isHorizontallyScrollable();
	}

	public static int getRightInset(Insets insets) {
		return insets.right;
	}

	public static Intent createOpenTreeIntent(StorageVolume sv) {
		return sv.createOpenDocumentTreeIntent();
	}

	public static int getRightInsetValue(Insets insets) {
		return insets.right;
	}

	public static void setStableInsets(WindowInsets.Builder wib, Insets stableInsets) {
		wib.setStableInsets(stableInsets);
	}

	public static ModuleInfo getModuleInfo(PackageManager pm, String packageName) throws PackageManager.NameNotFoundException {
		// Uses flags 0, unlike requireModuleInfo, and hands the ModuleInfo back to the caller.
		return pm.getModuleInfo(packageName, 0);
	}

	public static ModuleInfo castToModuleInfo(Object moduleInfo) {
		// A null argument passes through as null; any non-null object of another type throws
		// ClassCastException.
		return (ModuleInfo) moduleInfo;
	}

	public static Insets getMandatoryGestureInsets(WindowInsets wi) {
		return wi.getMandatorySystemGestureInsets();
	}

	public static void setTransitionAlpha(View v, float alpha) {
		v.setTransitionAlpha(alpha);
	}

	public static long getTotalTimeVisible(UsageStats us) {
		// UsageStats reports this time in milliseconds.
		return us.getTotalTimeVisible();
	}

	public static boolean bindServiceCompat(int flags, Context ctx, Intent service, ServiceConnection conn, Executor exec) {
		// The parameters are in a different order than the platform call: flags come first here,
		// and the executor and connection are swapped when forwarded.
		return ctx.bindService(service, flags, exec, conn);
	}

	public static int getLeftInset(Insets insets) {
		return insets.left;
	}

	public static Insets getMandatoryGestureInsetsCopy(WindowInsets wi) {
		return wi.getMandatorySystemGestureInsets();
	}

	public static WindowInsets.Builder newWindowInsetsBuilder() {
		// The builder starts with no insets set; setStableInsets can then fill it before building.
		return new WindowInsets.Builder();
	}
}
