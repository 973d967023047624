/*
 * Shows one of the bundled HTML help pages in a WebView inside a window, picking the page from the
 * "sp" extra and the asset folder from the current locale's language. Static helpers build the
 * launch intent and record the caller's component, so onCreate can register with ActivityTracker
 * when the caller is an AppBaseActivity. For page type 50 a JavaScript bridge is called once the
 * document has loaded. It builds a script that hides the sections whose bit is clear in noAppFlags
 * and fills in the app name, then posts that script to jsHandler, which runs it on the main
 * thread. After each page load a dark stylesheet is injected when the dark theme is active.
 */
package com.lorsaza.gphone.app2sd.wnd;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import androidx.core.content.IntentCompat;

import com.lorsaza.gphone.app2sd.R;
import com.lorsaza.gphone.app2sd.group.MyAppsDb;
import com.lorsaza.gphone.base.widget.blNoLeakWebView;
import com.lorsaza.gphone.base.wnd.blAboutWndHelper;

import java.util.Locale;

import unnamed.JsInterfaceBase;
import unnamed.AppBaseWindow;
import unnamed.ActivityTask;
import unnamed.ActivityTracker;
import unnamed.AppSettings;
import unnamed.AppBaseActivity;
import unnamed.ThemeHelper;
import unnamed.InterstitialAdManager;
import unnamed.UsageTracker;
import unnamed.MessageDialog;
import unnamed.LocaleHelper;
import unnamed.CloseClickListener;
import unnamed.AboutCloseListener;

public class AboutWnd extends AppBaseWindow implements blNoLeakWebView.PageListener, InterstitialAdManager.AdListener2 {

	/**
	 * Extra key holding the launching activity's ComponentName; all three intent builders store it
	 * and onCreate reads it back.
	 */
	public static final String callerExtraKey = AboutWnd.class.getName() + ".cr";
	public blNoLeakWebView webView;
	/**
	 * pendingUrl holds a URL with an anchor until onResumeFragments loads it a second time;
	 * appName and appPackageName come from the "naan" and "napn" extras on page type 50.
	 */
	public String pendingUrl, appName, appPackageName;
	/**
	 * pageType selects the page from the "sp" extra; noAppFlags is a bit set from "naf" that
	 * decides which sections of the page 50 document stay visible.
	 */
	public int pageType, noAppFlags;
	public blAboutWndHelper helper;
	public ComponentName callerComponent;
	public boolean darkTheme;
	/**
	 * Main-thread handler that runs JavaScript posted by the bridge, whose methods are called off
	 * the UI thread.
	 */
	public Handler jsHandler;

	/**
	 * Starts nothing when createIntent returns null for a null context. startDefault passes
	 * RESULT_OK (-1) as the request code, and Android treats a negative request code as a plain
	 * start that returns no result.
	 */
	public static void startForResult(Activity a, int type, int rc) {
		Intent i = createIntent(a, type);

		if (i != null)
			a.startActivityForResult(i, rc);
	}

	/**
	 * Always opens page type 50. When rc equals RESULT_OK the window is started without a result,
	 * otherwise for a result; in both cases storageWnd does the starting when it is non-null, else
	 * a.
	 */
	public static void startWithExtras(Activity a, AppStorageWnd storageWnd, boolean showButtons, int noAppFlags, String appName, String appPackageName, int rc) {
		Intent i = new Intent(a, AboutWnd.class);
		ComponentName c = new ComponentName(a, a.getClass());
		i.putExtra(callerExtraKey, c);
		i.putExtra("sp", 50);
		i.putExtra("naf", noAppFlags);
		i.putExtra("naan", appName);
		i.putExtra("napn", appPackageName);
		i.putExtra("sb", showButtons);

		if (rc == Activity.RESULT_OK) {
			if (storageWnd != null) {
				storageWnd.startActivity(i);
			} else {
				a.startActivity(i);
			}
		} else {
			if (storageWnd != null) {
				storageWnd.startActivityForResult(i, rc, null);
			} else {
				a.startActivityForResult(i, rc);
			}
		}
	}

