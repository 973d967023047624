/*
 * Lists the backup folders that LogBuffer.listLogFiles finds and lets the user import, rename or
 * delete one through a tap or a context menu. The appList field is shared: refreshList fills it,
 * the adapter draws it, and the menu handlers and importApp index into it by row position. An
 * import runs ImportTask on the serial executor. The task reads app_list.csv inside a lock on
 * LogBuffer, builds PseudoAppObj rows, and passes them to InstallAppsWnd, or shows the LogBuffer
 * text if it fails. On each resume a new ImportHandler gets a delayed message, and onPause clears
 * it.
 */
package com.lorsaza.gphone.app2sd.IO;

import android.content.Context;
import android.content.Intent;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lorsaza.gphone.app2sd.R;
import com.lorsaza.gphone.app2sd.wnd.PrefWnd;
import com.lorsaza.gphone.app2sd.wnd.RuntimePermissionsWnd;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;

import unnamed.ActivityTracker;
import unnamed.AppBaseWindow;
import unnamed.AppDataSource;
import unnamed.AppSettings;
import unnamed.AsyncTaskCompat;
import unnamed.InterstitialAdManager;
import unnamed.CsvReader;
import unnamed.DeviceChecks;
import unnamed.DocumentNode;
import unnamed.ImportHandler;
import unnamed.ImportItemClickListener;
import unnamed.ImportNameClickListener;
import unnamed.LogBuffer;
import unnamed.PurchaseActivity;
import unnamed.UsageTracker;

public class ImportWnd extends AppBaseWindow implements AdapterView.OnItemClickListener, InterstitialAdManager.AdListener2 {
	public static final int FIRST_INDEX = 0;
	public ListView listView;
	public ArrayList<AppDataSource> appList;
	public ProgressDialog progressDialog;
	public ImportHandler refreshHandler;

	@Override
	public final boolean onContextItemSelected(MenuItem item) {
		ContextMenu.ContextMenuInfo menuInfo = item.getMenuInfo();
		// The adapter's getItemId returns the position, so the id here is the row index into
		// appList.
		int pos = (int) ((AdapterView.AdapterContextMenuInfo) menuInfo).id;
		int itemId = item.getItemId();

		if (itemId == R.id.install) {
			importApp(pos);
		} else if (itemId == R.id.rename) {
			// The list may have been reloaded or cleared since the long-press, so the index is
			// checked again before use.
			if (appList == null || pos >= appList.size() || IsWndInvalid())
				return true;
			final AppDataSource localItem = appList.get(pos);
			// Items whose isLoading() is false are ignored here, as they are in importApp and in
			// the delete branch.
			if (!localItem.isLoading())
				return true;
			EditText editText = new EditText(this);
			editText.setText(localItem.getLabel());
			AlertDialog.Builder confirmRenameDlg = new AlertDialog.Builder(this);
			confirmRenameDlg.setTitle(R.string.input_new_name);
			confirmRenameDlg.setView(editText);
			// The new name is read from editText only when OK is pressed, and the
			// ImportNameClickListener handles it; Cancel just closes the dialog.
			confirmRenameDlg.setPositiveButton(android.R.string.ok, new ImportNameClickListener(
					this, editText, localItem));
			confirmRenameDlg.setNegativeButton(android.R.string.cancel, null);
			confirmRenameDlg.show();
		} else if (itemId == R.id.delete) {
			if (appList == null || pos >= appList.size() || IsWndInvalid())
				return true;
			final AppDataSource localItem = appList.get(pos);
			if (!localItem.isLoading())
				return true;
			AlertDialog.Builder builderModel = new AlertDialog.Builder(this);
			String appName = localItem.getLabel();
			builderModel.setTitle(appName);
			builderModel.setMessage(R.string.delete_bu_ask);
			builderModel.setPositiveButton(android.R.string.ok, new ImportItemClickListener(
					this, localItem));
			builderModel.setNegativeButton(android.R.string.cancel, null);
			builderModel.show();
		}
		return true;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.import_wnd);
		SetSupportActionBar(R.id.toolbar);
		
		// With no import folder, the placeholder text appears both in the empty-list message and
		// in the path label.
		DocumentNode importFolder = PrefWnd.getIoDocumentFile(this);
		String strImport;
		if (importFolder == null)
			strImport = "not exits";
		else
			strImport = importFolder.getSource();
		
		listView = (ListView) findViewById(R.id.import_list);
		listView.setOnItemClickListener(this);
		TextView emptyView = (TextView) findViewById(R.id.import_list_empty);
		emptyView.setText(getString(R.string.file_not_exists, strImport));
		listView.setEmptyView(emptyView);
		// The adapter reads appList on every call, and appList is still null here, so the empty
		// view shows until refreshList fills it.
		listView.setAdapter(new AppListAdapter());
		registerForContextMenu(listView);
		
		TextView tv = (TextView) findViewById(R.id.import_path);
		tv.setText(strImport);
		
		if (AppSettings.INSTANCE.isProCheckEnabled.get()) {
			PurchaseActivity.checkAppSignature(this);
		}

