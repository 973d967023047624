/*
 * An ActivityTask whose onActivity callback does nothing with the activity.
 */
package unnamed;

import android.app.Activity;

public final class EmptyActivityHandler extends ActivityTask {

    @Override
    public final void onActivity(Activity activity) {
    }

    public EmptyActivityHandler(Activity context) {
        super(context);
    }
}
