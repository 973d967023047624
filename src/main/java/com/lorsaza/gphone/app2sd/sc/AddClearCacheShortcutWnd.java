/*
 * Answers a launcher's create-shortcut request without showing any UI. It builds a "clear_cache"
 * shortcut whose intent opens the app's entry activity on screen id 2 in a fresh task, returns it
 * through createShortcutResultIntent with RESULT_OK, and finishes at once.
 */
package com.lorsaza.gphone.app2sd.sc;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.lorsaza.gphone.app2sd.R;

import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;
import unnamed.BaseApplication;
import unnamed.CoreApp;
import unnamed.LaunchFlowActivity;

public final class AddClearCacheShortcutWnd extends blBaseGgFrgWnd {

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The empty FrameLayout gives the window a content view during its short life.
		FrameLayout view = new FrameLayout(this);
		setContentView(view);

		Class entryClass = ((CoreApp) BaseApplication.getInstance()).getEntryClass();
		Intent entryIntent = new Intent(this, entryClass);
		entryIntent.putExtra(LaunchFlowActivity.EXTRA_SCREEN_ID, 2);
        // setFlags replaces any earlier flags, so it must come before addFlags; together they
        // start the entry activity in a new task and clear any existing one.
        entryIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		entryIntent.setAction(Intent.ACTION_VIEW);
		entryIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

		// "clear_cache" is the shortcut id.
		ShortcutInfoCompat.Builder builder = new ShortcutInfoCompat.Builder(this, "clear_cache");
		String shortcutName = getString(R.string.sc_clear_cache);
		builder.setShortLabel(shortcutName);
		builder.setIcon(IconCompat.createWithResource(getResources(), getPackageName(), R.drawable.ic_launcher_round));
		builder.setIntents(new Intent[]{entryIntent});
		builder.setAlwaysBadged();
		// build() checks the label and the intents before the shortcut is used.
		ShortcutInfoCompat info = builder.build();

		Intent deliverIntent = ShortcutManagerCompat.createShortcutResultIntent(this, info);
		// The result must be set before finish so the launcher receives the shortcut intent.
		setResult(RESULT_OK, deliverIntent);
		finish();
	}

}
