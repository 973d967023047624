/*
 * Runs the setup window. A SetupViewModel in the activity's ViewModelStore holds the current
 * SetupStep, and an observer registered in onCreate puts the matching fragment in the step
 * container and sets the two buttons. onStepShown calls advance() when the intro or permission
 * fragment reports, and resolveStep skips any step whose isPending check is false. onDestroy
 * clears Lottie caches and cancels a notification before the window goes.
 */
package com.lorsaza.gphone.app2sd.setup;

import com.lorsaza.gphone.app2sd.R;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelLazy;

import java.io.File;

import unnamed.AbstractLambda;
import unnamed.AppBaseWindow;
import unnamed.BaseApplication;
import unnamed.CommonUtils;
import unnamed.CommonUtils2;
import unnamed.CoreApp;
import unnamed.CoroutineUtils2;
import unnamed.MmkvCache;
import unnamed.LiveDataObserverWrapper;
import com.airbnb.lottie.model.LottieCompositionCache;
import unnamed.MenuStateWriter;
import unnamed.MmkvStore;
import unnamed.NotifyCenter;
import unnamed.Presenter2;
import unnamed.ReflectionHelper;
import unnamed.SetupClickListener;
import unnamed.SetupStep;
import kotlin.Unit;
import unnamed.UsageTracker;
import unnamed.ValueHolder;
import unnamed.ValuePredicate;

