package unnamed;

import androidx.fragment.app.FragmentActivity;

import com.lorsaza.gphone.app2sd.wnd.BatchMoveAppsWnd;
import com.lorsaza.gphone.app2sd.wnd.NotiWnd;
import com.lorsaza.gphone.app2sd.wnd.PrefWnd;
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

import java.util.ArrayList;

/**
 * When sizes arrive, opens the batch move window with the listed packages, minus the ignored ones.
 */
public final class NotiActionListener implements PkgSizeManager.SizeCallback {
	public final NotiWnd window;
	public final PkgSizeManager helper;

	public NotiActionListener(NotiWnd wnd, PkgSizeManager manager) {
		this.window = wnd;
		this.helper = manager;
	}

	@Override
	public final void onResult(boolean canceled, boolean isCached) {
		String[] pkgArr = this.helper.listPackages(this.window, 1, 4, false, true, false);
		int i = 0;
		// With no packages listed, no window opens, and the dialog is still dismissed.
		if (pkgArr.length > 0) {
			ArrayList arrayList = new ArrayList(pkgArr.length);
			int length = pkgArr.length;
			while (i < length) {
				String str = pkgArr[i];
				if (!PrefWnd.isPackageIgnored(this.window, str)) {
					arrayList.add(str);
				}
				i++;
			}
			// The list may be empty when every package is ignored, and the window is still
			// started.
			BatchMoveAppsWnd.start(this.window, arrayList, false, 102, false);
		}
		String key = ProgressDialogFragment.TAG;
		// The dialog is dismissed only when its activity is gone or still usable. Any exception
		// from dismissal is swallowed.
		ProgressDialogFragment dialog = (ProgressDialogFragment) this.window.getSupportFragmentManager().findFragmentByTag(ProgressDialogFragment.TAG);
		if (dialog != null) {
			FragmentActivity activity = dialog.getActivity();
			if (activity == null || !blBaseGgFrgWnd.IsWndInvalid(activity)) {
				try {
					dialog.dismissSafely();
				} catch (Exception e) {
				}
			}
		}
	}
}
