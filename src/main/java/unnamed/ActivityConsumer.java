package unnamed;

import androidx.core.util.Consumer;
import androidx.fragment.app.FragmentActivity;

public final class ActivityConsumer implements Consumer {
    public final int kind;
    public final FragmentActivity activity;

    public ActivityConsumer(FragmentActivity fragmentActivity, int successAction) {
        this.kind = successAction;
        this.activity = fragmentActivity;
    }

    @Override
    public final void accept(Object obj) {
        // Kind 0 gets a Configuration and any other kind an Intent; either way the activity's
        // fragments note that their state is not saved.
        switch (this.kind) {
            case 0:
                this.activity.onStateNotSaved();
                return;
            default:
                this.activity.onStateNotSaved();
                return;
        }
    }
}
