/*
 * Shows the app's main and background logs in pager pages and e-mails a log report. Each
 * LogViewFragment page creates, or after recreation finds again, a headless GetLogTask fragment
 * targeted at itself. That task builds the log text and pushes it into the page's TextView through
 * showLog, keeping the last text so a recreated page can show it without reloading. EmailLogTask
 * gets a message body and a log file through subclass hooks, opens a chooser for an ACTION_SEND
 * intent and then removes itself from the fragment manager.
 */
package unnamed;

import com.lorsaza.gphone.app2sd.R;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lorsaza.gphone.app2sd.history.HistoryWnd;
import com.lorsaza.gphone.base.content.blFileProvider;

import java.io.File;

/**
 * Report log.
 *
 */
public abstract class LogReporter {
	public final FragmentActivity activity;

	/**
	 * Initialize with activity.
	 * 
	 * @param fa
	 */
	public LogReporter(FragmentActivity fa) {
		activity = fa;
	}

	/**
	 * The report log viewer fragment.
	 *
	 */
	public static abstract class LogViewFragment extends BaseFragment implements Runnable {
		/**
		 * Boolean argument choosing the main log (true, the default) or the background log.
		 */
		public static final String ARG_MAIN_LOG = LogViewFragment.class.getName() + ".ml";

		/**
		 * Set in onCreateView and nulled in onDestroyView, so both are null while the page has no
		 * view.
		 */
		public TextView logView;
		public NestedScrollView scrollView;

		public abstract String getMainLog(FragmentActivity fa);
		public abstract String getBackgroundLog(FragmentActivity context);

