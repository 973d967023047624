/*
 * Tells whether an activity was re-created by testing it against several base window classes in
 * turn and reading that class's own flag. The first matching class decides; an activity of none of
 * these types is reported as not re-created.
 */
package unnamed;

import androidx.fragment.app.FragmentActivity;

import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

public final class ActivityStates {
    public static final boolean isRecreated(FragmentActivity fragmentActivity) {
        Object activity = fragmentActivity;
        if (activity instanceof BaseWnd) {
            return ((BaseWnd) activity).recreated;
        }
        if (activity instanceof BaseFragmentActivity) {
            return ((BaseFragmentActivity) activity).restored;
        }
        if (activity instanceof BasePrefWnd) {
            return ((BasePrefWnd) activity).restored;
        }
        if (activity instanceof BaseListActivity) {
            return ((BaseListActivity) activity).restored;
        }
        if (activity instanceof BaseTabWnd) {
            return ((BaseTabWnd) activity).recreated;
        }
        if (activity instanceof blBaseGgFrgWnd) {
            return ((blBaseGgFrgWnd) activity).IsReCreated();
        }
        return false;
    }
}
