/*
 * Shows a list of apps that arrives in intent extras or saved state, marks each as installed or
 * not once the shared size session has loaded, preselects every app that is not installed, and
 * opens the market details page for each selected package, one after another. The selection in
 * mSelectedPkgs is written by the row checkboxes, the select-all checkbox and loadApps, and the
 * install button is enabled only while it is non-empty. A click on install copies the selection
 * into mPendingInstallApps, and each activity result launches the next entry until the queue is
 * empty. The session is then reset and the list is rebuilt. loadApps builds the adapter only when
 * the window is visible, no adapter is set yet and no install queue is pending.
 */
package com.lorsaza.gphone.app2sd.IO;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.lorsaza.gphone.app2sd.R;
import com.lorsaza.gphone.app2sd.fragment.AppListHelper;
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

import unnamed.AppBaseWindow;
import unnamed.AppInfoEntry;
import unnamed.ActivityTracker;
import unnamed.AppSettings;
import unnamed.BaseApplication;
import unnamed.BroadcastUtil;
import unnamed.CoreApp;
import unnamed.CoroutineUtils;
import unnamed.FormatUtils;
import unnamed.InstallMessageHandler;
import unnamed.InterstitialAdManager;
import unnamed.LocaleHelper;
import unnamed.PackageChangeReceiver;
import unnamed.PkgSizeManager;
import unnamed.PurchaseActivity;
import unnamed.UsageTracker;
import unnamed.ViewUtils;

public class InstallAppsWnd extends AppBaseWindow implements AdapterView.OnItemClickListener, InterstitialAdManager.AdListener2 {

	/**
	 * These bundle keys serve both saved instance state and the launching intent's extras, where
	 * only the app list and the title are read.
	 */
	public static final String KEY_APP_LIST = InstallAppsWnd.class.getName() + ".aps";
	public static final String KEY_SELECTED_PKGS = InstallAppsWnd.class.getName() + ".sps";
	public static final String KEY_PENDING_QUEUE = InstallAppsWnd.class.getName() + ".tba";
	public static final String KEY_TITLE = InstallAppsWnd.class.getName() + ".dn";
	public static final String KEY_SORT_BY_SIZE = InstallAppsWnd.class.getName() + ".so";

	public PkgSizeManager mAppManager;
	public ArrayList<PseudoAppObj> mApps;
	public String mTitle;
	public ListView mListView;
	public TextView mCountTv;
	public Button mInstallBtn;
	/**
	 * Holds the package names of checked rows that are not installed, and installed packages never
	 * enter it.
	 */
	public HashSet<String> mSelectedPkgs;
	public CheckBox mSelectAllCb;
	/**
	 * Is true only while loadApps sets the select-all box itself, so that its listener does not
	 * rewrite the selection.
	 */
	public boolean mSuppressCheckBoxEvent;
	public PackageChangeReceiver mPackageReceiver;
	/**
	 * A null value means no install run is active, and otherwise it holds the packages still to
	 * open. loadApps does nothing while it is non-null.
	 */
	public ArrayList<String> mPendingInstallApps;
	public InstallMessageHandler mInstallMsgHdlr;
	/**
	 * AppOrderComparator reads this flag at compare time.
	 */
	public boolean mSortBySize;

	public final class AppListAdapter extends BaseAdapter {
		/**
		 * The checkbox's own tag holds the row position set in getView, and that position indexes
		 * mApps directly.
		 */
		public final CompoundButton.OnCheckedChangeListener mCheckChangeLs = new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				Integer idx = (Integer)button.getTag();

				PseudoAppObj ao = mApps.get(idx);
				if (ao == null)
					return;

				if (isChecked)
					mSelectedPkgs.add(ao.packageName);
				else
					mSelectedPkgs.remove(ao.packageName);

