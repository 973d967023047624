package unnamed;

import android.os.Bundle;

import androidx.lifecycle.AbstractSavedStateViewModelFactory;

import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

public final class SavedStateFactory extends AbstractSavedStateViewModelFactory {

    public final boolean keepHistory;

    public SavedStateFactory(blBaseGgFrgWnd owner, boolean keepHistory) {
        // The default arguments are the owner's intent extras, or null when the owner has no
        // intent.
        super(owner, owner.getIntent() != null ? owner.getIntent().getExtras() : null);
        this.keepHistory = keepHistory;
    }
}
