/*
 * Takes a ConfirmDialogFragment2 at construction but keeps no state and has no behaviour.
 */
package unnamed;

import androidx.annotation.NonNull;

public final class DialogHelper {
	public DialogHelper(@NonNull ConfirmDialogFragment2 fragment) {}
}
