/*
 * Builds its dialog in onCreate from the host activity wrapped by FragmentHelper, without calling
 * the superclass onCreate.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;

public final class RootFragment extends ConfirmDialogFragment3 {

	@SuppressLint("MissingSuperCall")
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		final Context context = FragmentHelper.wrap(getActivity());
		setupDialog(context, savedInstanceState);
	}
}
