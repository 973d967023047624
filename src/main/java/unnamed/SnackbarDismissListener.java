/*
 * Click listener that does nothing, used as a snackbar action.
 */
package unnamed;

import android.view.View;

public final class SnackbarDismissListener implements android.view.View.OnClickListener {
    @Override
    public final void onClick(android.view.View v) {
    }
}
