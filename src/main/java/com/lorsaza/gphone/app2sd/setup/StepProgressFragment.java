/*
 * Draws the progress screen AppSetupWnd shows for step ordinals 0, 2 and 4: a title, one row per
 * step with icon and text, and a done icon. It shares AppSetupWnd's SetupViewModel through the
 * activity's ViewModelStore and reads the step once in onViewCreated, setting each row by
 * comparing it with SHOW_DESC_DONE and REQUEST_PERMISSION_DONE. Each ViewProperty holder is read
 * with the KProperty at its index in VIEW_PROPERTIES. Icons get the tint from buildIconTint, so
 * disabling an icon changes its color.
 */
package com.lorsaza.gphone.app2sd.setup;

import com.lorsaza.gphone.app2sd.R;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.core.widget.ImageViewCompat;
import androidx.lifecycle.ViewModelLazy;

import unnamed.BaseApplication;
import kotlin.reflect.KClass;
import unnamed.CommonUtils;
import unnamed.CoreApp;
import unnamed.CoroutineUtils2;
import kotlin.reflect.KProperty;
import unnamed.ReflectionHelper;
import unnamed.ReflectiveAccessor;
import unnamed.ResourcesHolder;
import unnamed.SetupStep;
import unnamed.ThemeHelper;
import unnamed.ViewProperty;

public final class StepProgressFragment extends StepFragmentBase {
	/**
	 * Order matters: 0 title, 1 done icon, 2 items panel, 3 and 4 show-desc text and icon, 5 and 6
	 * permission text and icon; onViewCreated passes them by index.
	 */
	public static final KProperty<Object>[] VIEW_PROPERTIES;

	static {
		VIEW_PROPERTIES = new KProperty[]{
			new ReflectiveAccessor(StepProgressFragment.class, "m_tvTitle", "getM_tvTitle()Landroid/widget/TextView;"),
			new ReflectiveAccessor(StepProgressFragment.class, "m_ivDone", "getM_ivDone()Landroid/widget/ImageView;"),
			new ReflectiveAccessor(StepProgressFragment.class, "m_vgItemsPanel", "getM_vgItemsPanel()Landroid/view/ViewGroup;"),
			new ReflectiveAccessor(StepProgressFragment.class, "m_tvStepShowDesc", "getM_tvStepShowDesc()Landroid/widget/TextView;"),
			new ReflectiveAccessor(StepProgressFragment.class, "m_ivStepShowDescIcon", "getM_ivStepShowDescIcon()Landroid/widget/ImageView;"),
			new ReflectiveAccessor(StepProgressFragment.class, "m_tvStepRequestPermissions", "getM_tvStepRequestPermissions()Landroid/widget/TextView;"),
			new ReflectiveAccessor(StepProgressFragment.class, "m_ivStepRequestPermissionsIcon", "getM_ivStepRequestPermissionsIcon()Landroid/widget/ImageView;")
		};
	}

	public static final Companion Companion = new Companion();
	public static final String FRAGMENT_TAG = StepProgressFragment.class.getName();

	public final ViewModelLazy viewModel;
	public final ViewProperty titleView;
	public final ViewProperty doneIcon;
	public final ViewProperty itemsPanel;
	public final ViewProperty stepShowDescText;
	public final ViewProperty stepShowDescIcon;
	public final ViewProperty stepRequestPermissionsText;
	public final ViewProperty stepRequestPermissionsIcon;

	/**
	 * Uses the activity's store and the same class as AppSetupWnd, so it gets that window's
	 * SetupViewModel, not a fragment-scoped one.
	 */
	public StepProgressFragment() {
		final KClass viewModelClass = ReflectionHelper.getOrCreateKotlinClass(
			AppSetupWnd.SetupViewModel.class);
		final FragmentViewModelStoreSupplier storeGetter = new FragmentViewModelStoreSupplier(this);
		final FragmentViewModelFactorySupplier factoryGetter =
			new FragmentViewModelFactorySupplier(this);
		viewModel = new ViewModelLazy(viewModelClass, storeGetter, factoryGetter, new FragmentCreationExtrasSupplier(this));
		titleView = CoroutineUtils2.createBufferedChannel(R.id.wndAppSetup_frmProgress_tvTitle);
		doneIcon = CoroutineUtils2.createBufferedChannel(R.id.wndAppSetup_frmProgress_ivDone);
		itemsPanel = CoroutineUtils2.createBufferedChannel(R.id.wndAppSetup_frmProgress_vgItemsPanel);
		stepShowDescText = CoroutineUtils2.createBufferedChannel(R.id.wndAppSetup_frmProgress_tvStepShowDesc);
		stepShowDescIcon = CoroutineUtils2.createBufferedChannel(R.id.wndAppSetup_frmProgress_ivStepShowDescIcon);
		stepRequestPermissionsText = CoroutineUtils2.createBufferedChannel(R.id.wndAppSetup_frmProgress_tvStepRequestPermissions);
		stepRequestPermissionsIcon = CoroutineUtils2.createBufferedChannel(R.id.wndAppSetup_frmProgress_ivStepRequestPermissionsIcon);
	}

