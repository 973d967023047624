package unnamed;

import android.app.Activity;
import android.view.View;

import androidx.core.app.ActivityCompat;

/**
 * Starts the postponed enter transition of the window once the view it listens to is laid out,
 * and then stops listening.
 */
public final class PostponedEnterListener implements View.OnLayoutChangeListener {
    public final Activity activity;

    public PostponedEnterListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
            int oldLeft, int oldTop, int oldRight, int oldBottom) {
        v.removeOnLayoutChangeListener(this);
        ActivityCompat.startPostponedEnterTransition(activity);
    }
}
