package unnamed;

import android.annotation.SuppressLint;
import android.os.Bundle;

public final class WidgetConfigActivity extends ThemedActivity {
    @Override
    @SuppressLint("MissingSuperCall")
    public final void onCreate(Bundle bundle) {
        // Forwards the saved-state bundle to setupDialog with the context themed from
        // getActivity.
        setupDialog(FragmentHelper.wrap(getActivity()), bundle);
    }
}
