/*
 * Base for a fragment without a view that passes rewarded-video completion on to a listener and
 * keeps its flags and counters across recreation. show reuses the fragment found under
 * FRAGMENT_TAG, or else creates one of the given subclass, resets it, stores the two argument
 * flags and adds it with container id 0. onSaveInstanceState writes ready, canceled, stateVersion,
 * pendingCount and resumeCount, and onCreate resets them, then restores them from the saved
 * Bundle. onFinished counts a completion and forwards it to a listener; onDestroy clears the
 * counters and the delegate's loaded flag. Subclasses supply the delegate, canDismiss and isReady.
 */
package unnamed;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

public abstract class BaseDialogFragment5 extends BaseFragment implements RewardedVideoManager.Listener
{
    public static final String KEY_ALLOW;
    public static final String KEY_INITIALIZED;
    public static final String KEY_ARGS;
    public static final String KEY_DEPTH;
    public static final String KEY_RESUME;
    public static final String KEY_SHOW_ONLY;
    public static final String KEY_ALLOW_BACK;
    /**
     * A single tag serves every subclass, so show finds any existing instance whichever subclass
     * it is.
     */
    public static final String FRAGMENT_TAG = BaseDialogFragment5.class.getName().concat(".frg");

    /**
     * Each key is the class name plus a short suffix, which keeps it apart from keys other classes
     * put in the same Bundle.
     */
    static
        {
            String name = BaseDialogFragment5.class.getName();
            KEY_ALLOW = name.concat(".al");
            KEY_INITIALIZED = name.concat(".ai");
            KEY_ARGS = name.concat(".ar");
            KEY_DEPTH = name.concat(".ae");
            KEY_RESUME = name.concat(".aar");
            KEY_SHOW_ONLY = name.concat(".alaoac");
            KEY_ALLOW_BACK = name.concat(".alaoab");
        }

    public final RewardedVideoManager delegate;
    public boolean ready;
    public int stateVersion;
    public boolean canceled;
    /**
     * Counter tested by hasPending; it is saved and restored with the other state and reset by
     * clearResume and onDestroy.
     */
    public int pendingCount;
    /**
     * Incremented once per completion in onFinished and reset to zero by clearResume.
     */
    public int resumeCount;

    protected BaseDialogFragment5()
        {
            super();
            this.delegate = this.createDelegate();
        }

