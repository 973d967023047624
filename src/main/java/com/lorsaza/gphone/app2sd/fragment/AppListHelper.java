/*
 * Builds and fills the rows of an app list and wires their actions. createViewHolder inflates one
 * of two row layouts depending on mShowTips and tags each row with a compact or detail holder;
 * bindView later reads that tag back through getHolder and fills title, icon, sizes, dates,
 * version and installer text according to the sort id. Long clicks go through showContextMenu,
 * which gives mListener the first chance before the view's context menu is opened, and
 * populateContextMenu attaches per-entry listeners to that menu. Icon clicks on detail rows reach
 * mListener through mClickListener. Static helpers launch, share, or open the settings or store
 * page of a package, and show a toast or dialog when no activity can handle the intent.
 */
package com.lorsaza.gphone.app2sd.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lorsaza.gphone.app2sd.main.PersistentToastSrvc;
import com.lorsaza.gphone.app2sd.wnd.PrefWnd;
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

import unnamed.AppIconHolder;
import unnamed.FirebaseComponents;
import unnamed.AppInfoEntry;
import unnamed.AppMenuClickListener;
import unnamed.AppMenuItemClickListener;
import unnamed.BaseApplication;
import unnamed.CommonUtils;
import unnamed.CoreApp;
import unnamed.CoroutineUtils;
import unnamed.DetailsClickListener;
import unnamed.DisplayUtil;
import unnamed.FormatUtils;
import unnamed.IgnoreToggleListener;
import unnamed.MenuItemClickHandler;
import unnamed.MoveClickListener;
import unnamed.OpenClickListener;
import unnamed.PermissionsClickListener;
import unnamed.SdkInfo;
import unnamed.ViewUtils;

/**
 * Utility class to render a list item
 */
public final class AppListHelper {
	/**
	 * Interface definition for callbacks to be invoked for list items
	 */
	public interface ItemActionListener {
		/**
		 * Invoked when the icon of a list item is clicked
		 */
		public void onItemClick(AppInfoEntry app);

		/**
		 * Invoked when popup menu is requested
		 * 
		 * @param anchor
		 *            The view that was long clicked
		 * @return Return true if handled, so the context menu is not shown
		 */
		public boolean onItemLongClick(AppInfoEntry app, View anchor);

		public void onItemAction(AppInfoEntry app);
	}

