/*
 * Builds the ringtone list for RingtonePreferenceCompat, previews each tapped entry and writes the
 * chosen URI back to the preference when the dialog closes with OK. Optional default and silent
 * rows sit above the RingtoneManager's rows in one MergeCursor, and both the click listener and
 * onDialogClosed turn a list position back into a manager position by subtracting those rows. The
 * manager, the current preview, the selected position and the cursor are fields these methods
 * share.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceDialogFragmentCompat;

import com.lorsaza.gphone.base.preference.rt.RingtonePreferenceCompat;

/**
 * Dialog fragment which provides a ringtone selection list for the
 * {@link RingtonePreferenceCompat}.
 */
public class RingtonePreferenceDialog extends PreferenceDialogFragmentCompat {
	@Override
	public final void onPrepareDialogBuilder(final AlertDialog.Builder builder) {
		final RingtonePreferenceCompat rt = (RingtonePreferenceCompat)getPreference();
		final Uri selectedUri = rt.getRingtoneUri();

		final RingtonePreferenceCompat preference = (RingtonePreferenceCompat)getPreference();
		// The manager is kept in a field because onDialogClosed and stopPlayback use it after this
		// method returns; stopping the previous ringtone makes each preview replace the last one.
		final RingtoneManager ringtoneManager = this.ringtoneManager = new RingtoneManager(getContext());
		ringtoneManager.setType(preference.ringtoneType);
		ringtoneManager.setStopPreviousRingtone(true);

		final Cursor customRingtoneCursor = ringtoneManager.getCursor();

		final String idCol = customRingtoneCursor.getColumnName(RingtoneManager.ID_COLUMN_INDEX);
		final String titleCol = customRingtoneCursor.getColumnName(RingtoneManager.TITLE_COLUMN_INDEX);
		// The extra rows reuse the manager cursor's id and title column names in the same order,
		// so reading TITLE_COLUMN_INDEX from the merged cursor yields a label for both kinds of
		// row.
		final MatrixCursor systemRingtoneCursor = new MatrixCursor(new String[] {//
			idCol, titleCol//
		});

		final boolean hasSystemRingtones = preference.showDefault;
		if (hasSystemRingtones) {
			switch (preference.ringtoneType) {
			case RingtoneManager.TYPE_ALARM:
				systemRingtoneCursor.addRow(new String[] {
					String.valueOf(ID_USE_DEFAULT_RINGTONE), getString(2131886175)//
				});
				break;
			case RingtoneManager.TYPE_RINGTONE:
				systemRingtoneCursor.addRow(new String[] {
					String.valueOf(ID_USE_DEFAULT_RINGTONE), getString(2131886177)//
				});
				break;
			case RingtoneManager.TYPE_NOTIFICATION:
				systemRingtoneCursor.addRow(new String[] {
					String.valueOf(ID_USE_DEFAULT_RINGTONE), getString(2131886176)//
				});
				break;
			default:
				systemRingtoneCursor.addRow(new String[] {
					String.valueOf(ID_USE_DEFAULT_RINGTONE), getString(2131886177)//
				});
				break;
			}
		}

		final boolean hasSilentOption = preference.showSilent;
		if (hasSilentOption) {
			systemRingtoneCursor.addRow(new String[] {
				String.valueOf(ID_SILENT), getString(2131886178)//
			});
		}

		// A match in the manager's list is shifted by the rows above it: with both default and
		// silent shown, manager position 3 becomes list position 5.
		selectedIndex = ringtoneManager.getRingtonePosition(selectedUri);
		if (selectedIndex >= 0) {
			int n = 0;
			if (hasSystemRingtones) {
				n++;
			}
			if (hasSilentOption) {
				n++;
			}
			selectedIndex += n;
		}
		if (selectedIndex < 0) {
			// A URI that RingtoneManager recognises as one of its default URIs selects the default
			// row.
			if (hasSystemRingtones && (RingtoneManager.getDefaultType(selectedUri) != -1)) {
				selectedIndex = 0;//default option
			}
		}
		// Still unmatched, the silent row is chosen if shown; otherwise selectedIndex stays
		// negative and no row starts checked.
		if (selectedIndex < 0) {
			if (hasSilentOption) {
				selectedIndex = hasSystemRingtones ? 1 : 0;//silent option
			}
		}

		// A cursor left from an earlier build is closed before it is replaced; closing the merged
		// cursor also closes the manager's cursor inside it.
		if (ringtoneCursor != null) {
			ringtoneCursor.close();
		}
		ringtoneCursor = new MergeCursor(new Cursor[] {
			systemRingtoneCursor, customRingtoneCursor//
		});

		final Context context = this.getContext();
		Uri defUri = hasSystemRingtones ? RingtoneManager.getDefaultUri(preference.ringtoneType) : null;
		final Uri defaultUri = defUri;

		final MergeCursor cursor = ringtoneCursor;
		// Labels are copied into a plain array indexed by cursor position, so the adapter does not
		// depend on the cursor staying open.
		final String[] items = new String[cursor.getCount()];
		if (cursor.moveToFirst()) {
			for(;;) {
				final int position = cursor.getPosition();
				final String label = cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX);
				items[position] = label;
				if (!cursor.moveToNext()) {
					break;
				}
			}
		}

		final int layoutResId;
		final TypedArray listPreferenceStyle = context.obtainStyledAttributes(null, androidx.appcompat.R.styleable.AlertDialog, 2130968655, 0);
		layoutResId = listPreferenceStyle.getResourceId(7, 0);
		listPreferenceStyle.recycle();

