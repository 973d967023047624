package com.lorsaza.gphone.app2sd.setup;

import android.transition.ChangeBounds;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

/**
 * Base of the fragments that the setup window shows for its steps. The window implements
 * StepListener; its two buttons are offered to the shown step first.
 */
public abstract class StepFragmentBase extends Fragment {

	/**
	 * Implemented by the window that hosts the steps.
	 */
	public interface StepListener {
		void setPrimaryText(String text);

		void disablePrimary();

		/** Sets the text of the secondary button and shows it. */
		void setSecondaryText(String text);

		/** A step reports that it is done, so the window can move to the next one. */
		void onStepShown(Class<? extends StepFragmentBase> stepType);
	}

	public static final class TransitionHelper {
		/**
		 * Lets the view of the outgoing step move into the view of the incoming step that carries
		 * the same transition name. Without a view to share, the transaction is left as it is.
		 */
		public static void addSharedElement(FragmentTransaction transaction, View sharedView, String name, Fragment target) {
			if (null == sharedView) {
				return;
			}
			ViewCompat.setTransitionName(sharedView, name);
			transaction.setReorderingAllowed(true);
			transaction.addSharedElement(sharedView, name);
			target.setSharedElementEnterTransition(new ChangeBounds());
		}
	}

	/**
	 * @return the window hosting this step
	 */
	public final StepListener getStepListener() {
		return (StepListener) requireActivity();
	}

	/**
	 * @return the window hosting this step, or null while the step is not attached to one
	 */
	public final StepListener getNavigator() {
		return (StepListener) getActivity();
	}

	/**
	 * Called when one of the window's buttons is clicked while this step is shown: 0 for the
	 * primary button, 1 for the secondary one.
	 *
	 * @return true if the step handled the click; false lets the window move on
	 */
	public boolean onButtonClick(int button) {
		return false;
	}
}
