/*
 * Fragment base class that reports visibility through TaskLifecycle. Its helper wraps this
 * fragment itself, so onResume reaches this class's onShown, or a subclass override, and onPause
 * calls onHidden before the superclass pause. onResume only sends the call when the hosting
 * activity is a FragmentFilter that accepts the fragment. The helper's shown flag is set only
 * while the fragment is resumed and is cleared by onHidden.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public abstract class FragmentHostActivity extends BaseFragment implements TaskLifecycle {
  public final FragmentCallbackHelper fragmentCallbackHelper = new FragmentCallbackHelper(this);

  @Override
  public void onHidden() {
    fragmentCallbackHelper.shown = false;
  }

  @Override
  public void onResume() {
    super.onResume();
    FragmentCallbackHelper helper = fragmentCallbackHelper;
    if (helper.shouldHandleCallback()) {
      final Fragment f = helper.fragment;
      final TaskLifecycle lifecycle;
      if (f instanceof TaskLifecycle) {
        lifecycle = (TaskLifecycle) f;
      } else {
        lifecycle = null;
      }
      if (lifecycle != null) {
        lifecycle.onShown();
      }
    }
  }

  @Override
  public void onPause() {
    final Fragment f = fragmentCallbackHelper.fragment;
    final TaskLifecycle lifecycle;
    if (f instanceof TaskLifecycle) {
      lifecycle = (TaskLifecycle) f;
    } else {
      lifecycle = null;
    }
    if (lifecycle != null) {
      lifecycle.onHidden();
    }
    super.onPause();
  }

  @Override
  public void onShown() {
    FragmentCallbackHelper helper = fragmentCallbackHelper;
    if (helper.fragment.isResumed()) {
      helper.shown = true;
    }
  }

  public static final class FragmentCallbackHelper {
    public boolean shown;
    public final Fragment fragment;

    public FragmentCallbackHelper(Fragment fragment) {
      this.fragment = fragment;
    }

    public final boolean shouldHandleCallback() {
      final FragmentActivity callbacks = fragment.getActivity();
      if (callbacks == null) {
        return false;
      } else if (callbacks instanceof FragmentFilter) {
        return ((FragmentFilter) callbacks).accepts(fragment);
      }
      return false;
    }
  }
}
