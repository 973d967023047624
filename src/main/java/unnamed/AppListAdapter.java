/*
 * Grid adapter for the app list built on ViewHolderAdapter: it adds a fixed header item, inflates
 * its own content container, wraps each cache slot in a ContextBaseWrapper, and adjusts native ad
 * render parameters. The header item gets its icon and label from app resources through the
 * CoreApp singleton, and clicking it opens the more-apps screen.
 */
package unnamed;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.FragmentActivity;

import com.lorsaza.gphone.app2sd.fragment.AppGridFrg;
import com.lorsaza.gphone.app2sd.wnd.PrefWnd;

import java.util.Random;

public final class AppListAdapter extends ViewHolderAdapter {
	public static final int INITIAL_SELECTION = 0;
	public final FragmentActivity activity;

	public AppListAdapter(FragmentActivity activity, int i, AppGridFrg.AppsAdapter appsAdapter) {
		super(activity, i, 30, new PrefHeaderItem(), appsAdapter);
		// Set after super() returns, so it replaces any value the base constructor assigned.
		this.maxCachedPositions = Integer.MAX_VALUE;
		this.activity = activity;
	}

	/**
	 * Header entry whose click, icon and label all go through the CoreApp singleton instead of any
	 * adapter state.
	 */
	public static final class PrefHeaderItem extends ClickableItemBase {
		@Override
		public final void onClick(View view) {
			Random random = CoreApp.RANDOM;
			PrefWnd.openMoreApps((CoreApp) BaseApplication.getInstance());
		}

		@Override
		public final void applyIcon(ImageView imageView) {
			Random random = CoreApp.RANDOM;
			CoreApp coreApp = (CoreApp) BaseApplication.getInstance();
			// Any failure while loading the drawable is swallowed, and the image view keeps
			// whatever it showed before.
			try {
                Resources resources = ResourcesHolder.getSystemResources();
                imageView.setImageDrawable(AppCompatResources.getDrawable(coreApp, 2131230949));
			} catch (Exception unused) {
			}
		}

		@Override
		public final String getLabel() {
			Random random = CoreApp.RANDOM;
			return ((CoreApp) BaseApplication.getInstance()).getResources().getString(2131886269);
		}
	}

	@Override
	public final ViewGroup inflateContent(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
		// attachToRoot is true, so the layout is added straight into viewGroup and the content
		// container is then looked up inside it.
		layoutInflater.inflate(2131492908, viewGroup, true);
		return (ViewGroup) ViewUtils.findViewById(viewGroup, 2131296335);
	}

	@Override
	public final int getLayoutId() {
		return 2131492910;
	}

	@Override
	public final BaseContextWindow createItemCache(int i) {
		// Each cache slot wraps the activity together with its index and this adapter.
		return new ContextBaseWrapper(this.activity, i, false, this);
	}

	@Override
	public final void bindCallback(NativeAdData nativeAdData, RenderParams renderParams) {
		// Only an ad that is loaded and not expired sets visible to false; in every other case the
		// render params are left as they were.
		if (nativeAdData.isLoaded() && !nativeAdData.isExpired()) {
			renderParams.visible = false;
		}
	}
}
