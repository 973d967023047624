package unnamed;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Bottom sheet callback tied to one behavior. Every drag start becomes a request for the expanded
 * state, and slides are ignored.
 */
public final class BottomSheetExpandOnDrag extends BottomSheetBehavior.BottomSheetCallback {
    @NonNull
    public final BottomSheetBehavior behavior;

    public BottomSheetExpandOnDrag(@NonNull BottomSheetBehavior behavior) {
        this.behavior = behavior;
    }

    @Override
    public final void onStateChanged(@NonNull View bottomSheet, int newState) {
        // Expand the sheet as soon as the user starts dragging it
        if (newState == BottomSheetBehavior.STATE_DRAGGING) {
            this.behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    @Override
    public final void onSlide(@NonNull View bottomSheet, float slideOffset) {
    }
}
