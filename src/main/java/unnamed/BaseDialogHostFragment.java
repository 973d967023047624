/*
 * Base for a fragment that owns a confirmation dialog object: onCreate builds it through
 * createCallback and onDestroy drops it. The nested BaseConfirmDialog asks subclasses for title,
 * message, positive text and request code. It shows them through DialogUtils.showDialog under one
 * fixed tag, with the system cancel label as the negative button. When that dialog is cancelled,
 * the hosting activity gets onFinished if it is a RewardedVideoManager.Listener, and the
 * fragment's own onFinished reports finishWithResult(false).
 */
package unnamed;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import java.util.concurrent.TimeUnit;

abstract public class BaseDialogHostFragment extends BaseFragment implements RewardedVideoManager.Listener {
	abstract public static class DialogHost extends RewardedVideoManager {}
	abstract static public class BaseConfirmDialog extends BaseDialogFragment5 implements DialogUtils.DialogCallbacks {
		abstract public int getRequestCode();
		abstract public String getMessageText(int htmlFlags);
		abstract public String getDialogTitle();
		abstract public String getPositiveText();
		@Override
		public final boolean canDismiss() {
			String title = getDialogTitle();
			// messageType is static and shared by every instance, so changing it alters the
			// message flags of every dialog built afterwards.
			String txt = getMessageText(messageType);
			String positive = getPositiveText();
			String negative = getString(android.R.string.cancel);
			int requestCode = getRequestCode();
			return DialogUtils.showDialog(this, tag, title, txt, null, positive, negative, requestCode);
		}
		@Override
		public final boolean isReady() {
			return BaseDialogFragment.dismissByTag(this, tag);
		}
		@Override
		public final void onDialogConfirmed(@NonNull String tag) {
			// Ignored when getActivity() returns null.
			if (null == getActivity()) {
				return;
			}
			if (BaseConfirmDialog.tag.equals(tag)) {
			requireActivity();
			}
		}
		@Override
		public final void onDialogDismissed(@NonNull String tag) {}
		@Override
		public final void onDialogCancelled(@NonNull String tag) {
			FragmentActivity act = getActivity();
			if (act instanceof RewardedVideoManager.Listener) {
				((RewardedVideoManager.Listener)act).onFinished();
			}
		}
		/**
		 * The tag is the nested class name plus ".dlg", so canDismiss shows and isReady dismisses
		 * by the same tag, and onDialogConfirmed only reacts to that tag.
		 */
		final public static String tag = BaseConfirmDialog.class.getName() + ".dlg";
	}

	public static int messageType = 1;

	@Override
	public final void onStart() {
		super.onStart();
	}

	@Override
	public final void onDestroy() {
		// callback is cleared here and recreated in onCreate.
	callback = null;
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle state) {
		super.onCreate(state);
		callback = createCallback();
	}

	@Override
	public final void onFinished() {
		finishWithResult(false);
	}

	abstract public void finishWithResult(boolean failed);
	abstract public BaseConfirmDialog createCallback();
	public static long CACHE_MS = TimeUnit.HOURS.toMillis(1);
	public BaseConfirmDialog callback;
}
