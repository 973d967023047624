/*
 * Handles a click on an import list item: an item that is not ready brings up a warning dialog
 * that names it, while a ready item is removed from the window's app list and the list is
 * refreshed.
 */
package unnamed;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.lorsaza.gphone.app2sd.IO.ImportWnd;
import com.lorsaza.gphone.app2sd.R;

public final class ImportItemClickListener implements DialogInterface.OnClickListener {
	public final ImportWnd importWindow;
	public final AppDataSource item;

	public ImportItemClickListener(final ImportWnd importWindow, final AppDataSource appDataSource) {
		this.importWindow = importWindow;
		this.item = appDataSource;
	}

	@Override
	public final void onClick(final DialogInterface dialogInterface, final int n) {
		StringBuilder logBuffer = LogBuffer.buffer;
		if (!item.isReady()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this.importWindow);
			builder.setTitle(R.string.emuDevCn);
			builder.setMessage(this.importWindow.getString(R.string.nefWarn, item.getLabel()));
			// The warning has only an OK button with no listener, so dismissing it leaves the list
			// unchanged.
			builder.setPositiveButton(android.R.string.ok, (DialogInterface.OnClickListener) null);
			builder.show();
		} else {
			importWindow.appList.remove(item);
			importWindow.refreshList(false);
		}
	}
}
