/*
 * ViewModel factory for blBaseGgFrgWnd windows that backs each model with a SavedStateHandle.
 * Default state comes from the window's intent extras, or none when the window has no intent.
 * Every request, whatever class is asked for, builds an AppGroupsViewModel with the keepHistory
 * flag and the handle.
 */
package unnamed;

import android.os.Bundle;

import androidx.lifecycle.AbstractSavedStateViewModelFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

public final class SavedStateFactory extends AbstractSavedStateViewModelFactory {

    public final boolean keepHistory;

    public SavedStateFactory(blBaseGgFrgWnd owner, boolean keepHistory) {
        super(owner, owner.getIntent() != null ? owner.getIntent().getExtras() : null);
        this.keepHistory = keepHistory;
    }

    /** Both group windows ask it for their AppGroupsViewModel. */
    @Override
    protected <T extends ViewModel> T create(String key, Class<T> modelClass, SavedStateHandle handle) {
        // modelClass.cast throws ClassCastException for any requested class that
        // AppGroupsViewModel cannot be assigned to.
        return modelClass.cast(new AppGroupsViewModel(keepHistory, handle));
    }
}
