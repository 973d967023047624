/*
 * Offers a dialog that opens system storage settings. openStorageSettings first tries the internal
 * storage settings screen and falls back to memory card settings. A toast is shown only after one
 * of them starts, and false is returned when neither can be opened.
 */
package unnamed;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.lorsaza.gphone.app2sd.main.PersistentToastSrvc;

public class StorageSettingsDialogFragment extends DontAskAgainDialog {
	public static final int RESULT_NONE = 0;

	public static boolean openStorageSettings(final FragmentActivity Ctx) {
		try {
			Intent intent = findStorageSettingsIntent(Ctx);
			if (intent == null) {
				// Throwing here sends the missing-intent case down the same fallback path as a
				// failed start.
				throw new ActivityNotFoundException();
			}
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// A negative request code makes this behave like a plain startActivity, so no result
			// ever comes back.
			Ctx.startActivityForResult(intent, -1);
		} catch (ActivityNotFoundException ex) {
			// fall back to the memory card settings
			try {
				final Intent intent = new Intent(
						Settings.ACTION_MEMORY_CARD_SETTINGS);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Ctx.startActivityForResult(intent, -1);
			} catch (final ActivityNotFoundException ex2) {
				return false;
			}
		}
		// Reached only after one of the two starts has succeeded.
		PersistentToastSrvc.show(Ctx, Ctx.getString(2131886334));
		return true;
	}

	/**
	 * Returns the intent only when some activity resolves it; otherwise it returns null.
	 */
	public static Intent findStorageSettingsIntent(Context Ctx) {
		final PackageManager pm = Ctx.getPackageManager();

		Intent intent = new Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS);
		if (pm.resolveActivity(intent, 0) != null) {
			return intent;
		}

		return null;
	}

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		final FragmentActivity activity = getActivity();
		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setNegativeButton(android.R.string.cancel, null);
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public final void onClick(DialogInterface dialog, int which) {
				// The activity is looked up again at click time instead of reusing the one
				// captured when the dialog was built.
				openStorageSettings(getActivity());
			}
		});

		// Passes a key string, the builder, the message and the saved state to the base class's
		// setupMessage.
		setupMessage(activity, "SysNotSupportClearAllCacheDlgFrg", builder,
				getString(2131886767), savedInstanceState);

		return builder.create();
	}
}
