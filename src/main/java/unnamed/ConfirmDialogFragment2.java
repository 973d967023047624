/*
 * Shows a confirmation dialog whose message and button labels come from the fragment arguments,
 * and reports the outcome to the hosting activity when it implements ConfirmListener. onCreateView
 * hides the message or either button when its argument is missing, wires the shown buttons to
 * onClick, and asks the subclass for a Presenter2. OK dismisses and calls onConfirm. Cancel, and
 * cancelling the dialog itself, go through dismissWithResult, which writes a flag into the
 * arguments and calls onDismiss. retainState is carried across recreation under SAVE_STATE_KEY.
 */
package unnamed;

import com.lorsaza.gphone.app2sd.R;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

public abstract class ConfirmDialogFragment2 extends BaseDialogFragment implements View.OnClickListener {
	/**
	 * Each key is derived from this class's name and a distinct suffix through
	 * FirebaseComponents.concat.
	 */
	public static final String TITLE_KEY = g(".t");
	public static final String MESSAGE_KEY = g(".m");
	public static final String OK_KEY = g(".ok");
	public static final String CANCEL_KEY = g(".cancel");
	public static final String TAG_KEY = g(".tag");
	public static final String RESULT_KEY = g(".ub");
	public static final String SAVE_STATE_KEY = g(".sd");

	@NonNull
	private static String g(@NonNull String name) {
		return FirebaseComponents.concat(ConfirmDialogFragment2.class.getName(), name);
	}

	public interface ConfirmListener {
		void onConfirm();
		void onDismiss();
	}

	@Override
	public final void onSaveInstanceState(@NonNull Bundle outState) {
		super.onSaveInstanceState(outState);
		// retainState survives recreation through outState and is read back in restoreArgs.
		outState.putBoolean(SAVE_STATE_KEY, retainState);
	}

	@Override
	public final void onStart() {
		super.onStart();
		if (null != presenter) {presenter.getClass();}
	}

	@Override
	public final void onStop() {
		if (null != presenter) {presenter.getClass();}
		super.onStop();
	}

	@Override
	public final void onDestroy() {
		if (null != presenter) {presenter.getClass();}
		super.onDestroy();
	}

	@Override
	public final void restoreArgs(int style, Bundle savedInstanceState) {
		// restoreArgs calls super.onCreate itself and then setStyle(1, style); retainState is read
		// only when a saved bundle exists, otherwise the field keeps its current value.
		super.onCreate(savedInstanceState);
	setStyle(1, style);
		if (null != savedInstanceState) {
			retainState = savedInstanceState.getBoolean(SAVE_STATE_KEY, false);
		}
	}

	@Override
	public final void onActivityCreated(@NonNull Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (null == getView()) {
			return;
		}
		Dialog dialog = getDialog();
		if (null == dialog) {
			return;
		}
		int width = ViewGroup.LayoutParams.WRAP_CONTENT;
		int height = ViewGroup.LayoutParams.WRAP_CONTENT;
		Window window = dialog.getWindow();
		// Skipped when getView() or the dialog is null; otherwise the window is sized to wrap its content
		// both ways.
		window.setLayout(width, height);
		window.setAttributes(window.getAttributes());
	}

	@Override
	public final View onCreateView(
			LayoutInflater inflater,
			ViewGroup containers,
			Bundle savedInstanceState) {
		// requireArguments throws when the fragment has no arguments, so this fragment must be
		// created with a bundle.
		Bundle bundle = requireArguments();
		String message = bundle.getString(MESSAGE_KEY);
		String ok = bundle.getString(OK_KEY);
		String cancel = bundle.getString(CANCEL_KEY);
		TextUtils.isEmpty(message);
		View view = inflater.inflate(R.layout.fragment_confirm_dialog, containers, false);
		TextView messageView = (TextView) ViewUtils.requireViewById(view, R.id.center);
		// TextUtils.isEmpty treats null and an empty string alike, so a missing message key also
		// hides the message view.
		if (TextUtils.isEmpty(message)) {
			messageView.setVisibility(View.GONE);
		} else {
			messageView.setText(message);
		}
		Button okView = (Button) ViewUtils.requireViewById(view, R.id.ok);
		// Buttons, unlike the message, are hidden only when their label is null; an empty label
		// still gives a visible, clickable button.
		if (null != ok) {
			okView.setText(ok);
			okView.setOnClickListener(this);
			okView.setVisibility(View.VISIBLE);
		} else {
			okView.setVisibility(View.GONE);
		}
		Button cancelView = (Button) ViewUtils.requireViewById(view, R.id.cancel);
		if (null != cancel) {
			cancelView.setText(cancel);
			cancelView.setOnClickListener(this);
			cancelView.setVisibility(View.VISIBLE);
		} else {
			cancelView.setVisibility(View.GONE);
		}
		@SuppressWarnings("unused")
		ViewGroup adWrapper = (ViewGroup) ViewUtils.requireViewById(view, R.id.adWrapper);
	getActivity();
		// A new presenter is created on every view creation, replacing any earlier one; it stays
		// null until the first onCreateView, which is why onStart, onStop and onDestroy test it.
		presenter = createPresenter();
		presenter.getClass();
		return view;
	}

	@Override
	public final void onClick(@NonNull View view) {
		final int id = view.getId();
		// The Cancel button reports false, while onCancel below reports true, so the stored flag
		// tells a button press apart from cancelling the dialog.
		if (R.id.cancel == id) {
			 dismiss();
			 dismissWithResult(false);
		} else if (R.id.ok == id) {
			dismiss();
			FragmentActivity act = getActivity();
			// The dialog is dismissed either way; onConfirm is reached only when the activity
			// implements ConfirmListener.
			if (act instanceof ConfirmListener) {
				Bundle bundle = getArguments();
				String uuid;
				if (null == bundle) {
					uuid = null;
				} else {
					uuid = bundle.getString(TAG_KEY);
				}
				((ConfirmListener)act).onConfirm();
			}
		}
	}

	@Override
	public final void onCancel(@NonNull DialogInterface dialog) {
		dismissWithResult(true);
	}

	public final void dismissWithResult(boolean error) {
		FragmentActivity act = getActivity();
		if (!(act instanceof ConfirmListener)) {
			return;
		}
		// When there are no arguments, a fresh Bundle receives the flag instead of the fragment's
		// arguments.
		Bundle bundle = getArguments();
		String uuid;
		if (null == bundle) {
			uuid = null;
		} else {
			uuid = bundle.getString(TAG_KEY);
		}
		if (null == bundle) {
			bundle = new Bundle();
		}
		bundle.putBoolean(RESULT_KEY, error);
		((ConfirmListener)act).onDismiss();
	}

	public abstract Presenter2 createPresenter();

	public boolean retainState;
	public Presenter2 presenter;
}