	public static Intent createIntent(Context ctx, int type) {
		if (ctx == null)
			return null;

		final Intent i = new Intent(ctx, AboutWnd.class);
		final ComponentName c = new ComponentName(ctx, ctx.getClass());
		i.putExtra(callerExtraKey, c);

		// Type 0 is left out, so onCreate falls back to 0 and shows the default about page.
		if (type != 0)
			i.putExtra("sp", type);

		return i;
	}

	public static void startDefault(Activity a) {
		startForResult(a, 0, Activity.RESULT_OK);
	}

	@SuppressLint("HandlerLeak")
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		final Intent intent = getIntent();
		final Bundle intentBdl = intent == null ? null : intent.getExtras();

		if (intentBdl != null) {
			intentBdl.getInt("sp", pageType);
		}

		super.onCreate(savedInstanceState);

		// If the layout cannot be inflated, the window closes at once and nothing below runs.
		try {
			setContentView(R.layout.about_view);
		} catch (Throwable ignored) {
			finish();
			return;
		}

		SetSupportActionBar(R.id.about_tool_bar);
		callerComponent = (ComponentName) IntentCompat.getParcelableExtra(getIntent(), callerExtraKey, ComponentName.class);
		requireView(R.id.no_app2sd_ctrl_bar).setVisibility(View.GONE);

		if (AppSettings.INSTANCE.isProCheckEnabled.get()) {
			MyAppsDb.updateGroupState(AboutWnd.this, null);
		}

