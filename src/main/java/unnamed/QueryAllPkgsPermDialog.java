/*
 * A confirmation dialog fragment for the query-all-packages permission. Title, message and button
 * labels come from its arguments under AlertDialogFragment keys. Both buttons use
 * ConfirmClickListener2 bound to this fragment: 0 for positive, 1 for negative. AgreementStore
 * reads the stored agree flag from a dedicated MMKV store.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

public final class QueryAllPkgsPermDialog extends ConfirmDialogFragment3 {
	public static final int DEFAULT_VALUE = 0;

	/**
	 * super.onCreate is not called. setupDialog does the setup instead.
	 */
	@Override
	@SuppressLint("MissingSuperCall")
	public final void onCreate(Bundle savedInstanceState) {
		setupDialog(FragmentHelper.wrap(getActivity()),
				savedInstanceState);
	}

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		// requireArguments throws IllegalStateException if the fragment was created without
		// arguments.
		final Bundle args = requireArguments();
		AlertDialog.Builder b = new AlertDialog.Builder(requireContext());
		b.setTitle(args.getCharSequence(AlertDialogFragment.TITLE_KEY))
				.setMessage(args.getCharSequence(AlertDialogFragment.MESSAGE_KEY))
				.setPositiveButton(args.getString(AlertDialogFragment.POSITIVE_KEY),
						new ConfirmClickListener2(this, 0))
				.setNegativeButton(args.getString(AlertDialogFragment.NEGATIVE_KEY),
						new ConfirmClickListener2(this, 1));
		return b.create();
	}

	public static final class AgreementStore {

		public static boolean hasAgreedToQueryAll() {
			return MmkvCache.Holder.INSTANCE
					.getDb("allow_query_all_pkgs_perm")
					.getBoolean("agree");
		}
	}
}
