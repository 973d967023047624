/*
 * Base window that finishes its activity with a cancelled result when it is dismissed, including
 * on back press, and whose ad manager is always null.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

public abstract class DismissibleWindow extends blBaseGgFrgWnd {
    public boolean dismissed;

    /**
     * Final, so every subclass returns null here.
     */
    @Override
    public final Presenter2 CreateAdManager() {
        return null;
    }

    /**
     * Sets a cancelled result and calls ActivityCompat.finishAfterTransition, at most once per window.
     */
    public void Dismiss(View view) {
        // The flag makes repeated calls, such as a second back press during the exit transition,
        // do nothing.
        if (dismissed) {
            return;
        }
        dismissed = true;
        setResult(Activity.RESULT_CANCELED);
        ActivityCompat.finishAfterTransition(this);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // Down and up events get no special handling; every event goes to the superclass.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP: {
                break;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each time isEnabled is queried it calls Dismiss and reports true; the dismissed flag
        // keeps later queries from finishing the activity again.
        AddOnBackPressedCallback(new FlagCallback() {
            @Override
            public final boolean isEnabled() {
                Dismiss(null);
                return true;
            }
        });
    }
}
