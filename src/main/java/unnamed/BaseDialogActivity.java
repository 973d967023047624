/*
 * Base for a dialog-style activity that shows one NativeAdData. The data is handed over through a
 * static slot, kept across configuration changes in a ViewModel, and its content is animated out
 * before dismissal. onCreate first takes the static value and clears the slot so it is used once,
 * then falls back to the ViewModel's copy, and finishes at once if neither exists. onDestroy
 * recycles the data only when the activity is really finishing. Dismiss plays an explode
 * transition and calls the parent dismissal only when that transition ends.
 */
package unnamed;

import android.os.Bundle;
import android.transition.Explode;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public abstract class BaseDialogActivity extends DismissibleWindow
{
    /**
     * Set before the activity starts. Because it is static, every instance shares it, and the next
     * onCreate reads and clears it.
     */
    public static NativeAdData pendingState;
    public BaseDialogActivity.StateViewModel viewModel;
    /**
     * The data shown by this instance; it becomes null after a destroy that finishes the activity.
     */
    public NativeAdData state;
    public ContainerHolder controller;
    /**
     * Layout searched by Dismiss; while it is null, Dismiss skips the animation and dismisses at
     * once.
     */
    public ViewGroup container;

    @Override
    public void Dismiss(View view)
        {
            if (this.container != null)
                {
                    View childAt;
                    // If no ViewGroup is found, control falls through to the immediate parent
                    // dismissal at the end.
                    ViewGroup viewGroup = (ViewGroup) ViewUtils.findView(this.container, 2131296682);
                    if (viewGroup != null)
                        {
                            Transition explode = new Explode();
                            explode.addListener(new Transition.TransitionListener()
                                {
                                    public final void onTransitionCancel(Transition transition)
                                        {
                                        }

                                    // The parent dismissal waits until the transition ends, so the
                                    // children's disappearance can be seen before the window goes.
                                    public final void onTransitionEnd(Transition transition)
                                        {
                                            BaseDialogActivity.super.Dismiss(view);
                                        }

                                    public final void onTransitionPause(Transition transition)
                                        {
                                        }

                                    public final void onTransitionResume(Transition transition)
                                        {
                                        }

                                    public final void onTransitionStart(Transition transition)
                                        {
                                        }
                                });
                            explode.setDuration(200L);
                            // beginDelayedTransition must run before the visibility changes so the
                            // framework records the start state and animates the children to
                            // invisible.
                            TransitionManager.beginDelayedTransition(viewGroup, explode);
                            int childCount = viewGroup.getChildCount();
                            for (int i = 0; i < childCount; i++)
                                {
                                    if ((childAt = viewGroup.getChildAt(i)) != null)
                                        {
                                            childAt.setVisibility(View.INVISIBLE);
                                        }
                                }
                            // Returning skips the immediate dismissal, which would cut the
                            // animation short; onTransitionEnd performs it instead.
                            return;
                        }
                }
            super.Dismiss(view);
        }

    @Override
    public final void finish()
        {
            super.finish();
        }

    @Override
    public void onCreate(Bundle savedInstanceState)
        {
            // requestFeature must run before any content is set, so both features are requested
            // ahead of super.onCreate.
            this.getWindow().requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS);
            this.getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            super.onCreate(savedInstanceState);
            StateViewModel stateViewModel =
                    new ViewModelProvider(this).get(StateViewModel.class);
            this.viewModel = stateViewModel;
            // The static handoff takes priority over the ViewModel copy. It is also copied into
            // the ViewModel so a recreated activity, for example after rotation, still finds it.
            if (pendingState == null)
                {
                    if ((this.state = stateViewModel.state) == null)
                        {
                            // With no data from either source there is nothing to show; returning
                            // early leaves controller null.
                            super.finish();
                            return;
                        }
                }
            else
                {
                    this.state = pendingState;
                    pendingState = null;
                    this.viewModel.state = this.state;
                }
            this.controller = new ContainerHolder();
        }

    @Override
    public final void onDestroy()
        {
            // The state check covers an onCreate that finished early: state is then null and no
            // controller was created.
            if (this.state != null)
                {
                    this.controller.getClass();
                    this.controller = null;
                }
            // Recycling happens only when finishing, because after a configuration change the
            // ViewModel hands the same data to the next instance. The ViewModel's reference is
            // cleared as well so it does not point at recycled data.
            if (this.isFinishing() && this.state != null)
                {
                    this.state.recycle();
                    this.state = null;
                    if (this.viewModel != null)
                        {
                            this.viewModel.state = null;
                        }
                }
            if (this.container != null)
                {
                    this.container.removeAllViews();
                    this.container = null;
                }
            super.onDestroy();
        }

    @Override
    public final void onStart()
        {
            super.onStart();
        }

    @Override
    public final void onStop()
        {
            super.onStop();
        }

    @Override
    @Deprecated
    public final void setContentView(int n)
        {
            super.setContentView(n);
        }

    /**
     * Lives in the activity's ViewModelStore, so it outlives configuration changes and carries
     * state into the recreated activity.
     */
    public static final class StateViewModel extends ViewModel
    {
        public NativeAdData state;
    }
}
