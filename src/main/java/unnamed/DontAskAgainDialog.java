/*
 * Lets a dialog offer a "don't ask again" check box once it has been shown more than maxShowCount
 * times. A per-key show counter and the opt-out flag are kept in the "DontAskAgainDlgs" store.
 * setupMessage runs while the dialog is built: it bumps the counter on a fresh show, then either
 * sets a plain message or inflates the check box layout into contentView. onStart3 then uses
 * contentView, when it is set, to drive up and down arrows from the message scroller.
 */
package unnamed;

import com.lorsaza.gphone.app2sd.R;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;

/**
 * If user select "checked, don't ask again" for some dialog, do not show them next time.
 */
public abstract class DontAskAgainDialog extends BaseDialogFragment3 {
	/**
	 * Shows up to and including this count use a plain message; later shows get the check box.
	 */
	public int maxShowCount = 1;
	public View contentView;
	/**
	 * Null until the first onStart3, then true, so the scroll setup is attempted once per instance
	 * even when it bails out early.
	 */
	public Boolean scrollListened;

	@Override
	public final void onStart3() {
		super.onStart3();
		// Add scroll listener
		do {
			if (null != scrollListened) {
				break;
			} else {
				scrollListened = true;   // Execute once
			}
			final View cv = contentView;
			if (null == cv) {
				break;
			}
			final NestedScrollView sv = (NestedScrollView) ViewUtils.find(cv, R.id.message);
			if (null == sv) {
				break;
			}
			final Dialog dlgLocal = getDialog();
			if (null == dlgLocal) {
				break;
			}
			View upTmp = ViewUtils.find(contentView, R.id.arrow_up);
			View downTmp = ViewUtils.find(contentView, R.id.arrow_down);
			View buttonPanel = dlgLocal.findViewById(R.id.buttonPanel);
			// Without a visible button panel, the up arrow is hidden for good and dropped, so the
			// indicator updates never touch it.
			if (null == buttonPanel || buttonPanel.getVisibility() != View.VISIBLE) {
				if (null != upTmp) {
					upTmp.setVisibility(View.GONE);
					upTmp = null;
				}
			}
			final View up = upTmp;
			final View down = downTmp;
			sv.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
				@Override
				public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
					updateScrollIndicators(DontAskAgainDialog.this, v, up, down);
				}
			});
			// Posted so the first update runs after layout, when canScrollVertically reflects the
			// real content height.
			sv.post(new Runnable() {
				@Override
				public void run() {
					updateScrollIndicators(DontAskAgainDialog.this, sv, up, down);
				}
			});
		} while (false);
	}

	public static void updateScrollIndicators(DontAskAgainDialog host,
											   NestedScrollView v, View up, View down) {
		if (null != up) {
			// Direction -1 asks whether content remains above and 1 whether it remains below;
			// INVISIBLE keeps the arrows' space so the layout does not shift.
			up.setVisibility(v.canScrollVertically(-1) ? View.VISIBLE : View.INVISIBLE);
		}
		if (null != down) {
			down.setVisibility(v.canScrollVertically(1) ? View.VISIBLE : View.INVISIBLE);
		}
	}

	/**
	 * Add message to normail string or a string with check box
	 *
	 * @param context
	 * @param msg     Message to display
	 */
	public final void setupMessage(Context context, final String KEY, AlertDialog.Builder builder, String msg, Bundle savedInstanceState) {
		// Only a fresh show is counted, not a recreation with saved state; the counter stops at
		// Integer.MAX_VALUE instead of wrapping.
		if (null == savedInstanceState) {
			// First time display this dialog
			MmkvCache filesDb = MmkvCache.Holder.INSTANCE;
			MmkvStore pref;
			int showCnt;
			pref = filesDb.getDb("DontAskAgainDlgs");
			showCnt = pref.getInt(0, KEY+"_c");
			if (showCnt != Integer.MAX_VALUE) {
				// Not max number
				++showCnt;
			}

			MmkvStore.Editor editor;
			editor = pref.new Editor();
			editor.putInt(showCnt, KEY+"_c");
			editor.apply(true);
		}

		MmkvCache filesDb = MmkvCache.Holder.INSTANCE;
		MmkvStore pref = filesDb.getDb("DontAskAgainDlgs");
		int showCnt = pref.getInt(0, KEY+"_c");
		// With the default maxShowCount of 1, the first show makes the counter 1 and gets a plain
		// message; the second makes it 2 and gets the check box.
		if (showCnt <= maxShowCount) {
			contentView = null;
			builder.setMessage(msg);
			return;
		}

		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.dialog_dont_ask_again, null);
		contentView = view;
		CheckBox cb = (CheckBox) ViewUtils.requireView(view, R.id.no_longer_ask);
		if (this instanceof ConstantsBase) {
			cb.setText(R.string.no_longer_ask_again);
		}
		cb.setOnCheckedChangeListener(new DontAskAgainCheckListener(context, KEY));

		{
			TextView msgView = (TextView) ViewUtils.requireView(view, android.R.id.message);
			msgView.setText(msg);
		}
		// Clears any message so only the inflated view, which carries the message text itself, is
		// shown.
		builder.setMessage(null);
		builder.setView(view);
	}

	public static boolean isDontAskAgain(String KEY) {
		MmkvCache filesDb = MmkvCache.Holder.INSTANCE;
		MmkvStore pref;
		pref = filesDb.getDb("DontAskAgainDlgs");
		return pref.getBoolean(KEY);
	}

	public static void setDontAskAgain(String KEY, boolean value) {
		MmkvCache filesDb = MmkvCache.Holder.INSTANCE;
		MmkvStore pref = filesDb.getDb("DontAskAgainDlgs");
		MmkvStore.Editor editor = pref.new Editor();
		editor.putBoolean(KEY, value);
		// Records the time the flag was set under KEY plus "_lct", or 0 when it is cleared.
		String keyTime = FirebaseComponents.concat(KEY, "_lct");
		long now;
		if (value) {
			now = System.currentTimeMillis();
		} else {
			now = 0;
		}
		editor.putLong(now, keyTime);
		editor.apply(true);
	}
}
