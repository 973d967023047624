package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A view id, looked up in the views of its owner: a fragment's view (or its dialog's, for a
 * dialog fragment that shows its content in the dialog), an activity, a dialog, a view holder's
 * item view, or a view.
 */
public final class ViewRef {
    public final int id;

    public ViewRef(int id) {
        this.id = id;
    }

    /**
     * Returns the owner's view with this id, or null when it has none.
     */
    public View find(Object owner) {
        if (owner instanceof Fragment) {
            Fragment fragment = (Fragment) owner;
            View view = fragment.getView() == null ? null : fragment.getView().findViewById(id);
            if (null == view && fragment instanceof DialogFragment) {
                Dialog dialog = ((DialogFragment) fragment).getDialog();
                return dialog == null ? null : dialog.findViewById(id);
            }
            return view;
        }
        if (owner instanceof Activity) {
            return ((Activity) owner).findViewById(id);
        }
        if (owner instanceof Dialog) {
            return ((Dialog) owner).findViewById(id);
        }
        if (owner instanceof RecyclerView.ViewHolder) {
            return ((RecyclerView.ViewHolder) owner).itemView.findViewById(id);
        }
        if (owner instanceof View) {
            return ((View) owner).findViewById(id);
        }
        throw new IllegalArgumentException("No views to look up in " + owner);
    }
}
