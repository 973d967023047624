package unnamed;

import android.content.Intent;
import android.content.res.Configuration;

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
        // Kind 0 expects a Configuration and any other kind an Intent; any other object type
        // throws ClassCastException.
        switch (this.kind) {
            case 0:
                FragmentActivity.鬮(this.activity, (Configuration)obj);
                return;
            default:
                FragmentActivity.鑕(this.activity, (Intent)obj);
                return;
        }
    }
}
