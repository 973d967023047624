/*
 * Click handler tied to one app entry in the storage window; on click it opens the about window
 * from the fragment's activity, passing the entry's label, the stored resource id and the stored
 * text.
 */
package unnamed;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.lorsaza.gphone.app2sd.wnd.AboutWnd;
import com.lorsaza.gphone.app2sd.wnd.AppStorageWnd;

public final class AboutClickListener implements View.OnClickListener {
	public final AppStorageWnd fragment;
	public final int resId;
	public final AppInfoEntry info;
	public final String content;

	public AboutClickListener(AppStorageWnd appStorageWnd, int i, AppInfoEntry appInfoEntry, String str) {
		this.fragment = appStorageWnd;
		this.resId = i;
		this.info = appInfoEntry;
		this.content = str;
	}

	@Override
	public final void onClick(View view) {
		AppStorageWnd appStorageWnd = this.fragment;
		// requireActivity throws IllegalStateException when the fragment is no longer attached, so
		// a click after detach fails instead of doing nothing.
		FragmentActivity activity = appStorageWnd.requireActivity();
		String str = this.info.label;
		AboutWnd.startWithExtras(activity, appStorageWnd, false, this.resId, str, this.content, -1);
	}
}
