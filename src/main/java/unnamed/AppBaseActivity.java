/*
 * Base activity that wires shared startup behaviour into every screen derived from it: it
 * schedules a delayed signature check, routes launch intents to a target window through a delayed
 * handler message, and subscribes to allowed in-app update types. On each resume it rechecks pro
 * status, hides the persistent toast, and, when isAtLeastO holds and usage access is missing,
 * shows a tagged dialog. That dialog's positive button, request code 65029 and the activity-result
 * callback form one chain ending in onUsageAccessChanged. It also supplies the targets for the
 * guide steps driven through ToastHelper.
 */
package unnamed;

import com.lorsaza.gphone.app2sd.R;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.Signature;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lorsaza.gphone.app2sd.group.ui.ShowAppsOfGroupsWnd;
import com.lorsaza.gphone.app2sd.main.PersistentToastSrvc;
import com.lorsaza.gphone.app2sd.wnd.LargeCacheWnd;
import com.lorsaza.gphone.app2sd.wnd.PrefWnd;
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

import java.util.ArrayList;
import java.util.Random;

public abstract class AppBaseActivity extends AdDrawerActivity
		implements ToastHelper.GuideHost, AlertDialogFragment.AlertListener {

	/**
	 * Created in onCreate after the launch intent is handled; the help menu item switches it on,
	 * and onResumeFragments switches it off once the app has been used often enough.
	 */
	public ToastHelper actionHelper;
	/**
	 * Created first in onCreate, before anything posts to it; both the signature check and
	 * handleLaunchIntent use it, so handleLaunchIntent must not run before this assignment.
	 */
	public LifecycleTracker.ActivityHandler handler;

	@Override
	public final Presenter2 CreateAdManager() {
		return new AdViewHelper();
	}

	@Override
	public final int OnGetRequestCodeForStartInAppUpdateActivity() {
		// Kept apart from 65029 so that onActivityResultFragments does not take an update result
		// for the usage-access result.
		return 100;
	}

	@SuppressLint("InlinedApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		themeColor = CommonUtils.getAccentColor(this);

		handler = new LifecycleTracker.ActivityHandler(this, true);
		// Delayed signature check; finishes the activity when no signature is found.
        final SimpleRunnable signatureCheck = new SimpleRunnable() {
        	@Override
        	public final void execute() {
        		AppBaseActivity activity = AppBaseActivity.this;
        		Signature signature = PackageUtils.getAppSignature(activity);
        		if (signature != null) {
        			signature.hashCode();
        			return;
        		}
        		final SimpleRunnable finishRunnable = new SimpleRunnable() {
                    @Override
                    public final void execute() {
	                    finish();
                    }
                };
        		activity.handler.postDelayed(finishRunnable, 200);
        	}
        };

        // Math.random() lies in [0, 1), so jitter is 0 to 7; the check runs (jitter + 299) * 1320
        // ms later, from 299 * 1320 = 394680 ms to 306 * 1320 = 403920 ms, roughly six and a half
        // to six and three-quarter minutes.
        final int jitter = (int) (Math.random() * 8.0);
        handler.postDelayed(signatureCheck, (jitter + 299) * 1320L);

		if (AppSettings.INSTANCE.isProCheckEnabled.get()) {
            PurchaseActivity.checkAppSignature(this);
        }

		// Only a fresh start handles the intent here; after recreation savedInstanceState is
		// non-null, so the same launch is not replayed, while later intents arrive through
		// onNewIntent.
		if (savedInstanceState == null) {
            handleLaunchIntent(getIntent());
        }

        actionHelper = ToastHelper.create(this);
		// The listener overrides nothing, so it keeps whatever default behaviour the interface
		// defines.
		InAppUpdateHelper.Listener listener = new InAppUpdateHelper.Listener() {};
    	InAppUpdateHelper.UpdateViewModel viewModel = InAppUpdateHelper.UpdateViewModel.of(this);
    	viewModel.updateType = 1;
    	UpdateCallbackWrapper wrapper = new UpdateCallbackWrapper(this, listener);
    	viewModel.allowedUpdateTypes.observe(this, wrapper);
	}

	@Override
	public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleLaunchIntent(intent);
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The help item re-enables the guide and consumes the event; every other item goes to the
		// superclass.
		if (item.getItemId() == R.id.actionHelp) {
            actionHelper.setEnabled(true);
            return true;
        }
		return super.onOptionsItemSelected(item);
    }

	@Override
	public final void onPause() {
        super.onPause();
        final Random random = CoreApp.RANDOM;
        final PkgSizeManager session = ((CoreApp) BaseApplication.getInstance()).getSession();
        final PkgSizeManager.SizeTask task = session.pendingTask;
    }

	@Override
	public final void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        final Random random = CoreApp.RANDOM;
        ((CoreApp) BaseApplication.getInstance()).loadSession();
        int sessionCount = ((CoreApp) BaseApplication.getInstance()).sessionCount;
        int threshold = Base64Encoder.minSessionCount();
        // The session count is read after loadSession; once it reaches minSessionCount and the app
        // is not pro, a checkVersionDialog result of 1 makes sure a CallbackHolder fragment
        // exists.
        if (sessionCount >= threshold) {
            final String observerName = CallbackHolder.TAG;
            if (!((CoreApp) BaseApplication.getInstance()).isPro() && 1 == CallbackHolder.checkVersionDialog(this, false)) {
                CallbackHolder observer;
                FragmentManager supportFragmentManager = getSupportFragmentManager();
                final String holderName = CallbackHolder.FRAGMENT_TAG;
                Fragment fragment = supportFragmentManager.findFragmentByTag(holderName);
                // Looking the holder up by tag first means one kept by the FragmentManager across
                // recreation is reused instead of a duplicate being added.
                if (!(fragment instanceof CallbackHolder)) {
                    fragment = new CallbackHolder();
                    final FragmentTransaction ft = supportFragmentManager.beginTransaction();
                    ft.add(fragment, holderName);
                    CommonUtils.commitSafely(this, ft);
                }
                observer = (CallbackHolder) fragment;
            }
        }
    }

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		final MenuItem actionLargeCache = menu.findItem(R.id.actionLargeCache);
        if (actionLargeCache != null) {
            final String extra = LargeCacheWnd.EXTRA_COMPONENT;
            // The large-cache item is visible only when the collected set is non-empty; the
            // collection is redone on every menu preparation.
            int largeCacheCount = LargeCacheCalculator.collectLargeCaches(false).getSize();
            actionLargeCache.setVisible(largeCacheCount > 0);
        }
        return super.onPrepareOptionsMenu(menu);
    }

	@Override
	public final void onResume() {
        super.onResume();
        final Random random = CoreApp.RANDOM;
        final PkgSizeManager session = ((CoreApp) BaseApplication.getInstance()).getSession();
        final PkgSizeManager.SizeTask task = session.pendingTask;
    }

	@Override
	public void onResumeFragments() {
		super.onResumeFragments();

		final AppSettings settings = AppSettings.INSTANCE;
		// Pro status is checked again on every resume, and the ad views are hidden only once pro
		// has been loaded.
		if (settings.isProCheckEnabled.get()) {
            PurchaseActivity.checkAppSignature(this);
            if (settings.isProLoaded.get()) {
                AdViewHelper adViewHelper = (AdViewHelper) GetAdManager();
                adViewHelper.getClass();
                AdViewHelper.hideAdViews(this);
            }
        }
		PersistentToastSrvc.hide(this);

		// Without usage access the dialog is shown under the tag that onPositive and onCancel2
		// compare against; the app-use-count branch runs only when access is held or isAtLeastO is
		// false.
		if (UsageStatsPermission2.isAtLeastO() && !UsageStatsPermission2.hasUsageStatsPermission(this)) {
            RootFragment dialog = (RootFragment) AlertDialogFragment.show(this, "no_usage_permission_dlg", null, buildHtmlMessage(this), getString(R.string.grant), getString(android.R.string.cancel), new RootFragment());
		} else {
			final String componentExtra = PrefWnd.componentExtra;
			final SharedPreferences prefs = PrefWnd.PrefsFragment.getPrefs(this);
            // A count of 3 or more turns the guide off; a missing key counts as 0.
            if (prefs.getInt("app_use_count", 0) >= 3) {
                actionHelper.setEnabled(false);
            }
        }
	}

	@Override
	public void onStart() {
        super.onStart();
        // Registered here and unregistered in onStop, so the tracker holds this activity only
        // between those two callbacks.
        UsageTracker.getInstance().register(this);
    }

	@Override
	public final void onStop() {
        super.onStop();
        UsageTracker.getInstance().unregister();
    }

	@Override
	public final void setContentView(int layoutID) {
		super.setContentView(layoutID);
	}

	@Override
	public void setContentView(View v) {
		super.setContentView(v);
	}

	@Override
	public final void setContentView(View v, ViewGroup.LayoutParams params) {
		super.setContentView(v, params);
	}

	@Override
	public void onActivityResultFragments(int requestCode, int resultCode, Intent intent) {
		super.onActivityResultFragments(requestCode, resultCode, intent);
		// 65029 matches the code sent from onPositive; the permission is read again rather than
		// taken from resultCode.
		if (requestCode == 65029) {
			onUsageAccessChanged(UsageStatsPermission2.hasUsageStatsPermission(this));
		}
	}

	@Override
	@SuppressLint("NewApi")
	public final void onPositive(String tag) {
		// Only the usage-access dialog's positive button acts, and only when isAtLeastO holds, the
		// same condition under which the dialog was shown.
		if ("no_usage_permission_dlg".equals(tag) && UsageStatsPermission2.isAtLeastO()) {
            UsageStatsPermission2.request(65029, this);
        }
	}

	@Override
	public final int showGuideStep(GuideHelper.Callback callback, int guideStep, boolean z) {
		boolean shown;
		if (guideStep == 0) {
			final Toolbar toolbar = GetMainToolbar();
			if (toolbar == null) {
				return 2;
			}
			final String actionSidemenu = getString(R.string.action_shortcuts);
			final String tips = getString(R.string.tips_menu);
			if (blBaseGgFrgWnd.IsWndInvalid(this)) {
				return 2;
			}
			// The navigation button is located by its content description: an existing one is
			// searched for as is, otherwise the placeholder "navigationIcon" is set just for the
			// search.
			final boolean hasDescription = !TextUtils.isEmpty(toolbar.getNavigationContentDescription());
			final CharSequence tag;
			if (hasDescription) {
				tag = toolbar.getNavigationContentDescription();
			} else {
				tag = "navigationIcon";
			}
	        toolbar.setNavigationContentDescription(tag);
			ArrayList<View> outViews = new ArrayList<>();
			toolbar.findViewsWithText(outViews, tag, 2);
			final View findChild;
			if (outViews.size() > 0) {
				findChild = outViews.get(0);
			} else {
				findChild = null;
			}
			// The placeholder is cleared again so the toolbar keeps no description it did not have
			// before.
			if (!hasDescription) {
				toolbar.setNavigationContentDescription(null);
			}
			if (findChild == null) {
				return 2;
			}
			shown = GuideHelper.showGuide(this, z, "side_menu", findChild, actionSidemenu, tips, false, 17, callback);
		} else if (guideStep == 1) {
			final View spinnerContainer = getView(R.id.spinnerContainer);
            final String action = getString(R.string.action_switch);
            final String tips = getString(R.string.tips_view_group);
            shown = GuideHelper.showGuide(this, z, "view_type", spinnerContainer, action, tips, true, 8388659, callback);
		} else if (guideStep == 2) {
            final Toolbar toolbar = GetMainToolbar();
            // Step 2 targets the clear-cache action inside the toolbar; a missing toolbar or
            // action yields 2.
            final View findChild = toolbar == null ? null : ViewUtils.findChild(toolbar, R.id.actionClearCache);
            if (findChild == null) {
                return 2;
            }
            final String actionClean = getString(R.string.action_clean);
            final String tips = getString(R.string.tips_clean_cache);
            if (blBaseGgFrgWnd.IsWndInvalid(this)) {
            	return 2;
            }
            shown = GuideHelper.showGuide(this, z, "clear_cache", findChild, actionClean, tips, false, 17, callback);
		} else {
			return 1;
		}
		if (shown) {
			return 3;
		}
		return 2;
	}

	@Override
	public final void onCancel2(String tag) {
		"no_usage_permission_dlg".equals(tag);
	}

	/**
	 * Empty by default; subclasses override it to react to the usage-access state read after
	 * request 65029 returns.
	 */
	public void onUsageAccessChanged(boolean hasPermission) {
	}

	public static Spanned buildHtmlMessage(Context context) {
        final String message = context.getString(R.string.perm_access_usage_desc);
        // With description "A" and grant text "B" the string becomes "A\n\n<b>B</b>", and the
        // replace below turns it into "A<br/><br/><b>B</b>", since HTML parsing would otherwise
        // collapse the newlines into spaces.
        final String format = message + "\n\n" + "<b>" + context.getString(R.string.grant_msg) + "</b>";
        return HtmlCompat.fromHtml(format.replace("\n", "<br/>"), HtmlCompat.FROM_HTML_MODE_LEGACY);
    }

	public final void handleLaunchIntent(final Intent intent) {
        if (intent == null) {
            return;
        }
        // Screen id 0, the default when the extra is absent, and any id other than 1 or 2 do
        // nothing.
        final int screenID = intent.getIntExtra(LaunchFlowActivity.EXTRA_SCREEN_ID, 0);
        if (screenID == 0) {
            return;
        } else if (screenID == 1) {
        	final Bundle extra = intent.getBundleExtra(LaunchFlowActivity.EXTRA_TARGET_BUNDLE);
            if (extra == null) {
                return;
            }
            final LifecycleTracker.ActivityHandler delayedHandler = handler;
            final String extraKey = ShowAppsOfGroupsWnd.EXTRA_KEY;
            Intent delayedIntent = new Intent(this, ShowAppsOfGroupsWnd.class);
            final String extraGid = "gi";
            // The group id "gi" and type "fo" are copied from the target bundle, each defaulting
            // to 0 when absent.
            delayedIntent.putExtra(extraGid, extra.getLong(extraGid, 0));
            final String extraType = "fo";
            delayedIntent.putExtra(extraType, extra.getInt(extraType, 0));
            delayedIntent.setFlags(67141632);
            if (delayedHandler.getHostActivity() != null) {
                // Removing pending messages of the same code first leaves only the latest intent
                // queued; nothing is sent while the handler has no host activity.
                delayedHandler.removeMessages(1048576);
                delayedHandler.sendMessageDelayed(delayedHandler.obtainMessage(1048576, -1, 0, delayedIntent), 55);
            }
            return;
        } else if (screenID != 2) {
            return;
        }
        final LifecycleTracker.ActivityHandler delayedHandler = handler;
        Intent delayedIntent = LargeCacheWnd.createIntent(this);
        if (delayedHandler.getHostActivity() != null) {
            delayedHandler.removeMessages(1048576);
            delayedHandler.sendMessageDelayed(delayedHandler.obtainMessage(1048576, -1, 0, delayedIntent), 55);
        }
    }
}