				updateInstallButton(InstallAppsWnd.this);
			}
		};

		public final LayoutInflater mInflater;
		public final StringBuilder mSb;

		public AppListAdapter() {
			mSb = new StringBuilder();
			mInflater = getLayoutInflater();
		}

		@Override
		public int getCount() {
			return mApps.size();
		}

		@Override
		public Object getItem(int position) {
			return mApps.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			// Inflates only for a new row. The checkbox is kept as the row's tag so that rebinding
			// and onItemClick can reach it without a lookup.
			if (view == null) {
				view = mInflater.inflate(R.layout.lsv_item0, parent, false);
				CheckBox checkBox0 = ViewUtils.findSubview(view, R.id.check0);
				view.setTag(checkBox0);
			}
			TextView labelTv = ViewUtils.findChildView(view, R.id.label);
			TextView detailTv = ViewUtils.findChildView(view, R.id.detail);
			TextView installedTv = ViewUtils.findChildView(view, R.id.installed);
			CheckBox checkBox = (CheckBox)view.getTag();

			PseudoAppObj ao = mApps.get(position);
			if (ao == null)
				return view;

			labelTv.setText(ao.label);
			installedTv.setVisibility(ao.installed ? View.VISIBLE : View.GONE);
			// Installed rows show the installed marker instead of a checkbox, so they cannot be
			// selected from the list.
			checkBox.setVisibility(ao.installed ? View.GONE : View.VISIBLE);
			if (!ao.installed) {
				// Detaches the listener before setChecked, so that rebinding a recycled row does
				// not fire it and change the selection for the previous position.
				checkBox.setOnCheckedChangeListener(null);
				checkBox.setChecked(mSelectedPkgs.contains(ao.packageName));
				checkBox.setTag(position);
				checkBox.setOnCheckedChangeListener(mCheckChangeLs);
			}

			// Reuses a single builder for every row. The detail text is the package name, then "v"
			// with the version, the formatted size and the installer in parentheses, each on its
			// own line and each present only when it is non-empty or, for size, positive.
			StringBuilder sb = mSb;
			sb.setLength(0);
			sb.append(ao.packageName);
			if (!TextUtils.isEmpty(ao.versionName)) {
				sb.append("\nv");
				sb.append(ao.versionName);
			}
			if (ao.size > 0) {
				sb.append('\n');
				sb.append(FormatUtils.formatFileSize(ao.size, 2, true, false));
			}
			if (!TextUtils.isEmpty(ao.installer)) {
				sb.append("\n(");
				sb.append(ao.installer);
				sb.append(')');
			}
			detailTv.setText(sb.toString());

			return view;
		}
	}

	public static void updateInstallButton(InstallAppsWnd self) {
		self.mInstallBtn.setEnabled(self.mSelectedPkgs.size() > 0);
	}

	/**
	 * Returns true only when a market intent was started. An empty queue is set to null and gives
	 * false, and a missing handler activity drops the whole queue, shows a toast and gives false.
	 * For example, with a queue of two packages, the first call launches one, the next result
	 * launches the other, and the third call finds the queue empty.
	 */
	public boolean installNext() {
		if (mPendingInstallApps == null)
			return false;

		if (mPendingInstallApps.size() == 0) {
			mPendingInstallApps = null;
			return false;
		}

		// Takes the head of the queue, so packages open in the order they were queued.
		String pkgName = mPendingInstallApps.remove(0);
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkgName));
		try {
			// Request code 100 is the code that onActivityResultFragments matches to advance the
			// queue.
			startActivityForResult(i, 100);
		} catch (ActivityNotFoundException e) {
			mPendingInstallApps = null;
			Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
			return false;
		}

		return true;
	}

	@Override
	public void onActivityResultFragments(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 100:
			// Ignores the result code, so every return from the market advances the queue. Once
			// installNext returns false, the run is over: the session is reset and the adapter is
			// cleared so that loadApps recomputes install status.
			if (mPendingInstallApps != null && !installNext()) {
				// Done
				mAppManager.reset();
				mListView.setAdapter(null);
				// When the window is not visible, the cleared adapter lets the loadApps call in
				// onResumeFragments rebuild the list later.
				if (IsVisible()) {
					CoroutineUtils.showToastFromResource(this, R.string.success, Toast.LENGTH_SHORT);
					loadApps();
				}

			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAppManager = ((CoreApp)BaseApplication.getInstance()).getSession();

		mSortBySize = false;
		mTitle = "";
		// A restart restores the list, selection, queue, title and sort flag, while a fresh launch
		// takes only the list and title from the extras.
		if (savedInstanceState != null) {
			mApps = savedInstanceState.getParcelableArrayList(KEY_APP_LIST);
			String[] array = savedInstanceState.getStringArray(KEY_SELECTED_PKGS);
			if (array != null) {
				mSelectedPkgs = new HashSet<String>(array.length);
				Collections.addAll(mSelectedPkgs, array);
			}
			mPendingInstallApps = savedInstanceState.getStringArrayList(KEY_PENDING_QUEUE);
			mTitle = savedInstanceState.getString(KEY_TITLE);
			mSortBySize = savedInstanceState.getBoolean(KEY_SORT_BY_SIZE, mSortBySize);
		} else {
			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				mApps = bundle.getParcelableArrayList(KEY_APP_LIST);
				mTitle = bundle.getString(KEY_TITLE);
			}
		}
		// Without a list there is nothing to show. Finishing here skips the receiver registration,
		// which is why onDestroy checks mPackageReceiver for null.
		if (mApps == null) {
			finish();
			return;
		}
		// This covers fresh launches and saved states that held no selection, since
		// onSaveInstanceState stores the selection only when it is non-empty.
		if (mSelectedPkgs == null)
			mSelectedPkgs = new HashSet<String>(mApps.size());

		// register intent receiver
		mPackageReceiver = new PackageChangeReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.lorsaza.gphone.app2sd.PkgChanged");
		intentFilter.addAction("com.lorsaza.gphone.app2sd.PkgRemoved");
		BroadcastUtil.registerReceiver(this, mPackageReceiver, intentFilter);

		setContentView(R.layout.install_apps_wnd);
		SetSupportActionBar(R.id.toolbar);
		ActionBar actionBar = getSupportActionBar();
		View actionBarView = blBaseGgFrgWnd.SetActionBarCustomView(actionBar, R.layout.cust_action_bar, Gravity.CENTER_VERTICAL | Gravity.START);
		mCountTv = ViewUtils.findSubview(actionBarView, R.id.count);
		actionBar.show();

		mListView = requireView(R.id.list);
		mListView.setOnItemClickListener(this);

		// The count covers every app in the list, including installed ones.
		mCountTv.setText(String.format(LocaleHelper.getAppLocale(), "%d", mApps.size()));
		((TextView)requireView(R.id.title)).setText(mTitle);

		mInstallBtn = requireView(R.id.installBtn);
		mInstallBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InstallAppsWnd self = InstallAppsWnd.this;
				int sz = self.mSelectedPkgs.size();
				// The queue is a snapshot of the selection, so it follows HashSet iteration order
				// rather than the on-screen order.
				self.mPendingInstallApps = new ArrayList<String>(sz);
				self.mPendingInstallApps.addAll(self.mSelectedPkgs);
				self.installNext();
			}
		});
		((TextView)requireView(R.id.installBtn)).setText(R.string.install);

		TextView cancelBtn = requireView(R.id.cancelBtn);
		cancelBtn.setText(android.R.string.cancel);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		if (AppSettings.INSTANCE.isProCheckEnabled.get())
			PurchaseActivity.checkAppSignature(this);

		mSelectAllCb = requireView(R.id.selAllCb);
		mSelectAllCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				InstallAppsWnd self = InstallAppsWnd.this;
				if (self.mSuppressCheckBoxEvent)
					return;

				// A null adapter means loadApps has not finished yet, so there are no rows to
				// update.
				if (self.mListView.getAdapter() == null)
					return;

				if (isChecked) {
					// Checking the box selects every app that is not installed, and unchecking it
					// empties the selection. In both cases the adapter is refreshed so that the
					// visible checkboxes match.
					self.mSelectedPkgs.clear();
					for (PseudoAppObj ao: mApps) {
						if (!ao.installed)
							self.mSelectedPkgs.add(ao.packageName);
					}
				} else {
					self.mSelectedPkgs.clear();
				}

				updateInstallButton(self);
				((BaseAdapter)self.mListView.getAdapter()).notifyDataSetChanged();
			}
		});

		// register last
		ActivityTracker.getInstance().addListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		InflateMenu(R.menu.install_app_wnd, menu);
		return true;
	}

	@Override
	public void onDestroy() {
		// unregister first
		ActivityTracker.getInstance().removeListener(this);
		// Is null when onCreate finished early because no app list was given.
		if (mPackageReceiver != null)
			BroadcastUtil.unregisterReceiver(this, mPackageReceiver);

		super.onDestroy();
	}

	@Override
	public void onPause() {
		// Drops delayed messages from the handler created in onResumeFragments, since each resume
		// creates a new handler.
		if (mInstallMsgHdlr != null)
			mInstallMsgHdlr.removeCallbacksAndMessages(null);
		super.onPause();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		final PseudoAppObj ao = mApps.get(position);

		// An installed row opens app details, and any other row toggles its checkbox through the
		// row tag. That toggle fires mCheckChangeLs, which updates the selection and the button.
		if (ao.installed) {
			AppListHelper.openAppDetails(this, ao.packageName, false, 0, v);
			return;
		}
		CheckBox checkBox = (CheckBox)v.getTag();
		if (checkBox != null)
			checkBox.setChecked(!checkBox.isChecked());
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();

		switch (itemId) {
		case R.id.menu_reload:
			// Clearing the adapter is what lets loadApps run again, the same way the end of an
			// install run does.
			mAppManager.reset();
			mListView.setAdapter(null);
			if (IsVisible()) {
				CoroutineUtils.showToastFromResource(this, R.string.success, Toast.LENGTH_SHORT);
				loadApps();
			}
			return true;

		case R.id.menu_sort_by_size:
			// The flag must flip before sorting, because the comparator reads it during the sort,
			// which reorders mApps in place.
			mSortBySize = !mSortBySize;
			Collections.sort(mApps, new AppOrderComparator(this));
			if (mListView.getAdapter() != null)
				((AppListAdapter)mListView.getAdapter()).notifyDataSetChanged();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Looks up the sort item only after the menu has been inflated, so that it exists.
		if (IsOnCreateOptionsMenuCalled() && menu.size() > 0) {
			MenuItem item = menu.findItem(R.id.menu_sort_by_size);
			item.setChecked(mSortBySize);
		}

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onResumeFragments() {
		super.onResumeFragments();

		// Runs on every resume but returns at once if an adapter is already set or an install run
		// is pending.
		loadApps();
		// handler starts working
		mInstallMsgHdlr = new InstallMessageHandler(this);
		// The handler is recreated on each resume, and onPause clears its pending messages.
		mInstallMsgHdlr.sendEmptyMessageDelayed(255, 12196L);

		// Starts ads and tracking only on the first resume.
		switch (GetResumeFragmentsCalledCount()) {
		case 1:
			refreshAds("/Ad/Import/InstallApps");
			ActivityTracker.trackActivity(this);
			break;
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelableArrayList(KEY_APP_LIST, mApps);

		// An empty selection is not stored. onCreate then starts with an empty set.
		if (mSelectedPkgs.size() > 0) {
			String[] array = new String[mSelectedPkgs.size()];
			array = mSelectedPkgs.toArray(array);
			outState.putStringArray(KEY_SELECTED_PKGS, array);
		}
		if (mPendingInstallApps != null)
			outState.putStringArrayList(KEY_PENDING_QUEUE, mPendingInstallApps);
		outState.putString(KEY_TITLE, mTitle);
		outState.putBoolean(KEY_SORT_BY_SIZE, mSortBySize);
	}

	@Override
	public void onStart() {
		super.onStart();
		UsageTracker.getInstance().register(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		UsageTracker.getInstance().unregister();
	}

	public void loadApps() {
		if (!IsVisible())
			return;

		if (mListView.getAdapter() != null)
			return;

		if (mPendingInstallApps != null)
			return;

		mAppManager.startSizeTask(this, new PkgSizeManager.SizeCallback() {
			@Override
			public void onResult(boolean iconLoaded, boolean upgrading) {
				// An app counts as installed exactly when the session has info for its package.
				for (PseudoAppObj ao: mApps) {
					AppInfoEntry ae = mAppManager.getInfo(ao.packageName);
					ao.installed = (ae != null);
				}

				// check all non-installed apps
				mSelectedPkgs.clear();
				for (PseudoAppObj ao: mApps) {
					if (!ao.installed)
						mSelectedPkgs.add(ao.packageName);
				}
				updateInstallButton(InstallAppsWnd.this);

				// Only installed apps take their code size (the list's code_size) from the session. The
				// others keep the size they arrived with.
				for (PseudoAppObj ao: mApps) {
					if (!ao.installed)
						continue;
					AppInfoEntry ae = mAppManager.getInfo(ao.packageName);
					if (ae != null)
						ao.size = ae.getAppSize(true, false);
				}
				// Sorts only after installed and size are updated, since the comparator orders by
				// both.
				Collections.sort(mApps, new AppOrderComparator(InstallAppsWnd.this));

				// Setting the adapter marks the list as loaded for later loadApps calls and for
				// the select-all listener.
				AppListAdapter adapter = new AppListAdapter();
				mListView.setAdapter(adapter);
				// Suppression keeps setChecked(true) from rewriting the selection just built. The
				// box is disabled when nothing can be installed.
				mSuppressCheckBoxEvent = true;
				mSelectAllCb.setEnabled(mSelectedPkgs.size() > 0);
				mSelectAllCb.setChecked(true);
				mSuppressCheckBoxEvent = false;
			}
		});
	}
}