    public static BaseDialogFragment5 show(FragmentActivity activity, Class<? extends BaseDialogFragment5> targetClass,
                                           boolean allowBack)
        {
            // The fragment is only shown when the activity is itself a Listener, since
            // findListener falls back to the activity; otherwise null is returned and nothing is
            // added.
            if (!(activity instanceof RewardedVideoManager.Listener))
                {
                    return null;
                }
            BaseDialogFragment5 dialog = null;
            Fragment tag;
            // An existing fragment under the tag is returned as is, even if its class differs from
            // targetClass, and its arguments are left untouched.
            if ((tag = activity.getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG)) != null &&
                    tag instanceof BaseDialogFragment5)
                {
                    dialog = (BaseDialogFragment5) tag;
                }
            if (dialog == null)
                {
                    try
                        {
                            // targetClass needs an accessible no-argument constructor; any
                            // exception while creating it returns null and adds nothing.
                            dialog = targetClass.newInstance();
                        }
                    catch (Exception e2)
                        {
                            return null;
                        }
                    dialog.prepare();
                    Bundle arguments = new Bundle();
                    arguments.putBoolean(BaseDialogFragment5.KEY_SHOW_ONLY, false);
                    arguments.putBoolean(BaseDialogFragment5.KEY_ALLOW_BACK, allowBack);
                    dialog.setArguments(arguments);
                    FragmentTransaction secureTransaction = activity.getSupportFragmentManager().beginTransaction();
                    // Container id 0 adds the fragment without placing any view in a layout.
                    secureTransaction.add(0, dialog, FRAGMENT_TAG);
                    CommonUtils.commitSafely(activity, secureTransaction);
                }
            return dialog;
        }

    @Override
    public final void onSaveInstanceState(Bundle outState)
        {
            // These five values are read back in onCreate under the same keys, so a renamed key
            // stops the value from being restored.
            outState.putBoolean(BaseDialogFragment5.KEY_INITIALIZED, this.ready);
            outState.putBoolean(BaseDialogFragment5.KEY_ALLOW, this.canceled);
            outState.putInt(BaseDialogFragment5.KEY_ARGS, this.stateVersion);
            outState.putInt(BaseDialogFragment5.KEY_DEPTH, this.pendingCount);
            outState.putInt(BaseDialogFragment5.KEY_RESUME, this.resumeCount);
        }

    @Override
    public final void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);
            // Defaults come first, so a fresh creation and any key missing from the saved Bundle
            // both end as zero or false.
            this.ready = false;
            this.canceled = false;
            this.stateVersion = 0;
            this.pendingCount = 0;
            this.resumeCount = 0;
            if (savedInstanceState != null)
                {
                    this.ready = savedInstanceState.getBoolean(BaseDialogFragment5.KEY_INITIALIZED, false);
                    this.canceled = savedInstanceState.getBoolean(BaseDialogFragment5.KEY_ALLOW, this.canceled);
                    this.stateVersion = savedInstanceState.getInt(BaseDialogFragment5.KEY_ARGS, this.stateVersion);
                    this.pendingCount = savedInstanceState.getInt(BaseDialogFragment5.KEY_DEPTH, this.pendingCount);
                    this.resumeCount = savedInstanceState.getInt(BaseDialogFragment5.KEY_RESUME, this.resumeCount);
                }
            Bundle arguments2;
            if ((arguments2 = this.getArguments()) != null)
                {
                    arguments2.getBoolean(BaseDialogFragment5.KEY_SHOW_ONLY, true);
                    this.delegate.getClass();
                    arguments2.getBoolean(BaseDialogFragment5.KEY_ALLOW_BACK, true);
                    this.delegate.getClass();
                }
        }

    @Override
    public final void onFinished()
        {
            // The counter and flag are updated before the listener is called. If neither the
            // target fragment nor the activity is a Listener, the completion is only counted.
            ++this.resumeCount;
            this.canceled = false;
            RewardedVideoManager.Listener listener2 = this.findListener();
            if (listener2 != null)
                {
                    listener2.onFinished();
                }
        }

    public abstract boolean canDismiss();

    public abstract RewardedVideoManager createDelegate();

    /**
     * True only for a positive count; both zero and negative values mean nothing is pending.
     */
    public final boolean hasPending()
        {
            return this.pendingCount > 0;
        }

    // A new instance starts from zero and false before its arguments are set.
    public final void prepare()
        {
            this.ready = false;
            this.canceled = false;
            this.stateVersion = 0;
            this.pendingCount = 0;
            this.resumeCount = 0;
        }

    // The delegate is created with the fragment, so it only has to be there.
    public final void ensureDelegate()
        {
            java.util.Objects.requireNonNull(this.delegate);
        }

    /**
     * Resets only the two counters; ready, canceled and stateVersion keep their values.
     */
    public final void clearResume()
        {
            this.resumeCount = 0;
            this.pendingCount = 0;
        }

    // Prefers the target fragment, falls back to the hosting activity
    public final RewardedVideoManager.Listener findListener()
        {
            // When a target fragment is set but is not a Listener, the result is null and the
            // activity is not tried.
            RewardedVideoManager.Listener listener2 = null;
            Fragment targetFragment;
            if ((targetFragment = this.getTargetFragment()) != null)
                {
                    if (targetFragment instanceof RewardedVideoManager.Listener)
                        {
                            listener2 = (RewardedVideoManager.Listener) targetFragment;
                        }
                }
            else
                {
                    FragmentActivity activity2;
                    if ((activity2 = this.getActivity()) != null && activity2 instanceof RewardedVideoManager.Listener)
                        {
                            listener2 = (RewardedVideoManager.Listener) activity2;
                        }
                }
            return listener2;
        }

    public abstract boolean isReady();

    /**
     * The result comes only from the subclass's canDismiss. If the delegate is missing,
     * requireNonNull throws NullPointerException before that call is reached.
     */
    public final boolean checkDelegateReady()
        {
            this.ensureDelegate();
            this.delegate.getClass();
            return this.canDismiss();
        }

    @Override
    public final void onDestroy()
        {
            // Counters and flags are cleared before super.onDestroy, and the delegate's loaded
            // flag is reset so it no longer reports a load once this fragment is gone.
            this.clearResume();
            this.delegate.loaded = false;
            this.ready = false;
            this.canceled = false;
            super.onDestroy();
        }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState)
        {
            // The base callback must run: the fragment manager throws SuperNotCalledException
            // otherwise.
            super.onActivityCreated(savedInstanceState);
            this.isReady();
            this.ensureDelegate();
            if (!this.ready)
                {
                    this.delegate.getClass();
                }
        }

    @Override
    public final void onDetach()
        {
            super.onDetach();
        }

    /** Removes this fragment from its fragment manager, even after the state is saved. */
    public final void dismissSelf()
        {
            // The isAdded check matters because getParentFragmentManager throws
            // IllegalStateException for a fragment that is not attached to a manager.
            if (this.isAdded())
                {
                    this.getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                }
        }

    /**
     * Returns false in every case; canceled only decides whether the delegate is touched first.
     */
    public final boolean hasCallbacks()
        {
            if (this.canceled)
                {
                    this.delegate.getClass();
                }
            return false;
        }
}