	public static final class Companion {
	}

	/**
	 * ColorStateList takes the first matching row: a view without state_enabled gets the theme's
	 * secondary text color at the disabled alpha, and the empty row gives every other view the
	 * accent color.
	 */
	public final ColorStateList buildIconTint() {
		final Context context = requireContext();
		final int rTintColor = CommonUtils.getAccentColor(context);
		return new ColorStateList(new int[][] {
			{-android.R.attr.state_enabled},
			{}
		}, new int[]{
			ColorUtils.setAlphaComponent(ThemeHelper.resolveColor(context, android.R.attr.textColorSecondary)
				.getDefaultColor(), ResourcesHolder.getDisabledAlpha(context)),
			rTintColor
		});
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Not attached here because the fragment manager adds the returned view to the container.
		final View view = inflater.inflate(2131492938, container, false);
		return view;
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		final Context context = requireContext();

		((TextView) titleView.getValue(this, VIEW_PROPERTIES[0])).setVisibility(View.GONE);

		// Icons for steps whose isPending is false are set first. The step checks below can
		// overwrite them.
		final IntroFragment.Companion introFrgChk = IntroFragment.Companion;
		if (!introFrgChk.isPending(context)) {
			ImageView ivDone = (ImageView) stepShowDescIcon.getValue(this, VIEW_PROPERTIES[4]);
			ImageViewCompat.setImageTintList(ivDone, buildIconTint());
			ivDone.setImageResource(2131230940);
		}

		final PermissionFragment.Companion permFrgChk = PermissionFragment.Companion;
		if (!permFrgChk.isPending(context)) {
			ImageView ivDone = (ImageView) stepRequestPermissionsIcon.getValue(this, VIEW_PROPERTIES[6]);
			ImageViewCompat.setImageTintList(ivDone, buildIconTint());
			ivDone.setImageResource(2131230940);
		}

		// Read once; later step changes do not reach this method.
		final AppSetupWnd.SetupViewModel vm = (AppSetupWnd.SetupViewModel) viewModel.getValue();
		final SetupStep step = vm.step.getValue();
		// GET_STARTED shows a title with the app's display name and gives the show-desc icon a
		// drawable of its own.
		if (step == SetupStep.GET_STARTED) {
			final TextView titleText = (TextView) titleView.getValue(this, VIEW_PROPERTIES[0]);
			titleText.setText(getString(2131886304,
				((CoreApp) BaseApplication.getInstance()).getDisplayName()));
			titleText.setVisibility(View.VISIBLE);
			ImageView ivDone = (ImageView) stepShowDescIcon.getValue(this, VIEW_PROPERTIES[4]);
			ImageViewCompat.setImageTintList(ivDone, buildIconTint());
			ivDone.setImageResource(2131230947);
		}

		// compareTo follows ordinal order, so SHOW_DESC_DONE and every later step disable the
		// first row, turning its icon to the disabled tint.
		if (step.compareTo(SetupStep.SHOW_DESC_DONE) >= 0) {
			((ImageView) stepShowDescIcon.getValue(this, VIEW_PROPERTIES[4]))
				.setEnabled(false);
			((TextView) stepShowDescText.getValue(this, VIEW_PROPERTIES[3]))
				.setEnabled(false);
			// Only at SHOW_DESC_DONE, where the permission icon takes the same drawable
			// GET_STARTED gives the first icon.
			if (step == SetupStep.SHOW_DESC_DONE) {
				ImageView ivDone = (ImageView) stepRequestPermissionsIcon.getValue(this, VIEW_PROPERTIES[6]);
				ImageViewCompat.setImageTintList(ivDone, buildIconTint());
				ivDone.setImageResource(2131230947);
			}
		}

		// From REQUEST_PERMISSION_DONE on, the title is replaced, the permission row is disabled,
		// and the done icon takes the place of the step list.
		if (step.compareTo(SetupStep.REQUEST_PERMISSION_DONE) >= 0) {
			final TextView titleText = (TextView) titleView.getValue(this, VIEW_PROPERTIES[0]);
			titleText.setText(getString(2131886287));
			titleText.setVisibility(View.VISIBLE);
			((ImageView) stepRequestPermissionsIcon.getValue(this, VIEW_PROPERTIES[6]))
				.setEnabled(false);
			((TextView) stepRequestPermissionsText.getValue(this, VIEW_PROPERTIES[5]))
				.setEnabled(false);

			((ViewGroup) itemsPanel.getValue(this, VIEW_PROPERTIES[2]))
				.setVisibility(View.GONE);
			((ImageView) doneIcon.getValue(this, VIEW_PROPERTIES[1]))
				.setVisibility(View.VISIBLE);
		}
	}
}