		darkTheme = ThemeHelper.isDarkTheme(this);
		// Message code 100 carries a script string. Messages that arrive after onDestroy has
		// cleared webView are dropped. If evaluateJavascript throws, the same javascript: string
		// is loaded as a URL instead.
		jsHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 100 && webView != null) {
					String js = (String) msg.obj;
					try {
						webView.evaluateJavascript(js, null);
					} catch (Exception e) {
						webView.loadUrl(js);
					}
				}
			}
		};

		// Registers only for callers that are AppBaseActivity subclasses; onDestroy removes the
		// listener in every case.
		if (ActivityTracker.isComponentOfClass(callerComponent, AppBaseActivity.class))
			ActivityTracker.getInstance().addListener(this);

		final Intent pageIntent = getIntent();
		webView = (blNoLeakWebView) requireView(R.id.about_web);

		try {
			webView.setBackgroundColor(0x0);
		} catch (Exception ignored) {
		}

		try {
			WebSettings ws = webView.getSettings();
			ws.setJavaScriptEnabled(true);
			ws.setBuiltInZoomControls(true);
			ws.setDisplayZoomControls(false);
		} catch (Exception ignored) {
		}

		Bundle bundle = null != pageIntent ? pageIntent.getExtras() : null;
		// Without extras pageType is 0, which maps to about.htm.
		pageType = bundle != null ? bundle.getInt("sp", pageType) : 0;
		noAppFlags = 0;

		String folder;
		{
			Locale l = LocaleHelper.getContextLocale(this);
			String lang = l.getLanguage().toLowerCase(Locale.ENGLISH);
			String country = l.getCountry();

			if (lang.equals("ru") || lang.equals("es") || lang.equals("vi") || lang.equals("zh")
					|| lang.equals("ja") || lang.equals("it") || lang.equals("bg")
					|| lang.equals("nl") || lang.equals("ko") || lang.equals("fr")
					|| lang.equals("ar") || lang.equals("da") || lang.equals("de")
					|| lang.equals("fi") || lang.equals("tr") || lang.equals("ro")
					|| lang.equals("sv") || lang.equals("el") || lang.equals("mk")
					|| lang.equals("hr") || lang.equals("hu") || lang.equals("sk")
					|| lang.equals("hi") || lang.equals("sr") || lang.equals("gl")
					|| lang.equals("cs") || lang.equals("ta") || lang.equals("tl")
					|| lang.equals("uk") || lang.equals("in") || lang.equals("sl")
					|| lang.equals("th") || lang.equals("lt") || lang.equals("pl")
					|| lang.equals("te") || lang.equals("ur") || lang.equals("be")
					|| lang.equals("fa")) {
				folder = "file:///android_asset/" + lang + "/";
			} else if (lang.equals("iw") || lang.equals("he")) {
				folder = "file:///android_asset/iw/";
			} else if (lang.equalsIgnoreCase("pt")) {
				if (country.equalsIgnoreCase("br"))
					folder = "file:///android_asset/pt-rBR/";
				else
					folder = "file:///android_asset/pt/";
			} else {
				folder = "file:///android_asset/";
			}
		}
		final String url;

		// Pages 2, 9, 10 and 11 always load from the asset root and ignore the language folder.
		switch (pageType) {
			case 1:
				url = folder + "desc.htm";
				break;

			case 2:
				PrefWnd.resetVersionNotification(this);
				url = "file:///android_asset/whats_new.htm";
				break;

			case 50:
				// Registered under the name JSCallback before the load starts, so the bridge
				// already exists when no_app2sd.htm runs.
				webView.addJavascriptInterface(new MyJavaScriptCallback(), "JSCallback");
				webView.getSettings().setJavaScriptEnabled(true);

				url = folder + "no_app2sd.htm";

				final Bundle naBdl = null != pageIntent ? pageIntent.getExtras() : null;

				if (naBdl != null) {
					noAppFlags = naBdl.getInt("naf", noAppFlags);
					appName = naBdl.getString("naan");
					appPackageName = naBdl.getString("napn");

					// The control bar and its two buttons appear only when the caller passed "sb"
					// as true.
					if (naBdl.getBoolean("sb", false)) {
						final Button btn;

						requireView(R.id.no_app2sd_ctrl_bar).setVisibility(View.VISIBLE);
						btn = (Button) requireView(R.id.btn_remove_app2sd_error);
						btn.setText(R.string.title_remove_app2sd_error);
						btn.setOnClickListener(new CloseClickListener(AboutWnd.this));

						final Button omitBtn = (Button) requireView(R.id.btn_omit_app2sd_error);
						omitBtn.setText(R.string.title_omit_app2sd_error);
						omitBtn.setOnClickListener(new AboutCloseListener(AboutWnd.this));
					}
				}

				// With no flag bits set the window finishes, though the page load below still
				// starts first.
				if (noAppFlags == 0) {
					finish();
				}

				break;

			case 9:
				setTitle(R.string.title_oss_licenses);
				url = "file:///android_asset/oss_licenses.htm";
				break;

			case 10:
				url = "file:///android_asset/faq.htm#move_error";
				break;

			case 11:
				url = "file:///android_asset/faq.htm#legend";
				break;

			case 4:
				url = folder + "app_mgr.htm";
				break;

			case 5:
				url = folder + "move_apps.htm";
				break;

			case 6:
				url = folder + "hide_apps.htm";
				break;

			case 7:
				url = folder + "freeze_apps.htm";
				break;

			case 8:
				url = folder + "free_pro.htm";
				break;

			default:
				url = folder + "about.htm";
				break;
		}

		helper = new blAboutWndHelper(this, webView);
		// Registers this window for onPageFinished callbacks before the first load.
		webView.listeners.add(this);

		webView.loadUrl(url);

		// Anchored URLs (pages 10 and 11) are kept so onResumeFragments loads them again after a
		// delay.
		if (url.lastIndexOf("#") >= 0)
			pendingUrl = url;
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.about, menu);
		return true;
	}

	@Override
	public final void onDestroy() {
		ActivityTracker.getInstance().removeListener(this);

		// Detaches the WebView from its parent and clears its client before destroying it,
		// ignoring any error. webView is then nulled so the handler and the resume task skip it
		// afterwards.
		if (webView != null) {
			try {
				ViewParent parent = webView.getParent();

				if (parent instanceof ViewGroup)
					((ViewGroup) parent).removeView(webView);

				webView.setWebViewClient(null);
				webView.destroy();
			} catch (Throwable ignored) {
			}
			webView = null;
		}

		super.onDestroy();
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		// Menu taps while the window is not visible are consumed without any action.
		if (!IsVisible())
			return true;

		final int id = item.getItemId();

		if (id == R.id.mi_restart) {
			if (null != helper)
				helper.shareContent(this);

			return true;
		} else if (id == R.id.mi_more_apps) {
			if (null != helper) {
				// If no activity can handle the view intent, the failure shows the
				// market-not-found message instead of propagating.
				Uri uri = helper.getTranslateUri(this);

				if (null != uri) {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, uri));
					} catch (Exception e) {
						MessageDialog.newInstance(this, null, getString(R.string.msg_market_not_found));
					}
				}
			}

			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public final void onAdDismissed() {
	}

	@Override
	public final void onAdShown() {
	}

	@Override
	public final void onResumeFragments() {
		super.onResumeFragments();

		// Runs only on the first resume; page types 2 and 50 get no ads.
		if (GetResumeFragmentsCalledCount() == 1) {
			if (pageType != 2
				&& pageType != 50) {
				refreshAds("/Ad/About");
			}

			ActivityTracker.trackActivity(this);
		}

		// The anchored URL is loaded again 300 ms after resume and then cleared, so later resumes
		// do not repeat it.
		if (pendingUrl != null && webView != null) {
			AboutWnd.this.PostDelayed(new ActivityTask(this) {
				@Override
				public final void onActivity(Activity activity) {
					webView.loadUrl(pendingUrl);
					pendingUrl = null;
				}
			}, 300L);
		}
	}

	@Override
	public final void onStart() {
		super.onStart();

		UsageTracker.getInstance().register(this);
	}

	@Override
	public final void onStop() {
		super.onStop();

		UsageTracker.getInstance().unregister();
	}

	@Override
	public final void onPageFinished(WebView webView) {
		// Appends a link to main_dark.css to the page head after every finished load, using the
		// field rather than the callback argument.
		if (darkTheme) {
			final WebView wv = this.webView;
			final String js = "javascript:var ss=document.createElement('link');ss.type='text/css';ss.rel='stylesheet';ss.href='file:///android_asset/main_dark.css';document.getElementsByTagName('head')[0].appendChild(ss);";

			try {
				wv.evaluateJavascript(js, null);
			} catch (Exception e) {
				wv.loadUrl(js);
			}
		}
	}

	public final class MyJavaScriptCallback extends JsInterfaceBase {

		/**
		 * Appends a statement that sets display to none on the element with that id.
		 */
		public static void hideElement(String id, StringBuilder sb) {
			sb.append("document.getElementById('")
					.append(id)
					.append("').style.display='none';");
		}

		/**
		 * Each of the eight sections stays visible only when its bit is set in noAppFlags.
		 * Example: noAppFlags 0x21 (bits 1 and 0x20) keeps app_widget and boot_completed and hides
		 * the other six. A null appName is shown as the text null.
		 */
		@JavascriptInterface
		public void LoadDocCompleted() {
			StringBuilder sb = new StringBuilder(2048);
			sb.append("javascript:");

			if ((noAppFlags & 0x80) == 0)
				hideElement("account_manager", sb);

			if ((noAppFlags & 1) == 0)
				hideElement("app_widget", sb);

			if ((noAppFlags & 0x20) == 0)
				hideElement("boot_completed", sb);

			if ((noAppFlags & 0x40) == 0)
				hideElement("device_admin", sb);

			if ((noAppFlags & 0x10) == 0)
				hideElement("ime", sb);

			if ((noAppFlags & 8) == 0)
				hideElement("live_folder", sb);

			if ((noAppFlags & 4) == 0)
				hideElement("live_wallpaper", sb);

			if ((noAppFlags & 0x100) == 0)
				hideElement("sync_adapter", sb);

			// Escape the app name so it stays plain text inside the HTML and the JavaScript string
			final String name = String.valueOf(appName)
					.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
					.replace("\\", "\\\\").replace("'", "\\'")
					.replace("\n", "\\n").replace("\r", "\\r");
			sb.append("document.getElementById('name').innerHTML='").append(name).append("';");

			// Posted to jsHandler because this bridge method runs on a WebView background thread,
			// not the UI thread.
			Message msg = jsHandler.obtainMessage(100, sb.toString());
			jsHandler.sendMessage(msg);
		}
	}
}
