package unnamed;

import android.app.TabActivity;
import android.os.Bundle;

/**
 * The tabbed window base: keeps whether the window was created again from a saved state.
 */
public abstract class BaseTabWnd extends TabActivity {
    public boolean recreated;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        recreated = savedInstanceState != null;
        super.onCreate(savedInstanceState);
    }
}