	/** App list client */
	public final AppGridFrg mHost;
	/** Lay-outer inflater to create list item */
	public final LayoutInflater mInflater;
	/** The menu inflater to create context menu */
	public final MenuInflater mMenuInflater;
	/** True to show the open menu item */
	public final boolean mShowOpenAction;
	/** True to show the app settings menu item */
	public final boolean mShowSettingsAction;
	/** True to show extra icon/button on each list item */
	public final boolean mShowExtras;
	/** The context menu id */
	public final int mMenuResId;
	/**
	 * Shared by every detail row's icon. It resolves the holder from the clicked view's tag, which
	 * createViewHolder sets to the holder, and forwards the bound entry to mListener. Each null
	 * step drops the click silently, for example on a row whose entry was bound as null.
	 */
	public final View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (mListener == null)
				return;
			BaseViewHolder h = getHolder(v);
			if (h == null)
				return;
			final AppInfoEntry e = h.app;
			if (e == null)
				return;
			mListener.onItemClick(e);
		}
	};
	/**
	 * Picks the row layout in createViewHolder: true gives compact rows, false gives detail rows.
	 * A change only affects rows created afterwards.
	 */
	public boolean mShowTips = true;
	/**
	 * Optional. When null, icon clicks are ignored and long clicks go straight to the context
	 * menu.
	 */
	public ItemActionListener mListener;
	/**
	 * True only while showContextMenu's call to v.showContextMenu() runs, so code reached during
	 * that call can tell where the menu came from. It is reset even when that call throws, because
	 * the exception is caught.
	 */
	public boolean mInPopupMenu;

	/**
	 * Constructor
	 * 
	 * @param host
	 *            App list client
	 * @param showOpenAction
	 *            True to show the open menu item
	 * @param showSettingsAction
	 *            True to show the app settings menu item
	 * @param showExtras
	 *            True to show extra icon/button on each list item
	 * @param menuResId
	 *            The context menu id
	 */
	public AppListHelper(AppGridFrg host, boolean showOpenAction, boolean showSettingsAction, boolean showExtras, int menuResId) {
		mHost = host;
		mShowOpenAction = showOpenAction;
		mShowSettingsAction = showSettingsAction;
		mShowExtras = showExtras;
		mMenuResId = menuResId;

		// getActivity() is dereferenced without a check, so the host fragment must already be
		// attached when this helper is constructed.
		final FragmentActivity act = mHost.getActivity();
		mInflater = LayoutInflater.from(act);
		// When the activity is a blBaseGgFrgWnd, that window's own menu inflater is used;
		// otherwise the activity's standard one is used.
		if (act instanceof blBaseGgFrgWnd)
			mMenuInflater = ((blBaseGgFrgWnd) act).GetActivityMenuInflater();
		else
			mMenuInflater = act.getMenuInflater();
		// Loads the drawable once and discards the result, so it is already loaded before rows
		// first need it.
		act.getResources().getDrawable(2131231065);// preload
	}

	/**
	 * Shows a size and, if enabled, the external part of it below
	 */
	public static void setSizeText(TextView tvw, boolean bold, boolean enableExt, long size, long sizeExt, StringBuilder builder) {
		// Reuses the caller's builder. Clearing it first lets bindView share one builder across
		// its four size fields.
		builder.setLength(0);
		builder.append(FormatUtils.formatFileSize(size, 2, true, false));
		long extDelta = 0;
		if (enableExt) {
			// The second line shows the external part as the total including external storage
			// minus the plain size. For example, size 10 MB and sizeExt 14 MB give 4 MB below 10
			// MB.
			extDelta = sizeExt - size;
			builder.append('\n');
			builder.append(FormatUtils.formatFileSize(extDelta, 2, true, false));
		}
		tvw.setText(builder.toString());
		// Enabled only when bold is requested and either value is positive. With enableExt false,
		// extDelta stays 0, so only size decides.
		tvw.setEnabled((bold) && ((size > 0) || (extDelta > 0)));
	}

	/**
	 * Returns the holder stored as the view's tag, or null for any other tag. Both row roots and
	 * detail icons carry the holder.
	 */
	public static BaseViewHolder getHolder(View v) {
		final Object tag = v.getTag();
		if (tag == null)
			return null;
		if (tag instanceof BaseViewHolder)
			return (BaseViewHolder) tag;
		return null;
	}

	public static void shareApp(Context context, AppInfoEntry ai) {
		try {
			final Intent theIntent = new Intent(android.content.Intent.ACTION_SEND);
			final String subject = context.getString(2131886745, ai.label);
			// The text combines the app label, a store link built from the package name, and this
			// app's display name. The subject line carries the label alone.
			theIntent.putExtra(android.content.Intent.EXTRA_TEXT,
					context.getString(2131886744, ai.label, "https://play.google.com/store/apps/details?id="
							+ ai.packageName, ((CoreApp) BaseApplication.getInstance()).getDisplayName(), "https://share.example/app"));
			theIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
			theIntent.setType("text/plain");
			// Wrapped in a chooser. If no activity can be started, the catch below shows a dialog
			// instead of letting the exception escape.
			context.startActivity(Intent.createChooser(theIntent, context.getString(2131886240)));
		} catch (ActivityNotFoundException e) {
			final AlertDialog.Builder b = new AlertDialog.Builder(context);
			b.setTitle(2131886707);
			b.setMessage(2131886613);
			b.setPositiveButton(2131886337, null);
			b.show();
		}
	}

	/**
	 * Opens the system details screen for pkgName, optionally showing a tip first. It returns true
	 * once an activity is started, and false when host is null or neither intent can be started.
	 * The result goes to frg when it is given, otherwise to the activity, under reqCode.
	 */
	public static boolean openAppSettings(Activity host, Fragment frg, String pkgName, int reqCode, boolean showError, boolean showTip, boolean noTask,
			int tipId, View anchor) {
		if (host == null)
			return false;
		// open app settings for pkgName
		int msgId = 0;
		// tipId picks the tip message: 4, 3, 2, 6 and 0 each map to their own string, and any
		// other value shows nothing. All of them are suppressed when the "tip_popup" preference is
		// false; it defaults to true.
		if (showTip) {
			if (tipId == 4)
				msgId = PrefWnd.PrefsFragment.getPrefs(host).getBoolean("tip_popup", true) ? 2131886400 : 0;
			else if (tipId == 3 || tipId == 2)
				msgId = PrefWnd.PrefsFragment.getPrefs(host).getBoolean("tip_popup", true) ? (tipId == 2 ? 2131886412 : 2131886794)
						: 0;
			else if (tipId == 6)
				msgId = PrefWnd.PrefsFragment.getPrefs(host).getBoolean("tip_popup", true) ? 2131886335 : 0;
			else if (tipId == 0)
				msgId = PrefWnd.PrefsFragment.getPrefs(host).getBoolean("tip_popup", true) ? 2131886549 : 0;
		}
		if (msgId != 0) {
			PersistentToastSrvc.show(host, host.getString(msgId));
		}
		final PackageManager pm = host.getPackageManager();
		ActivityOptionsCompat options = null;
		if (anchor != null) {
			// The scale-up animation starts at the anchor's top-left corner with a square of the
			// anchor's smaller side. For example, a 120x80 anchor gives an 80x80 starting
			// rectangle.
			final int w = Math.min(anchor.getWidth(), anchor.getHeight());
			options = ActivityOptionsCompat.makeScaleUpAnimation(anchor, 0, 0, w, w);
		}
		try {
			final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", pkgName, null));
			// noTask keeps the settings screen out of recents and skips its launch animation.
			// setFlags replaces any flags already on the intent.
			if (noTask)
				intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NO_ANIMATION);
			// Throwing here when nothing resolves sends control to the catch below, which tries an
			// explicit settings component instead.
			if (intent.resolveActivityInfo(pm, 0) == null)
				throw new Exception();
			if (frg != null)
				frg.startActivityForResult(intent, reqCode, options == null ? null : options.toBundle());
			else
				ActivityCompat.startActivityForResult(host, intent, reqCode, options == null ? null : options.toBundle());
			return true;
		} catch (Exception e) {
			try {
				final Intent intent = new Intent(Intent.ACTION_VIEW);
				// Used when the first intent does not resolve or fails to start. It targets the
				// settings app's details activity by class name and passes the package under two
				// extra keys.
				intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
				intent.putExtra("com.android.settings.ApplicationPkgName", pkgName);
				intent.putExtra("pkg", pkgName);
				if (intent.resolveActivityInfo(pm, 0) == null)
					throw new Exception();
				if (frg != null)
					frg.startActivityForResult(intent, reqCode, options == null ? null : options.toBundle());
				else
					ActivityCompat.startActivityForResult(host, intent, reqCode, options == null ? null : options.toBundle());
				return true;
			} catch (Throwable e2) {
			}
			// Failures of this fallback are swallowed, so both failures end here with at most one
			// toast.
			if (showError)
				CoroutineUtils.showToastFromResource(host, 2131886612, Toast.LENGTH_LONG);
			return false;
		}
	}

	public static boolean launchApp(Context context, AppInfoEntry ai) {
		try {
			// Asks the package manager for the package's launch intent. A null result or any
			// exception while starting falls through to the error toast and false.
			final Intent i = (context.getPackageManager().getLaunchIntentForPackage(ai.packageName));
			if (i != null) {
				context.startActivity(i);
				return true;
			}
		} catch (Throwable e3) {
		}
		CoroutineUtils.showToastFromResource(context, 2131886620, Toast.LENGTH_LONG);
		return false;
	}

	/**
	 * Open Application settings
	 * 
	 * @param host
	 *            The activity
	 * @param pkgName
	 *            The package of the app
	 * @param warningToast
	 *            True to show a tip about the app
	 * @param tipType
	 *            The kind of tip
	 * @param anchor
	 *            The view to animate from (can be null)
	 */
	public static void openAppDetails(Activity host, String pkgName, boolean warningToast, int tipType, View anchor) {
		// Always uses request code 10000, starts from the activity with no fragment, reports
		// errors, and leaves the no-task flags off.
		openAppSettings(host, null, pkgName, 10000, true, warningToast, false, tipType, anchor);
	}

	/**
	 * Opens the store page of a package, from an Activity or a Fragment
	 * 
	 * @param reqCode
	 *            The request code, or 0 or less to start without result
	 * @return True if the store was started
	 */
	public static boolean openMarket(int reqCode, Object host, String pkgName) {
		final Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://details?id=" + pkgName));
		try {
			// A host that is neither an Activity nor a Fragment starts nothing, yet the method
			// still returns true.
			if (reqCode > 0) {
				if (host instanceof Activity)
					((Activity) host).startActivityForResult(intent, reqCode);
				else if (host instanceof Fragment)
					((Fragment) host).startActivityForResult(intent, reqCode, null);
			} else if (host instanceof Activity) {
				((Activity) host).startActivity(intent);
			} else if (host instanceof Fragment) {
				((Fragment) host).startActivity(intent);
			}
			return true;
		} catch (ActivityNotFoundException e) {
			// The dialog needs an activity. For a detached fragment getActivity() is null, so the
			// failure only shows in the false return value.
			final Activity activity;
			if (host instanceof Activity)
				activity = (Activity) host;
			else if (host instanceof Fragment)
				activity = ((Fragment) host).getActivity();
			else
				activity = null;
			if (activity != null) {
				final AlertDialog.Builder b = new AlertDialog.Builder(activity);
				b.setTitle(2131886622);
				b.setMessage(2131886621);
				b.setPositiveButton(android.R.string.ok, null);
				b.show();
			}
			return false;
		}
	}

	/**
	 * Fills the context menu for row v. It inflates mMenuResId and titles the menu with the app
	 * label. Then, for each known item id present in that menu, it attaches a listener bound to
	 * this entry or hides the item when it does not apply. A row with no bound entry gets no items
	 * at all.
	 */
	public void populateContextMenu(ContextMenu menu, View v) {
		final BaseViewHolder holder = getHolder(v);
		if (holder == null)
			return;
		final AppInfoEntry e = holder.app;
		if (e == null)
			return;
		final FragmentActivity activity = mHost.getActivity();
		mMenuInflater.inflate(mMenuResId, menu);
		menu.setHeaderTitle(e.label);

		// Each item is looked up by id and skipped when absent, so one method serves menu
		// resources that contain only some of these items.
		MenuItem item = menu.findItem(2131296825);
		if (item != null) {
			item.setOnMenuItemClickListener(new OpenClickListener(this, e));
		}

		item = menu.findItem(2131296829);
		if (item != null) {
			item.setOnMenuItemClickListener(new AppMenuClickListener(this, e));
		}

		item = menu.findItem(2131296799);
		if (item != null) {
			item.setOnMenuItemClickListener(new DetailsClickListener(activity, e, v));
		}

		item = menu.findItem(2131296859);
		if (item != null) {
			// Shown only for user apps; hidden for all others.
			if (e.isUserApp) {
				item.setOnMenuItemClickListener(new AppMenuItemClickListener(this, activity, e));
			} else {
				item.setVisible(false);
			}
		}

		item = menu.findItem(2131296833);
		if (item != null) {
			// This item, and the one near the end, appear only when the entry reports itself
			// launchable through the package manager.
			if (e.isLaunchable(activity.getPackageManager())) {
				item.setOnMenuItemClickListener(new MenuItemClickHandler(this, e));
			} else {
				item.setVisible(false);
			}
		}

		item = menu.findItem(2131296819);
		if (item != null) {
			// The ignore toggle appears only when open or settings actions are enabled. Its title
			// reflects the package's current ignored state, so the same item both adds and removes
			// the package.
			if (mShowOpenAction || mShowSettingsAction) {
				final boolean ignore = PrefWnd.isPackageIgnored(activity, e.packageName);
				item.setTitle(ignore ? 2131886520 : 2131886519);
				item.setOnMenuItemClickListener(new IgnoreToggleListener(this, activity, e));
			} else {
				item.setVisible(false);
			}
		}

		item = menu.findItem(2131296830);
		if (item != null) {
			// Only entries with nonzero permission flags get this item. It is made visible
			// explicitly, in case the menu resource starts it hidden.
			if (e.permissionFlags == 0) {
				item.setVisible(false);
			} else {
				item.setVisible(true);
				item.setOnMenuItemClickListener(new PermissionsClickListener(activity, e));
			}
		}

		item = menu.findItem(2131296846);
		if (item != null) {
			if (e.isLaunchable(activity.getPackageManager())) {
				item.setOnMenuItemClickListener(new MoveClickListener(activity, e));
			} else {
				item.setVisible(false);
			}
		}

	}

	/**
	 * Long-click entry point. It does nothing for a null view or when the host's activity is gone
	 * or invalid. Otherwise mListener gets the row's entry first, and the context menu opens only
	 * when the listener is absent, the row has no entry, or the listener returns false.
	 */
	public void showContextMenu(View v) {
		if (v == null)
			return;
		final FragmentActivity activity = mHost.getActivity();
		if ((activity == null) || blBaseGgFrgWnd.IsWndInvalid(activity))
			return;
		if (mListener != null) {
			final BaseViewHolder h = getHolder(v);
			final AppInfoEntry e = h == null ? null : h.app;
			if (e != null) {
				if (mListener.onItemLongClick(e, v)) {
					return;
				}
			}
		}
		// A view without a parent is not attached to a window, so no menu is attempted. Exceptions
		// from showContextMenu are swallowed.
		if (v.getParent() != null) {
			mInPopupMenu = true;
			try {
				v.showContextMenu();
			} catch (Throwable e2) {
			}
			mInPopupMenu = false;
		}
	}

	/**
	 * Invoked to create a list item with its view holder
	 * 
	 * @param parent
	 *            The parent view group
	 * @return The item view
	 */
	public ViewGroup createViewHolder(ViewGroup parent) {
		// The compact layout has a single value line. The detail layout has size rows with labels,
		// plus path, version and description lines.
		if (mShowTips) {
			ViewGroup v = (ViewGroup) mInflater.inflate(2131492924, parent, false);
			final CompactViewHolder holder = new CompactViewHolder();

			holder.titleView = (TextView) ViewUtils.findView(v, 2131297155);
			holder.iconView = (ImageView) ViewUtils.findView(v, 2131296675);
			holder.deleteView = (ImageView) ViewUtils.findView(v, 2131296684);
			holder.actionView = (ImageView) ViewUtils.findView(v, 2131296923);
			holder.valueView = (TextView) ViewUtils.findView(v, 2131297049);
			// The row's root view is itself the Checkable that bindView uses for the selection
			// state.
			holder.selectedBox = (Checkable) v;
			// Tagging the row lets getHolder find this holder in bindView and in the menu code.
			v.setTag(holder);
			return v;
		} else {
			ViewGroup v = (ViewGroup) mInflater.inflate(2131492925, parent, false);
			final DetailViewHolder holder = new DetailViewHolder();

			holder.titleView = (TextView) ViewUtils.findView(v, 2131297155);
			holder.iconView = (ImageView) ViewUtils.findView(v, 2131296675);
			holder.deleteView = (ImageView) ViewUtils.findView(v, 2131296684);
			holder.actionView = (ImageView) ViewUtils.findView(v, 2131296923);
			holder.selectedBox = (Checkable) v;
			holder.appSizeValue = (TextView) ViewUtils.findView(v, 2131297172);
			holder.dataSizeValue = (TextView) ViewUtils.findView(v, 2131296491);
			holder.cacheSizeValue = (TextView) ViewUtils.findView(v, 2131296522);
			holder.extSizeValue = (TextView) ViewUtils.findView(v, 2131296447);
			// labels
			holder.appSizeLabel = (TextView) ViewUtils.findView(v, 2131297173);
			holder.dataSizeLabel = (TextView) ViewUtils.findView(v, 2131296492);
			holder.cacheSizeLabel = (TextView) ViewUtils.findView(v, 2131296523);
			holder.extSizeLabel = (TextView) ViewUtils.findView(v, 2131296453);
			// others
			holder.pathView = (TextView) ViewUtils.findView(v, 2131296377);
			holder.versionView = (TextView) ViewUtils.findView(v, 2131296380);
			holder.descriptionView = (TextView) ViewUtils.findView(v, 2131296703);

			v.setTag(holder);

			{
				// Forces the icon to a 48 dp square and makes it clickable, with touch feedback,
				// through mClickListener. Tagging the icon with the holder lets getHolder resolve
				// the row from the icon view as well.
				final int iconWidth = DisplayUtil.dpToPxRounded(48);
				final ViewGroup.LayoutParams lp = holder.iconView.getLayoutParams();
				if (lp != null) {
					lp.width = iconWidth;
					lp.height = iconWidth;
					holder.iconView.requestLayout();
				}
				holder.iconView.setTag(holder);
				ViewUtils.setTouchFeedback(holder.iconView);
				holder.iconView.setOnClickListener(mClickListener);
			}

			return v;
		}
	}

	/**
	 * Invoked to bind app info with list item
	 * 
	 * @param app
	 *            The app
	 * @param view
	 *            The item view
	 * @param sortId
	 *            The sort id
	 * @param showSdcard
	 *            True to show sd card size
	 * @param showCache
	 *            True to show cache size
	 * @param choice
	 *            True if app list is in choice mode
	 * @param checked
	 *            State of this item (if supporting selection)
	 * @param iconHolder
	 *            The icon loader/cacher
	 * @param pm
	 *            The package manager
	 */
	@SuppressLint("SetTextI18n")
	public void bindView(AppInfoEntry app, ViewGroup view, int sortId, boolean showSdcard, boolean showCache, boolean choice, boolean checked,
			AppIconHolder iconHolder, PackageManager pm) {
		// Views not created by createViewHolder carry no holder and are left untouched.
		final BaseViewHolder holder = getHolder(view);
		if (holder == null)
			return;
		// Stored so that later clicks and menus on this row act on the entry bound last, including
		// null.
		holder.app = app;
		// A null app shows the literal title "null" and, further down, zero sizes.
		String title = "null";
		if (app != null) {
			title = app.label;
			final Context context = (CoreApp) BaseApplication.getInstance();
			// For movable apps, an "@" suffix on the title marks those that cannot be moved. With
			// the root mover enabled this comes from SdkInfo.getMoveStatus, where 1 or -1 mean not
			// movable, and a missing ApplicationInfo counts as 0. Otherwise the entry's
			// needsMoveWarning decides.
			final boolean rootMover = PrefWnd.isRootAppMoverEnabled(context);
			if (app.canMove) {
				boolean cantMove;
				if (rootMover) {
					final PackageManager appPm = context.getPackageManager();
					final ApplicationInfo info = app.applicationInfo;
					final int moveStatus = info == null ? 0 : SdkInfo.getMoveStatus(appPm, info);
					cantMove = (moveStatus == 1) || (moveStatus == -1);
				} else {
					cantMove = app.needsMoveWarning;
				}
				if (cantMove) {
					title = FirebaseComponents.concat(title, "@");
				}
			}
		}
		holder.titleView.setText(title);
		holder.titleView.setVisibility(View.VISIBLE);
		final String pkgName = app == null ? null : app.packageName;
		// Icon loading is delegated to iconHolder, and no icon is requested for a null entry.
		if (pkgName != null)
			iconHolder.loadIcon(pkgName, holder.iconView, pm);
		// With extras on, deleteView marks ignored packages (only when open or settings actions
		// are enabled), and actionView marks entries with permission flags. Without extras, or for
		// a null app, both are hidden.
		if ((mShowExtras) && (app != null)) {
			if (mShowOpenAction || mShowSettingsAction) {
				final boolean ignore = PrefWnd.isPackageIgnored(mHost.getActivity(), pkgName);
				holder.deleteView.setVisibility(ignore ? View.VISIBLE : View.INVISIBLE);
			}
			holder.actionView.setVisibility((app.permissionFlags != 0) ? View.VISIBLE : View.INVISIBLE);
		} else {
			holder.deleteView.setVisibility(View.INVISIBLE);
			holder.actionView.setVisibility(View.INVISIBLE);
		}

		if (holder.compact) {
			final CompactViewHolder compactHolder = (CompactViewHolder) holder;
			if (app == null) {
				compactHolder.valueView.setText("0");
			} else {
				// The compact value line shows the current sort key. 0 and any unlisted id, such
				// as 4, show the total size. 1, 2 and 3 show cache, app and data sizes with a
				// "c:", "a:" or "d:" prefix. 5 and 6 show update or install time relative to now,
				// and 7 shows the installer label.
				switch (sortId) {
				case 0:
				default:
					compactHolder.valueView.setText(FormatUtils.formatFileSize(app.getTotalSize(showSdcard), 2, true, false));
					break;
				case 1:
					compactHolder.valueView.setText("c:" + FormatUtils.formatFileSize(app.getCacheSize(showSdcard), 2, true, false));
					break;
				case 2:
					compactHolder.valueView.setText("a:" + FormatUtils.formatFileSize(app.getAppSize(showSdcard, showCache), 2, true, false));
					break;
				case 3:
					compactHolder.valueView.setText("d:" + FormatUtils.formatFileSize(app.getDataSize(showSdcard), 2, true, false));
					break;
				case 5: {
					final Context context = compactHolder.valueView.getContext();
					compactHolder.valueView.setText(CommonUtils.formatTime(context, app.lastUpdateTime, System.currentTimeMillis()));
					break;
				}
				case 6: {
					final Context context = compactHolder.valueView.getContext();
					compactHolder.valueView.setText(CommonUtils.formatTime(context, app.firstInstallTime, System.currentTimeMillis()));
					break;
				}
				case 7:
					compactHolder.valueView.setText(app.installerLabel);
					break;
				}
			}
			// Checked only in choice mode, so rebinding after leaving choice mode clears every
			// box.
			compactHolder.selectedBox.setChecked((choice) && (checked));
		} else {
			final DetailViewHolder detailHolder = (DetailViewHolder) holder;
			if (app == null) {
				detailHolder.appSizeValue.setText("0");
				detailHolder.dataSizeValue.setText("0");
				detailHolder.cacheSizeValue.setText("0");
				detailHolder.extSizeValue.setText("0");
			} else {
				// update sizes
				final StringBuilder builder = new StringBuilder(64);
				// The four fields share one builder, since setSizeText clears it each time. Each
				// value and its label are enabled when the sort id matches that field: 0 total, 3
				// data, 1 cache, 2 app size. The fourth field takes the app size, which showCache
				// passes through to getAppSize.
				setSizeText(detailHolder.appSizeValue, sortId == 0, showSdcard, app.getTotalSize(false), app.getTotalSize(true), builder);
				detailHolder.appSizeLabel.setEnabled(sortId == 0);
				setSizeText(detailHolder.dataSizeValue, sortId == 3, showSdcard, app.getDataSize(false), app.getDataSize(true), builder);
				detailHolder.dataSizeLabel.setEnabled(sortId == 3);
				setSizeText(detailHolder.cacheSizeValue, sortId == 1, showSdcard, app.getCacheSize(false), app.getCacheSize(true), builder);
				detailHolder.cacheSizeLabel.setEnabled(sortId == 1);
				setSizeText(detailHolder.extSizeValue, sortId == 2, showSdcard, app.getAppSize(false, showCache), app.getAppSize(true, showCache), builder);
				detailHolder.extSizeLabel.setEnabled(sortId == 2);
			}

			final TextView tvw1 = detailHolder.pathView;
			// The path line shows the package name and collapses when there is none.
			tvw1.setVisibility(pkgName == null ? View.GONE : View.VISIBLE);
			if (pkgName != null) {
				tvw1.setText(pkgName);
			}
			final TextView tvw2 = detailHolder.versionView;
			tvw2.setVisibility(app == null ? View.GONE : View.VISIBLE);
			if (app != null) {
				final Context context = tvw2.getContext();
				final long now = System.currentTimeMillis();
				final String strVerT = CommonUtils.formatTime(context, app.lastUpdateTime, now);
				final String strVerT2 = CommonUtils.formatTime(context, app.firstInstallTime, now);
				final String strVer = app.versionName;
				// The version line puts the sorted time first. Sort 5 gives "update time (vX)",
				// sort 6 gives "install time (vX)", and every other sort gives "vX (update time)".
				// The line is enabled only under sorts 5 and 6.
				tvw2.setText(sortId == 5 ? (strVerT + " (v" + strVer + ")") : (sortId == 6 ? (strVerT2 + " (v" + strVer + ")") : ("v" + strVer + " (" + strVerT + ")")));
				tvw2.setEnabled((sortId == 5) || (sortId == 6));
			}
			final TextView tvw3 = detailHolder.descriptionView;
			// Hidden by default on every bind, so a recycled row does not keep old text. It is
			// shown only under sort 7 with a non-empty installer label.
			tvw3.setVisibility(View.GONE);
			if ((app != null) && (sortId == 7)) {
				final String sCs = app.installerLabel;
				if (!TextUtils.isEmpty(sCs)) {
					tvw3.setVisibility(View.VISIBLE);
					tvw3.setText(sCs);
					tvw3.setEnabled(true);
				}
			}

			detailHolder.selectedBox.setChecked((choice) && (checked));
		}
	}

	/**
	 * A holder that caches various widgets in a list item
	 */
	public static class BaseViewHolder {
		public TextView titleView;
		public ImageView iconView;
		public ImageView deleteView;
		public ImageView actionView;
		/**
		 * The entry bound last by bindView; null before the first bind or after binding null.
		 */
		public AppInfoEntry app;
		/**
		 * Fixed by the subclass constructor. bindView uses it to choose between the
		 * CompactViewHolder and DetailViewHolder casts.
		 */
		public final boolean compact;

		public BaseViewHolder(boolean compact) {
			this.compact = compact;
		}
	}

	/**
	 * A holder that caches widgets for compact layout
	 */
	public static final class CompactViewHolder extends BaseViewHolder {
		public Checkable selectedBox;
		public TextView valueView;// the value of the current sort key

		public CompactViewHolder() {
			super(true);
		}
	}

	/**
	 * A holder that caches widgets for detail layout
	 */
	public static final class DetailViewHolder extends BaseViewHolder {
		public TextView appSizeValue;
		public TextView dataSizeValue;
		public TextView cacheSizeValue;
		/**
		 * Filled by bindView with the app size from getAppSize; it is enabled under sort id 2.
		 */
		public TextView extSizeValue;

		public TextView appSizeLabel;
		public TextView dataSizeLabel;
		public TextView cacheSizeLabel;
		public TextView extSizeLabel;

		public TextView pathView;
		public TextView versionView;
		public Checkable selectedBox;
		public TextView descriptionView;

		public DetailViewHolder() {
			super(false);
		}
	}
}