public final class AppSetupWnd extends AppBaseWindow
	implements StepFragmentBase.StepListener {

	public static final int DEFAULT_INDEX = 0;
	/** SavedStateHandle key of the setup steps' shared-element transition flag. */
	public static final String SHARED_ELEM_TRANS_KEY = "shared_elem_trans";

	/**
	 * Scoped to the activity's store, so the step survives configuration changes and
	 * StepProgressFragment resolves this same instance.
	 */
	public static final class SetupViewModel extends ViewModel {
		/**
		 * A fresh model starts at GET_STARTED, already moved past any step whose isPending check
		 * is false.
		 */
		public final MutableLiveData<SetupStep> step =
			new MutableLiveData<>(resolveStep(SetupStep.GET_STARTED));

		/**
		 * Moves forward past every step that no longer needs to be shown.
		 */
		public static SetupStep resolveStep(SetupStep stepIn) {
			SetupStep step = stepIn;
			CoreApp app = (CoreApp) BaseApplication.getInstance();

			// Repeats until a pass leaves the step unchanged, so one call can skip several steps:
			// from ordinal 0 with the intro not pending it becomes SHOW_DESC_DONE, and the next
			// pass checks that step in turn.
			while (true) {
				SetupStep stepTmp = step;
				switch (step.ordinal()) {
				// Ordinals 0 and 1 jump to SHOW_DESC_DONE when the intro is not pending; 2 and 3
				// do the same with PermissionFragment and REQUEST_PERMISSION_DONE; any other
				// ordinal stays.
				case 0:
				case 1:
					if (!IntroFragment.Companion.isPending(app)) {
						step = SetupStep.SHOW_DESC_DONE;
					}
					break;
				case 2:
				case 3:
					if (!PermissionFragment.Companion.isPending(app)) {
						step = SetupStep.REQUEST_PERMISSION_DONE;
					}
					break;
				}

				if (step == stepTmp) {
					break;
				}
			}
			return step;
		}

		/**
		 * @return false if the current step is already the last one
		 */
		public final boolean advance() {
			final SetupStep curr = step.getValue();
			// REQUEST_PERMISSION_DONE is the end; any other step moves to the next constant by
			// ordinal, and resolveStep may skip further.
			if (curr == SetupStep.REQUEST_PERMISSION_DONE) {
				return false;
			}
			final SetupStep next = SetupStep.values()[curr.ordinal() + 1];
			// postValue delivers on the main thread later, so getValue() returns the old step
			// until that runs.
			step.postValue(resolveStep(next));
			return true;
		}
	}

	public final ValueHolder primaryButton, secondaryButton;
	public final ViewModelLazy<SetupViewModel> viewModel;
	public View contentView;

	public AppSetupWnd() {
		final ActivityViewModelFactorySupplier factoryPromise = new ActivityViewModelFactorySupplier(this);
		// Resolves SetupViewModel on the first getValue(), reading this activity's store, factory
		// and extras only then.
		viewModel = new ViewModelLazy<SetupViewModel>(
			ReflectionHelper.getOrCreateKotlinClass(SetupViewModel.class),
			new ActivityViewModelStoreSupplier(this),
			factoryPromise,
			new ActivityCreationExtrasSupplier(this)
		);
		primaryButton = CoroutineUtils2.wrapInDeferred(new PrimaryButtonViewSupplier(this));
		secondaryButton = CoroutineUtils2.wrapInDeferred(new SecondaryButtonViewSupplier(this));
	}

	@Override
	public final Presenter2 CreateAdManager() {
		return null;
	}

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2131492939);
		SetBackPressToCloseWndDisabled(true);
		// Set up front; nothing here changes it, so the caller receives RESULT_OK.
		setResult(RESULT_OK);

		// The StepListener callbacks below check contentView, so they do nothing until this
		// assignment.
		contentView = requireView(2131297167);
		ShowTransparentNavigationBar(contentView, contentView);
		MenuStateWriter.attach(this, DEFAULT_INDEX);

		((Button) primaryButton.getValue()).setOnClickListener(new SetupClickListener(this, 0));
		((Button) secondaryButton.getValue()).setOnClickListener(new SetupClickListener(this, 1));

		final LiveData<SetupStep> stepData = ((SetupViewModel) viewModel.getValue()).step;

		// Shows the fragment and button state that match the current setup step
		final class StepObserver extends AbstractLambda implements ValuePredicate {
			StepObserver() {
				super(1);
			}

			@Override
			public final Object test(Object value) {
				// Ignores the delivered value and rereads the step from the view model.
				final AppSetupWnd host = AppSetupWnd.this;
				final SetupStep step = ((SetupViewModel) host.viewModel.getValue()).step.getValue();
				final int ordinal = step.ordinal();
				// Kept only for ordinal 2; ordinals 0 and 4 replace it below.
				int buttonText = 2131886288;
				if (ordinal == 1) {
					final View sharedView = host.getView(R.id.wndAppSetup_frmProgress_tvStepShowDesc);
					final FragmentManager fm = host.getSupportFragmentManager();
					final String tag = IntroFragment.FRAGMENT_TAG;
					// Replaces the container only when the tagged fragment is missing, so a step
					// delivered again, as after activity recreation with the fragment restored,
					// does not rebuild the fragment.
					final Fragment fr = fm.findFragmentByTag(tag);
					if (!(fr instanceof IntroFragment)) {
						final IntroFragment introFragment = new IntroFragment();
						final FragmentTransaction transaction = fm.beginTransaction();
						StepFragmentBase.TransitionHelper.addSharedElement(transaction, sharedView,
							host.getString(2131886791), introFragment);
						transaction.replace(R.id.wndAppSetup_frmStep, introFragment, tag);
						CommonUtils.commitSafely(host, transaction);
					}
					((Button) host.primaryButton.getValue()).setText(2131886288);
					((Button) host.primaryButton.getValue()).setEnabled(false);
					((Button) host.secondaryButton.getValue()).setVisibility(View.GONE);
					return Unit.INSTANCE;
				}
				// Same as ordinal 1 with PermissionFragment, but the primary button stays enabled
				// and the secondary one is shown.
				if (ordinal == 3) {
					final View sharedView = host.getView(R.id.wndAppSetup_frmProgress_tvStepRequestPermissions);
					final FragmentManager fm = host.getSupportFragmentManager();
					final String tag = PermissionFragment.FRAGMENT_TAG;
					final Fragment fr = fm.findFragmentByTag(tag);
					if (!(fr instanceof PermissionFragment)) {
						final PermissionFragment permissionFragment = new PermissionFragment();
						final FragmentTransaction transaction = fm.beginTransaction();
						StepFragmentBase.TransitionHelper.addSharedElement(transaction, sharedView,
							host.getString(2131886790), permissionFragment);
						transaction.replace(R.id.wndAppSetup_frmStep, permissionFragment, tag);
						CommonUtils.commitSafely(host, transaction);
					}
					((Button) host.primaryButton.getValue()).setText(2131886187);
					((Button) host.primaryButton.getValue()).setEnabled(true);
					((Button) host.secondaryButton.getValue()).setVisibility(View.VISIBLE);
					return Unit.INSTANCE;
				}
				// Only ordinals 0, 2 and 4 use the progress screen; others leave the window
				// unchanged.
				if (ordinal != 0 && ordinal != 2 && ordinal != 4) {
					return Unit.INSTANCE;
				}

				final FragmentManager fm = host.getSupportFragmentManager();
				final String tag = StepProgressFragment.FRAGMENT_TAG;
				final Fragment fr = fm.findFragmentByTag(tag);
				if (!(fr instanceof StepProgressFragment)) {
					final StepProgressFragment progressFragment = new StepProgressFragment();
					final FragmentTransaction transaction = fm.beginTransaction();
					transaction.replace(R.id.wndAppSetup_frmStep, progressFragment, tag);
					CommonUtils.commitSafely(host, transaction);
				}
				if (ordinal == 0) {
					buttonText = 2131886289;
				} else if (ordinal == 4) {
					buttonText = 2131886206;
				}
				((Button) host.primaryButton.getValue()).setText(buttonText);
				((Button) host.primaryButton.getValue()).setEnabled(true);
				((Button) host.secondaryButton.getValue()).setVisibility(View.GONE);
				// Writes boolean key d as true to the store named AppSetupWnd each time this step
				// is shown; repeats rewrite the same value.
				if (step == SetupStep.REQUEST_PERMISSION_DONE) {
					final MmkvStore prefs = MmkvCache.Holder.INSTANCE.getDb("AppSetupWnd");
					final MmkvStore.Editor editor = prefs.new Editor();
					editor.putBoolean("d", true);
					editor.apply(true);
				}
				return Unit.INSTANCE;
			}
		}

		// Tied to this activity's lifecycle: the observer runs only while started, and LiveData
		// replays the current step to it after recreation.
		stepData.observe(this, new LiveDataObserverWrapper(new StepObserver()));
	}

	@Override
	public final void setPrimaryText(String text) {
		if (contentView != null) {
			((Button) primaryButton.getValue()).setText(text);
		}
	}

	@Override
	public final void disablePrimary() {
		if (contentView != null) {
			((Button) primaryButton.getValue()).setEnabled(false);
		}
	}

	@Override
	public final void setSecondaryText(String text) {
		// Also shows the button; the step observer hides it again for ordinals 0, 1, 2 and 4.
		if (contentView != null) {
			((Button) secondaryButton.getValue()).setText(text);
			((Button) secondaryButton.getValue()).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void onDestroy() {
		LottieCompositionCache.getInstance().clear();
		NotifyCenter.INSTANCE.manager.cancel(-1);
		// Children go first because File.delete() removes a directory only when empty; delete
		// results are ignored.
		File tmpDir = new File(getCacheDir(), "lottie_network_cache");
		if (tmpDir.exists()) {
			File[] files = tmpDir.listFiles();
			if (files != null && files.length > 0) {
				File[] filesToDelete = tmpDir.listFiles();
				for (File file : filesToDelete) {
					file.delete();
				}
			}
			tmpDir.delete();
		}
		super.onDestroy();
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		// Consumes the up item without acting, so it cannot leave setup.
		if (item.getItemId() == android.R.id.home) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public final void onStart() {
		super.onStart();
		UsageTracker.getInstance().register(this);
	}

	@Override
	public final void onStop() {
		super.onStop();
		UsageTracker.getInstance().unregister();
	}

	@Override
	public final void onStepShown(Class<? extends StepFragmentBase> stepType) {
		// Only intro and permission reports move the model forward; other step types are ignored.
		if (CommonUtils2.objectsEqual(stepType, IntroFragment.class)
				|| CommonUtils2.objectsEqual(stepType, PermissionFragment.class)) {
			((SetupViewModel) viewModel.getValue()).advance();
		}
	}
}
