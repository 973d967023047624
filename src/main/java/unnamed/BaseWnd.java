package unnamed;

import android.app.Activity;
import android.os.Bundle;

/**
 * The plain window base: keeps whether the window was created again from a saved state.
 */
public abstract class BaseWnd extends Activity {
    public boolean recreated;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        recreated = savedInstanceState != null;
        super.onCreate(savedInstanceState);
    }
}