		// This must come after setAdapter, because refreshList casts the list view's adapter to
		// AppListAdapter.
		refreshList(true);
		ActivityTracker.getInstance().addListener(this);
	}
	
	@Override
	public final void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		getMenuInflater().inflate(R.menu.import_item, menu);
	}
	
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
    	super.onCreateOptionsMenu(menu);
        InflateMenu(R.menu.import_opt, menu);
    	// The remove-ad item from the shared menu is always hidden on this screen.
    	MenuItem remMd = menu.findItem(R.id.remove_ad);
    	remMd.setVisible(false);
        return true;
    }
	
	@Override
	public final void onDestroy() {
		ActivityTracker.getInstance().removeListener(this);
		super.onDestroy();
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		importApp(position);
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.refresh) {
			refreshList(true);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public final void onPause() {
		// Clearing pending messages stops the delayed message from reaching a paused window;
		// onResumeFragments creates a new handler each time.
		if (refreshHandler != null)
			refreshHandler.removeCallbacksAndMessages(null);
		super.onPause();
	}
	
	@Override
	public final void onResumeFragments() {
		super.onResumeFragments();
		refreshHandler = new ImportHandler(this);
		// Message 0 is delivered 5400 ms, or 5.4 seconds, after each resume.
		refreshHandler.sendEmptyMessageDelayed(0, 5400L);
		// Ads and activity tracking run only on the first resume of this window.
		if (GetResumeFragmentsCalledCount() == 1) {
			refreshAds("/Ad/Import");
			ActivityTracker.trackActivity(this);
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

	/** Reload the app lists if asked and refresh the list view **/
	public final void refreshList(boolean refreshApps) {
		// With false, the stored list is kept and the rows are only redrawn.
		if (refreshApps) {
			AppDataSource[] lstApps = LogBuffer.listLogFiles(this);
			// A null array and an empty array are both stored as null, which gives getCount 0 and
			// shows the empty view.
			if (lstApps == null || lstApps.length == 0)
				appList = null;
			else
				appList = new ArrayList<AppDataSource>(Arrays.asList(lstApps));
		}
		((AppListAdapter)listView.getAdapter()).notifyDataSetChanged();
	}

	public final void importApp(int index) {
		// An index past the end, for example after a refresh shrank the list, is ignored without
		// notice.
		if (appList == null || index >= appList.size())
			return;

		AppDataSource localItem = appList.get(index);
		if (!localItem.isLoading())
			return;
		// The task takes a one-element array. The serial executor runs two quick taps one after
		// the other, not at the same time.
		AsyncTaskCompat<AppDataSource, Void, ArrayList<PseudoAppObj>> task = new ImportTask();
		AppDataSource[] items = {localItem};
		task.worker.task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, items);
	}

	public final class AppListAdapter extends BaseAdapter {
		public final LayoutInflater inflater = getLayoutInflater();
		public final DateFormat dateFormat = DateFormat.getDateTimeInstance(
				DateFormat.MEDIUM, DateFormat.SHORT);
		
		@Override
		public final int getCount() {
			// A null list counts as zero rows, so getView is not called for it.
			return appList == null ? 0 : appList.size();
		}

		@Override
		public final Object getItem(int position) {
			return appList == null ? null : appList.get(position);
		}

		@Override
		public final long getItemId(int position) {
			// Returning the position is what lets onContextItemSelected read the row index from
			// menuInfo.id.
			return position;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			View itemView = convertView;
			// A recycled row view is reused and only its texts are replaced.
			if (itemView == null) {
				itemView = inflater.inflate(R.layout.import_item, parent, false);
			}

			TextView appName = (TextView) itemView.findViewById(R.id.app_name);
			TextView desc = (TextView) itemView.findViewById(R.id.date);

			AppDataSource appItem = appList == null ? null : appList
					.get(position);
			if (appItem == null)
				return itemView;

			appName.setText(appItem.getLabel());
			Long serial = appItem.getTimestamp();
			// The timestamp is passed as a Number, which DateFormat treats as epoch milliseconds
			// and shows as a medium date and a short time.
			desc.setText(dateFormat.format(serial));

			return itemView;
		}
	}
	
	public final class ImportTask extends AsyncTaskCompat<AppDataSource, Void, ArrayList<PseudoAppObj>> {
		/**
		 * The source is kept so that onPostExecute can read its label for the next window's title.
		 */
		public AppDataSource app;
		
		@Override
		public final Object doInBackground(Object... params) {
			// Without a parameter the result is null, which makes onPostExecute show the log
			// dialog.
			if (params.length <= 0 || params[0] == null)
				return null;
			app = (AppDataSource) params[0];
			return Import(ImportWnd.this, app);
		}
		
		@Override
		public final void onCancelled() {
			progressDialog = null;
			if (IsWndInvalid())
				return;
			Resources res = getResources();
			// The dialog is stored in progressDialog, which onPostExecute dismisses if it runs
			// later.
			progressDialog = ProgressDialog.show(ImportWnd.this,
					res.getString(R.string.prompt),
					res.getString(R.string.op_cancelled));
		}
		
		@Override
		public final void onPostExecute(Object result) {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			// A null result means Import failed or no source was passed, so the reason collected
			// in LogBuffer is shown.
			if (result == null) {
				if (IsWndInvalid())
					return;
				AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(ImportWnd.this);
		        dlgBuilder.setIcon(android.R.drawable.ic_dialog_alert);
		        dlgBuilder.setTitle(R.string.prompt);
		        dlgBuilder.setMessage(LogBuffer.getLog());
		        dlgBuilder.setPositiveButton(android.R.string.ok, null);
		        dlgBuilder.show();
		        return;
			}
			String appListName = app.getLabel();
			
			// InstallAppsWnd opens only on Android 10 or later or when storage permission is
			// granted; otherwise nothing happens.
			if (DeviceChecks.isAndroid10OrLater() ||
					RuntimePermissionsWnd.hasStoragePermissions(ImportWnd.this)) {
				Intent intentImport = new Intent(ImportWnd.this, InstallAppsWnd.class);
				intentImport.putExtra(InstallAppsWnd.KEY_APP_LIST, (ArrayList<PseudoAppObj>) result);
				// A null label becomes an empty string so the title extra is always a String.
				if (appListName == null)
					appListName = "";
				intentImport.putExtra(InstallAppsWnd.KEY_TITLE, appListName);
				startActivity(intentImport);
			}
		}
		
		private ArrayList<PseudoAppObj> Import(Context ctx, AppDataSource appList) {
			ArrayList<PseudoAppObj> importList = null;
			
			// The lock on LogBuffer.class keeps two imports from clearing or mixing each other's
			// messages, because the log is cleared at the start and then added to.
			synchronized (LogBuffer.class) {
				LogBuffer.clear();
				try {
					/* read import list */
					DocumentNode importFile = appList.findAppInfo("app_list.csv");
					if (importFile == null) {
						throw new IOException("failed to find app_list.csv"
								+ " from " + appList.getSource());
					}
					InputStream inStream = importFile.openInputStream2(ctx);
					InputStreamReader inStreamReader = new InputStreamReader(inStream);
					CsvReader reader = new CsvReader(inStreamReader);
					try {
					int line = 0;

					/* find the version line */
					int version = -1;
					String[] strings;
					// Records are skipped until the first single-column one that starts with
					// "version=". "version=3" gives 3, and "version=x" leaves -1 but still ends
					// the scan. If no such line exists, the file is read to the end, the second
					// loop reads nothing, and the result is an empty list.
					while ((strings = reader.readRecord()) != null) {
						line++;
						if (strings.length != 1 || !strings[0].startsWith("version="))
							continue;
						strings[0] = strings[0].replace("version=", "");
						try {
							version = Integer.parseInt(strings[0]);
						} catch (NumberFormatException e) {
						}
						break;
					}
					
					// A version above 5 returns the still-null importList, so the caller shows
					// this message; line is the number of the version record.
					if (version > 5) {
						LogBuffer.buffer.append("Line #").append(line).append(
								": failed to find version information, import abort!");
						reader.close();
						return importList;
					}
					
					importList = new ArrayList<PseudoAppObj>();
					boolean first = true;
					PseudoAppObj newObj;
					while ((strings = reader.readRecord()) != null) {
						line++;
						// Only rows with 4 to 9 columns are accepted. A rejected row is logged and
						// also does not count as the header.
						if (strings.length < 4
								|| strings.length > 9) {
							LogBuffer.buffer.append("Line #").append(line).append(
									": column number is not correct, ignore it!");
							continue;
						}
						/* skip the header line */
						if (first) {
							first = false;
							continue;
						}
						newObj = new PseudoAppObj();
						newObj.packageName = strings[0];
						newObj.label = strings[1];
						// Only an exact "Y" marks the app as on the SD card, so "y" or "yes" gives
						// false.
						newObj.onSdCard = strings[2].equals("Y");
						// The fifth column holds the size. For "pkg,Name,Y,x,1024" the size is
						// 1024, and a value that is not a number drops the whole row.
						if (strings.length >= 5) {
							try {
								newObj.size = Long.parseLong(strings[4]);
							} catch (NumberFormatException e) {
								LogBuffer.buffer.append("Line #").append(line).append(
										": size is not a number, ignore it!");
								continue;
							}
						}
						if (strings.length >= 6)
							newObj.versionName = strings[5];
						// The installer is read only from rows with at least 8 columns, and an
						// empty field is stored as null.
						if (strings.length >= 8)
							newObj.installer = strings[6].length() == 0 ? null
									: strings[6];
						importList.add(newObj);
					}
					reader.close();
					} finally {
						// The finally block closes the stream even when reading throws.
						inStream.close();
					}
				} catch (IOException e) {
					// Any IOException, including a missing app_list.csv, is logged, and null tells
					// onPostExecute to show the log.
					LogBuffer.buffer.append("Import(), exception=").append(e.toString());
					return null;
				}
			}
			return importList;
		}
	}
}
