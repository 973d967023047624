/*
 * Base for fragments shown in a BottomSheetDialog. Subclasses set their theme through
 * onCreateStyled before the dialog is built. With expandOnStart set, onDismissed finds the sheet's
 * BottomSheetBehavior on the parent view, sets its state to 3 and adds a BottomSheetExpandOnDrag
 * callback.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;

public abstract class BottomSheetFragment extends BaseDialogFragment2
{

    /**
     * When false, onDismissed does nothing.
     */
    public boolean expandOnStart;

    public final void onCreateStyled(int i, Bundle bundle)
    {
        super.onCreate(bundle);
        // A style id of zero or less keeps the current theme; a positive id is applied with style
        // argument 0.
        if (i > 0)
        {
            setStyle(0, i);
        }
    }

    @Override
    public final void onDismissed()
    {
        if (expandOnStart)
        {
            View view = getView();
            if (view != null)
            {
                // The behavior is looked up on the parent of the fragment's view, not on the view
                // itself.
                View parent = (View)view.getParent();
                if (parent != null)
                {
                    BottomSheetBehavior bottomsheetbehavior;
                    // from throws when the parent carries no bottom sheet behavior; that case and
                    // a null result both leave the sheet untouched.
                    try
                    {
                        bottomsheetbehavior = BottomSheetBehavior.from(parent);
                        if (bottomsheetbehavior == null)
                        {
                            return;
                        }
                    }
                    catch (Exception exception)
                    {
                        return;
                    }
                    bottomsheetbehavior.setState(3);
                    // The callback is given this same behavior and is added after the state
                    // change.
                    BottomSheetExpandOnDrag callback = new BottomSheetExpandOnDrag(bottomsheetbehavior);
                    bottomsheetbehavior.addBottomSheetCallback(callback);
                }
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle)
    {
        // The dialog uses getTheme(), so call onCreateStyled before the dialog is created for the
        // style to apply.
        return new BottomSheetDialog(requireContext(), getTheme());
    }
}