		@Override
		public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.app2_report_log_viewer, container, false);
			logView = (TextView) ViewUtils.find(view, R.id.log);
			scrollView = (NestedScrollView) ViewUtils.find(view, R.id.scroll_view);
			return view;
		}

		@Override
		public final void onDestroyView() {
			logView = null;
			scrollView = null;
			super.onDestroyView();
		}

		@Override
		public final void onViewCreated(View view, Bundle savedInstanceState) {
			Bundle args = getArguments();
			boolean mainLog = true;
			if (null != args) {
				mainLog = args.getBoolean(ARG_MAIN_LOG, mainLog);
			}

			// The tag includes this fragment's tag, so each page gets its own task; the choice of
			// log is copied under GetLogTask's own key.
			String TAG = "MyGetLogTaskFrg:" + getTag();
			FragmentManager fm = getParentFragmentManager();
			GetLogTask fg = (GetLogTask) fm.findFragmentByTag(TAG);
			if (null == fg) {
				Bundle b = new Bundle();
				b.putBoolean(GetLogTask.ARG_MAIN_LOG, mainLog);
				fg = new GetLogTask();
				fg.setArguments(b);
				// Targeting this page is how the task later reaches the page's views and log
				// hooks.
				fg.setTargetFragment(this, -1);
				FragmentTransaction ft = fm.beginTransaction();
				ft.add(fg, TAG);
				CommonUtils.commitSafely(requireActivity(), ft);
			} else {
				// A task kept from before recreation shows its cached text, or the waiting text if
				// it has not finished yet.
				fg.showLog(fg.logText);
			}
		}

		@Override
		public final void run() {
			// Runs 300 ms after new text is set, to scroll to the end of the log.
			NestedScrollView sv = scrollView;
			if (null != sv) {
				sv.fullScroll(View.FOCUS_DOWN);
			}
		}
	}

	/**
	 * Reporter page adapter.
	 *
	 */
	public static final class ReportPagerAdapter extends ActivityFragmentPagerAdapter {
		public final LogReporter host;

		public ReportPagerAdapter(
				HistoryWnd.HistoryPagerAdapter host, Activity activity, FragmentManager fm) {
			super(activity, fm);
			this.host = host;
		}

		@Override
		public final int getCount() {
			// A fixed count that matches the two positions handled in getItem.
			int cnt = 2;
			return cnt;
		}

		@Override
		public final Fragment getItem(int position) {
			Fragment frag = null;
			// Position 0 gets the main log and position 1 the background log, passed under the key
			// that LogViewFragment.onViewCreated reads; any other position yields null.
			switch (position) {
			case 1: {
				String KEY = LogViewFragment.ARG_MAIN_LOG;
				Bundle b = new Bundle();
				b.putBoolean(KEY, false);
				frag = new HistoryWnd.LogTextProvider();
				frag.setArguments(b);
				break;
			}

			case 0: {
				String KEY = LogViewFragment.ARG_MAIN_LOG;
				Bundle b = new Bundle();
				b.putBoolean(KEY, true);
				frag = new HistoryWnd.LogTextProvider();
				frag.setArguments(b);
				break;
			}
			}

			return frag;
		}
	}

	/**
	 * Get log task.
	 *
	 */
	public static final class GetLogTask extends BaseAsyncTask {
		public static final String ARG_MAIN_LOG = GetLogTask.class.getName() + ".ml";
		/**
		 * Defaults to the main log when the arguments lack ARG_MAIN_LOG.
		 */
		public boolean isMainLog = true;

		/**
		 * Null while loading, then the finished text (empty when nothing was loaded); kept for
		 * pages recreated later.
		 */
		public String logText;

		@Override
		public final void startTask() {
			Object[] params = new Object[0];
			// Runs with no parameters on AsyncTask's serial executor, so tasks started this way
			// run one after another.
			taskHolder.runner.task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, params);
		}

		@Override
		public final void onPreExecute() {
			logText = null;
			Bundle args = getArguments();
			if (null != args) {
				isMainLog = args.getBoolean(ARG_MAIN_LOG, isMainLog);
			}
			showLog(null);
		}

		@Override
		public final Object doInBackground(Object[] params) {
			String text = null;
			LogViewFragment vf = (LogViewFragment) getTargetFragment();
			// Returns null when the target page or the activity is gone.
			if (null != vf) {
				FragmentActivity fa = getActivity();
				if (null != fa) {
					StringBuilder sb = new StringBuilder(1024);
					if (isMainLog) {
						String logDesc = "main";
						String val = vf.getMainLog(fa);
						// Produces, for example, "main\n===========\n" followed by the log or the
						// empty-report string, then a closing "===========".
						sb.append(logDesc).append('\n').append("===========").append('\n');
						if (TextUtils.isEmpty(val)) {
							sb.append(getString(R.string.report_empty)).append('\n');
						} else {
							sb.append(val);
						}
					} else {
						String logDesc = "bg";
						String val = vf.getBackgroundLog(fa);
						sb.append(logDesc).append('\n').append("===========").append('\n');
						if (TextUtils.isEmpty(val)) {
							sb.append(getString(R.string.report_empty)).append('\n');
						} else {
							sb.append(val);
						}
					}
					sb.append("===========");
					text = sb.toString();
				}
			}
			return text;
		}

		public final void showLog(String text) {
			LogViewFragment vf = (LogViewFragment) getTargetFragment();
			if (null != vf) {
				TextView logView = vf.logView;
				if (null != logView) {
					// Null means still loading and an empty string means no result; only real text
					// triggers the delayed scroll.
					if (null == text) {
						vf.logView.setText(R.string.waiting);
					} else if (text.length() == 0) {
						vf.logView.setText(R.string.report_empty);
					} else {
						vf.logView.setText(text);
						vf.scrollView.postDelayed(vf, 300);
					}
				}
			}
		}

		@Override
		public final void onPostExecute(Object result) {
			String text = (String) result;
			if (null == text) {
				// Turning null into "" makes showLog show the empty-report text instead of leaving
				// the waiting text.
				text = "";
			}
			logText = text;
			showLog(logText);
		}
	}

	/**
	 * Read and email log to guru.
	 *
	 */
	public static abstract class EmailLogTask extends BaseAsyncTask {
		public Toast toast;
		public String deviceInfo;
		/**
		 * Set by doInBackground from writeLog; null means the mail goes without an attachment.
		 */
		public File logFile;

		public abstract String[] getRecipients();
		public abstract String getSubject();
		/**
		 * Write log.
		 *
		 * @param context.
		 * @param sb to store log any text info
		 * @return The log file.
		 */
		public abstract File writeLog(BaseApplication context, StringBuilder sb);

		@Override
		public final void startTask() {
			Object[] params = new Object[0];
			taskHolder.runner.task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, params);
		}

		@Override
		public final void onPreExecute() {
			final FragmentActivity fa = getActivity();
			if (null == fa) {
				return;
			}
			String winModInfo = null;
			// Window-mode flags are collected only on API 24 (N) and later; earlier devices leave
			// deviceInfo null.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
				StringBuilder sb = new StringBuilder();
				DiagnosticReport.appendFlag(sb, "in multi-wnd mode", PlatformApi.isInMultiWindow(fa));
				DiagnosticReport.appendFlag(sb, "in pip mode", PlatformCalls.isInPictureInPicture(fa));
				winModInfo = sb.toString();
			}
			deviceInfo = winModInfo;
			// Kept so onPostExecute can cancel the toast once the body is ready.
			toast = CoroutineUtils.showToastFromResource(fa, R.string.waiting, Toast.LENGTH_LONG);
		}

		@Override
		public final Object doInBackground(Object[] params) {
			String body = null;
			BaseApplication app = BaseApplication.getInstance();
			if (null != app) {
				StringBuilder sb = new StringBuilder(1024);
				// Collect info
				sb.append("Please describe the problem:").append("\n\n");
				// writeLog appends its text between the two prompt lines and returns the file to
				// attach.
				logFile = writeLog(app, sb);
				sb.append('\n');
				sb.append("Please describe the problem:").append("\n\n");

				body = sb.toString();
			}

			return body;
		}

		@Override
		public final void onPostExecute(Object result) {
			String body = (String) result;
			if (null != toast) {
				toast.cancel();
				toast = null;
			}
			// A null body, from a missing application instance, opens nothing and leaves the task
			// fragment in place.
			if (null != body) {
				File file = logFile;
				Context context = getActivity();
				// The loop body runs once; the break exits early when the activity is gone.
				do {
					if (null == context) {
						break;
					}
					String subject = getSubject();
					String[] recipients = getRecipients();
					try {
						Intent intent = new Intent(android.content.Intent.ACTION_SEND);
						intent.setType("message/rfc822");
						intent.putExtra(android.content.Intent.EXTRA_EMAIL, recipients);
						intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
						intent.putExtra(android.content.Intent.EXTRA_TEXT, body);
						Uri attr = null;
						if (null != file) {
							try {
								// The authority is the package name plus ".FileProvider"; if the
								// URI cannot be built, the mail is sent without the file.
								String authority = context.getPackageName() + ".FileProvider";
								attr = blFileProvider.getUriForFile(context, authority, file);
							} catch (Exception e) {
							}
							// Send file to mail only if uri build success
							if (attr != null) {
								intent.putExtra(Intent.EXTRA_STREAM, attr);
								// Lets the receiving mail app read the attached file through the
								// content URI.
								intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
							}
						}
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						String title = context.getString(R.string.report_chooser_title);
						Intent chooserIntent = Intent.createChooser(intent, title);
						context.startActivity(chooserIntent);
					} catch (ActivityNotFoundException e) {
						String title = context.getString(R.string.app_name);
						String msg = context.getString(R.string.accessibility_check_no_email);
						AccessibilityPermission.requestFragment(this, title, msg, new ConfirmDialogFragment4(),
								ConfirmDialogFragment4.class.getName());
					}
					break;
				} while (true);

				// clean this
				FragmentActivity fa = getActivity();
				final String fTag = getTag();
				do {
					if (null == fa) {
						break;
					}
					FragmentManager fm = fa.getSupportFragmentManager();
					// Looks the task up by its own tag and removes it once the chooser or the
					// fallback dialog has been started.
					EmailLogTask frag = (EmailLogTask) fm.findFragmentByTag(fTag);
					if (null == frag) {
						break;
					}
					FragmentTransaction ft = fm.beginTransaction();
					ft.remove(frag);
					CommonUtils.commitSafely(fa, ft);
					break;
				} while (true);
			}
		}
	}
}