		final RingtoneListAdapter ringtoneAdapter = new RingtoneListAdapter(context, layoutResId, android.R.id.text1, items);

		final int checkedItem = selectedIndex;

		final boolean showDefault = preference.showDefault;
		final boolean showSilent = preference.showSilent;

		// The default and silent entries come first, followed by the actual ringtones
		final DialogInterface.OnClickListener listener = new AlertDialog.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, final int which) {
				if (which < ringtoneCursor.getCount()) {
					selectedIndex = which;

					int index = which;
					int defaultIndex = showDefault ? 1 : 0;
					int silenceIndex = showSilent ? 1 : 0;

					// index is now the manager position: with default and silent shown, tapping
					// row 4 previews manager ringtone 2.
					index = index - defaultIndex - silenceIndex;

					stopPlayback();
					// The default row plays the default URI's ringtone, creating currentRingtone
					// on first use and reusing it afterwards.
					if ((defaultIndex != 0) && (which == 0)) {
						if (currentRingtone != null) {
							currentRingtone.play();
						} else {
							currentRingtone = RingtoneManager.getRingtone(context, defaultUri);
							if (currentRingtone != null) {
								currentRingtone.play();
							}
						}
					} else if ((((defaultIndex != 0) && (which == 1)) || ((defaultIndex == 0) && (which == 0))) && (silenceIndex != 0)) {
						// The silent row only stops the manager's last preview; stopPlayback above
						// has already stopped currentRingtone if it was playing.
						ringtoneManager.stopPreviousRingtone();
					} else {
						Ringtone ringtone = ringtoneManager.getRingtone(index);
						ringtone.play();
					}
				}
			}
		};

		builder.setSingleChoiceItems(ringtoneAdapter, checkedItem, listener);

		// Stopping currentRingtone here covers a preview still running at dismissal, and the call
		// through keeps the fragment's own dismiss handling.
		builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public final void onDismiss(DialogInterface d) {
				if (currentRingtone != null) {
					currentRingtone.stop();
				}
				RingtonePreferenceDialog.this.onDismiss(d);
			}
		});

		// The fragment itself is the button listener, so it records which button closed the
		// dialog, and that later decides positiveResult.
		builder.setNegativeButton(android.R.string.cancel, RingtonePreferenceDialog.this);
		builder.setPositiveButton(android.R.string.ok, RingtonePreferenceDialog.this);
	}

	public final void stopPlayback() {
		if ((currentRingtone != null) && currentRingtone.isPlaying()) {
			currentRingtone.stop();
		}
		if (ringtoneManager != null) {
			ringtoneManager.stopPreviousRingtone();
		}
	}

	/**
	 * Only OK with a selected row changes the preference; the merged cursor is closed in every
	 * case.
	 */
	@Override
	public final void onDialogClosed(final boolean positiveResult) {
		stopPlayback();
		currentRingtone = null;

		if (positiveResult && (selectedIndex >= 0)) {
			Uri ringtoneUri = null;

			final RingtonePreferenceCompat preference = (RingtonePreferenceCompat)getPreference();
			int index = selectedIndex;
			boolean hasSystemRingtones = preference.showDefault;
			boolean hasSilentOption = preference.showSilent;

			// Position 0 with the default row maps to the default URI for the ringtone type; the
			// silent row maps to null, which reaches the change listener as an empty string.
			if (hasSystemRingtones && (index == 0)) {
				ringtoneUri = RingtoneManager.getDefaultUri(preference.ringtoneType);
			} else if ((hasSystemRingtones && (index == 1)) || (!hasSystemRingtones && (index == 0))) {
				if (hasSilentOption) {
					ringtoneUri = null;
				} else {
					ringtoneUri = ringtoneManager.getRingtoneUri(index - (hasSystemRingtones ? 1 : 0) - (hasSilentOption ? 1 : 0));
				}
			} else {
				ringtoneUri = ringtoneManager.getRingtoneUri(index - (hasSystemRingtones ? 1 : 0) - (hasSilentOption ? 1 : 0));
			}

			final String uriString = ringtoneUri == null ? "" : ringtoneUri.toString();
			// If the change listener rejects the value, the preference keeps its previous
			// ringtone.
			if (preference.callChangeListener(uriString)) {
				preference.setRingtone(false, ringtoneUri);
			}
		}

		if (ringtoneCursor != null) {
			ringtoneCursor.close();
			ringtoneCursor = null;
		}
	}

	/**
	 * Pausing the fragment silences any preview so sound does not continue after the fragment
	 * leaves the foreground.
	 */
	@Override
	public final void onPause() {
		super.onPause();
		stopPlayback();
	}

	/**
	 * Ids equal positions, which stay stable because the label array is fixed once the adapter is
	 * built.
	 */
	public static final class RingtoneListAdapter extends ArrayAdapter<CharSequence> {
		@Override
		public final long getItemId(int position) {
			return position;
		}

		@Override
		public final boolean hasStableIds() {
			return true;
		}

		public RingtoneListAdapter(Context context, int resource, int textViewResourceId, CharSequence[] objects) {
			super(context, resource, textViewResourceId, objects);
		}
	}

	public RingtoneManager ringtoneManager;
	public Ringtone currentRingtone;
	/**
	 * -1 means no row is selected, and onDialogClosed skips the update in that case.
	 */
	public int selectedIndex = -1;
	public MergeCursor ringtoneCursor;
	/**
	 * Ids written only into the extra default and silent rows; nothing in this class reads them
	 * back.
	 */
	private static final int ID_USE_DEFAULT_RINGTONE = -2;
	private static final int ID_SILENT = -1;
}
