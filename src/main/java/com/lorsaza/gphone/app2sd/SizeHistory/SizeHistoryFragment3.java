/*
 * Shows a list of apps with sizes taken from one stored size-history snapshot. The activity-scoped
 * SizeHistoryViewModel supplies a start time, history entries and display flags; whenever the time
 * or the entries change, filterRecentSize turns them into a snapshot time passed to the
 * fragment-scoped AppListViewModel through updateTime. The snapshot that model publishes is kept
 * in sizeHistory and handed to ItemsUpdateTask on the main dispatcher, and a change of flags
 * reruns that task with the kept snapshot. The adapter reads the items list and looks up each
 * app's sizes in sizeHistory by package name.
 */
package com.lorsaza.gphone.app2sd.SizeHistory;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelLazy;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsaza.gphone.app2sd.R;
import com.lorsaza.gphone.app2sd.wnd.AppOptsWnd;
import com.lorsaza.gphone.base.gab.widget.blLinearLayoutManager;

import java.util.ArrayList;

import unnamed.AbstractLambda;
import unnamed.AppIconHolder;
import unnamed.AppItem;
import unnamed.AppListViewModel;
import unnamed.AppSizeHistory;
import unnamed.BaseApplication;
import unnamed.BaseDetailFragment;
import unnamed.CoreApp;
import unnamed.StorageUtils2;
import unnamed.CoroutineUtils2;
import unnamed.AppDispatchers;
import unnamed.FormatUtils;
import unnamed.ImageLoader;
import kotlin.reflect.KProperty;
import unnamed.KeyIndex;
import unnamed.LabelUtils;
import unnamed.NearestKeyIndex;
import unnamed.ReflectiveAccessor;
import unnamed.ReflectionHelper;
import unnamed.ResultSupplier;
import unnamed.SafeLazy;
import unnamed.ScrollStateListener2;
import unnamed.SizeHistoryViewModel;
import kotlin.Unit;
import unnamed.ValueHolder;
import unnamed.ValuePredicate;
import unnamed.ViewDelegate;
import unnamed.ViewUtils;

public final class SizeHistoryFragment3 extends BaseDetailFragment {

	/**
	 * Descriptors passed with the view delegates' getValue; index 0 pairs with the list and index
	 * 2 with the progress bar below.
	 */
	public static final KProperty<Object>[] viewProperties;
	public static final Companion companion;
	public static final String TAG;
	/**
	 * Latest snapshot from AppListViewModel.resultLive, null until the first one arrives; while
	 * null, rows show no size and SortObserver does nothing.
	 */
	public KeyIndex sizeHistory;
	public final ViewModelLazy historyViewModel;
	public final ViewModelLazy appListViewModel;
	/**
	 * Rows shown by the adapter; getItem bounds-checks against this list and getItemCount returns
	 * its size.
	 */
	public final ArrayList<AppItem> items;
	public final ViewDelegate rvApps;
	/**
	 * Built on first use, because creating the adapter needs requireContext and so cannot happen
	 * at construction.
	 */
	public final SafeLazy<AppListAdapter> adapter;
	/**
	 * Icon holder built on first use; paused and resumed with the fragment and used by the adapter
	 * as its ImageLoader.
	 */
	public final SafeLazy<AppIconHolder> sizeTracker;
	public final ViewDelegate tvEmpty;
	public final ViewDelegate vProgress;

	static {
		viewProperties = new KProperty[] {
				new ReflectiveAccessor(SizeHistoryFragment3.class, "m_rvApps", "getM_rvApps()Landroidx/recyclerview/widget/RecyclerView;"),
				new ReflectiveAccessor(SizeHistoryFragment3.class, "m_tvEmpty", "getM_tvEmpty()Landroid/widget/TextView;"),
				new ReflectiveAccessor(SizeHistoryFragment3.class, "m_vProgress", "getM_vProgress()Landroid/widget/ProgressBar;")};
		companion = new Companion();
		TAG = SizeHistoryFragment3.class.getName();
	}

	public SizeHistoryFragment3() {
		// The SizeHistoryViewModel lives in the activity's store, so it is shared with the chart
		// fragment and outlives this fragment.
		historyViewModel = new ViewModelLazy<>(ReflectionHelper.getOrCreateKotlinClass(SizeHistoryViewModel.class),
				new FragmentViewModelStore(this), new FragmentViewModelFactory(this), new FragmentCreationExtras(this));
		// the app list view model is scoped to this fragment itself
		ValueHolder ownerHolder = CoroutineUtils2.lazyUnsafe(new OwnerProvider(new FragmentProvider(this)));
		// Its owner is this fragment, through FragmentProvider.
		appListViewModel = new ViewModelLazy<>(ReflectionHelper.getOrCreateKotlinClass(AppListViewModel.class),
				new OwnerViewModelStore(ownerHolder), new ViewModelFactoryLambda(this, ownerHolder),
				new CreationExtrasLambda(ownerHolder));
		items = new ArrayList<>();
		rvApps = CoroutineUtils2.createBufferedChannel(R.id.m_rvApps);
		adapter = new SafeLazy<>(new AppAdapterFactory());
		sizeTracker = new SafeLazy<>(new IconHolderFactory());
		tvEmpty = CoroutineUtils2.createBufferedChannel(R.id.m_tvEmpty);
		vProgress = CoroutineUtils2.createBufferedChannel(R.id.m_vProgress);
	}

	/**
	 * Maps a requested time to the snapshot time to load, 0 meaning none. A zero time or missing
	 * entries give 0, otherwise the nearest stored key is taken. Without pro, a result older than
	 * 86,400,000 ms (24 hours) becomes 0; e.g. a nearest key two days old gives 0, while one three
	 * hours old is returned.
	 */
	public static final long filterRecentSize(long time, NearestKeyIndex entries) {
		if (time != 0 && entries != null) {
			time = entries.findNearest(time);
		} else {
			time = 0;
		}
		if (time != 0 && !((CoreApp) BaseApplication.getInstance()).isPro()) {
			// only the last day is available without pro
			if (time < System.currentTimeMillis() - 86400000L) {
				time = 0;
			}
		}
		return time;
	}

	public static final class Companion {
	}

	public final AppIconHolder getSizeTracker() {
		return sizeTracker.getValue();
	}

	/**
	 * Creates the activity-scoped SizeHistoryViewModel on first call and returns it; the observers
	 * read startTime, historyEntries and sizeFlags through it.
	 */
	public final SizeHistoryViewModel getAppListViewModel() {
		return (SizeHistoryViewModel) historyViewModel.getValue();
	}

	@Override
	public final void onResume() {
		// The icon holder resumes after super here and pauses before super in onPause, so it runs
		// only while the fragment is resumed.
		super.onResume();
		getSizeTracker().resume();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		return inflater.inflate(R.layout.bl_fragment_app_size_history3, container, false);
	}

	@Override
	public final void onPause() {
		getSizeTracker().pause();
		// marks the callback as handled, as the base implementation would
		super.onPause();
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		requireContext();
		RecyclerView recyclerView = getRvApps();
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(new blLinearLayoutManager(1));
		recyclerView.setAdapter(adapter.getValue());
		recyclerView.addOnScrollListener(new ScrollStateListener2(this));
		// Observers tied to the view lifecycle are removed when the view is destroyed, so a
		// recreated view does not stack duplicate observers.
		LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
		LiveData startTime = getAppListViewModel().startTime;
		// startTime and historyEntries both feed updateTime, each reading the other's current
		// value, so whichever changes last decides the snapshot time.
		ObserverWrapper timeObserver = new ObserverWrapper(new TimeObserver());
		startTime.observe(viewLifecycleOwner, timeObserver);
		LiveData historyEntries = getAppListViewModel().historyEntries;
		ObserverWrapper entriesObserver = new ObserverWrapper(new FilterObserver());
		historyEntries.observe(viewLifecycleOwner, entriesObserver);
		LiveData sizeFlags = getAppListViewModel().sizeFlags;
		// A change of flags reruns the item update with the kept snapshot; onBindViewHolder also
		// reads the flags when drawing sizes.
		ObserverWrapper sizeFilterObserver = new ObserverWrapper(new SortObserver());
		sizeFlags.observe(viewLifecycleOwner, sizeFilterObserver);
		ViewModelLazy appListViewModel = this.appListViewModel;
		// First access creates the app list model, scoped to this fragment through ownerHolder.
		LiveData resultLive = ((AppListViewModel) appListViewModel.getValue()).resultLive;
		ObserverWrapper historyObserver = new ObserverWrapper(new ItemsObserver());
		resultLive.observe(viewLifecycleOwner, historyObserver);
		LiveData loadingLive = ((AppListViewModel) appListViewModel.getValue()).loadingLive;
		ObserverWrapper loadingObserver = new ObserverWrapper(new LoadingObserver());
		loadingLive.observe(viewLifecycleOwner, loadingObserver);
	}

	public final RecyclerView getRvApps() {
		return (RecyclerView) rvApps.getValue(this, viewProperties[0]);
	}

	/**
	 * Holds one row's icon, name and size views, looked up once when the row is inflated.
	 */
	public static final class AppViewHolder extends RecyclerView.ViewHolder {
		public static final int DEFAULT_FLAGS = 0;
		public final ImageView icon;
		public final TextView nameText;
		public final TextView sizeText;

		public AppViewHolder(View view) {
			super(view);
			icon = (ImageView) ViewUtils.findView(view, R.id.m_ivIcon);
			TextView nameText = (TextView) ViewUtils.findView(view, R.id.m_tvName);
			this.nameText = nameText;
			TextView sizeText = (TextView) ViewUtils.findView(view, R.id.m_tvSize);
			this.sizeText = sizeText;
		}
	}

	/**
	 * Binds items to rows with stable ids, an icon, a label and size text; a click on a row opens
	 * the app options window for its package.
	 */
	public final class AppListAdapter extends RecyclerView.Adapter<AppViewHolder> implements View.OnClickListener {

		public final LayoutInflater inflater;
		public final PackageManager packageManager;

		public AppListAdapter(Context context) {
			LayoutInflater inflater = LayoutInflater.from(context);
			this.inflater = inflater;
			PackageManager packageManager = context.getPackageManager();
			this.packageManager = packageManager;
			// Stable ids come from AppItem.id. They must be unique per item for RecyclerView
			// to match holders correctly.
			this.setHasStableIds(true);
		}

		/**
		 * The adapter is every row's click listener; onClick resolves the row from the clicked
		 * view instead of capturing a position here, so positions stay current after list changes.
		 */
		@Override
		public final AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = inflater.inflate(R.layout.bl_app_size_history_item2, parent, false);
			AppViewHolder appViewHolder = new AppViewHolder(view);
			view.setOnClickListener(this);
			return appViewHolder;
		}

		/**
		 * Returns null rather than throwing for a position outside items, e.g. -1 or items.size();
		 * callers treat null as no row.
		 */
		public final AppItem getItem(int position) {
			if (position >= 0 && position < items.size()) {
				return items.get(position);
			}
			return null;
		}

		@Override
		public final long getItemId(int position) {
			AppItem item = getItem(position);
			return item != null ? item.id : 0L;
		}

		@Override
		public final void onBindViewHolder(AppViewHolder holder, int position) {
			AppItem item = getItem(position);
			// A missing item returns without touching the holder, so it keeps whatever it showed
			// before.
			if (item == null) {
				return;
			}

			ImageLoader imageLoader = getSizeTracker();
			String packageName = item.packageName;
			imageLoader.loadIcon(packageName, holder.icon, packageManager);
			int flags = item.flags;
			// notSystemOrUpdated is true when bit 0x1 is clear or bit 0x80 is set. For example,
			// flags 0x81 give true and true to formatLabel, 0x1 gives false and true, and 0 gives
			// true and false.
			int systemFlag = flags & 1;
			boolean notSystemOrUpdated = systemFlag == 0 || (flags & 0x80) != 0;
			boolean isSystem = systemFlag != 0;
			holder.nameText.setText(LabelUtils.formatLabel(item.label, notSystemOrUpdated, isSystem));
			int sizeFlags = getAppListViewModel().getSizeFlags();
			// Cleared first so a recycled row does not keep another app's size when there is no
			// snapshot or no entry for this package.
			holder.sizeText.setText(null);
			KeyIndex sizeHistory = SizeHistoryFragment3.this.sizeHistory;
			if (sizeHistory != null) {
				AppSizeHistory appSizeHistory =
				 (AppSizeHistory) sizeHistory.valuesByKey.get(packageName);
				if (appSizeHistory != null) {
					StringBuilder sb = new StringBuilder();
					long codeSize = appSizeHistory.codeSize;
					long dataSize = appSizeHistory.dataSize;
					long cacheSize = appSizeHistory.cacheSize;
					// Any of bits 1, 2 or 4 shows the sum of code, data and cache, counting
					// negative parts as 0; e.g. code 10, data 5, cache -1 sums to 15.
					if ((sizeFlags & 7) != 0) {
						String file_size = FormatUtils.formatFileSize((codeSize > 0 ? codeSize : 0)
								+ ((dataSize > 0 ? dataSize : 0) + (cacheSize > 0 ? cacheSize : 0)), 2, true, false);
						sb.append(file_size);
					}
					// Bits 8, 16 and 32 append cache, data and code with prefixes c:, d: and a:,
					// each after ", " if text already exists; e.g. flags 9 give the total, then ",
					// c:" and the cache size.
					if ((sizeFlags & 8) != 0) {
						if (sb.length() > 0) {
							sb.append(", ");
						}
						sb.append("c:");
						String file_size = FormatUtils.formatFileSize(cacheSize <= 0 ? 0 : cacheSize, 2, true, false);
						sb.append(file_size);
					}
					if ((sizeFlags & 16) != 0) {
						if (sb.length() > 0) {
							sb.append(", ");
						}
						sb.append("d:");
						String file_size = FormatUtils.formatFileSize(dataSize <= 0 ? 0 : dataSize, 2, true, false);
						sb.append(file_size);
					}
					if ((sizeFlags & 32) != 0) {
						if (sb.length() > 0) {
							sb.append(", ");
						}
						sb.append("a:");
						String file_size = FormatUtils.formatFileSize(codeSize > 0 ? codeSize : 0, 2, true, false);
						sb.append(file_size);
					}
					String string = sb.toString();
					holder.sizeText.setText(string);
				}
			}
		}

		@Override
		public final int getItemCount() {
			return items.size();
		}

		@Override
		public final void onClick(View v) {
			// A view no longer inside the list, or a row without an adapter position (-1), opens
			// nothing.
			RecyclerView.ViewHolder containingViewHolder = getRvApps().findContainingViewHolder(v);
			int position = -1;
			if (containingViewHolder != null) {
				position = containingViewHolder.getAbsoluteAdapterPosition();
			}
			AppItem item;
			if (position < 0) {
				item = null;
			} else {
				item = getItem(position);
			}
			if (item != null) {
				View view = ViewUtils.lookupView(v, R.id.m_ivIcon);
				AppOptsWnd.AppOptsLauncher.launch(requireActivity(), item.packageName, 1, view);
			}
		}
	}

	/**
	 * Factory for the adapter's SafeLazy; it runs on first access, which must come after attach
	 * because of requireContext.
	 */
	private final class AppAdapterFactory extends AbstractLambda implements ResultSupplier {
		AppAdapterFactory() {
			super(0);
		}

		@Override
		public final Object getResult() {
			return new AppListAdapter(requireContext());
		}
	}

	private final class IconHolderFactory extends AbstractLambda implements ResultSupplier {
		IconHolderFactory() {
			super(0);
		}

		@Override
		public final Object getResult() {
			return new AppIconHolder(SizeHistoryFragment3.this);
		}
	}

	/**
	 * On a new start time, picks the snapshot time against the current history entries and passes
	 * it to the app list model.
	 */
	private final class TimeObserver extends AbstractLambda implements ValuePredicate {
		TimeObserver() {
			super(1);
		}

		@Override
		public final Object test(Object object) {
			Long time = (Long) object;
			((AppListViewModel) appListViewModel.getValue()).updateTime(
				SizeHistoryFragment3.filterRecentSize(time, (NearestKeyIndex) getAppListViewModel().historyEntries.getValue()));
			return Unit.INSTANCE;
		}
	}

	/**
	 * Counterpart of TimeObserver for new history entries: it pairs them with the current start
	 * time, so either change recomputes the snapshot time.
	 */
	private final class FilterObserver extends AbstractLambda implements ValuePredicate {
		FilterObserver() {
			super(1);
		}

		@Override
		public final Object test(Object object) {
			NearestKeyIndex entries = (NearestKeyIndex) object;
			((AppListViewModel) appListViewModel.getValue()).updateTime(
				SizeHistoryFragment3.filterRecentSize(((Number) getAppListViewModel().startTime.getValue()).longValue(), entries));
			return Unit.INSTANCE;
		}
	}

	/**
	 * Ignores the flag value itself; if a snapshot has arrived, it reruns ItemsUpdateTask with it
	 * in the fragment's lifecycle scope on the main dispatcher.
	 */
	private final class SortObserver extends AbstractLambda implements ValuePredicate {
		SortObserver() {
			super(1);
		}

		@Override
		public final Object test(Object object) {
			KeyIndex sizeHistory = SizeHistoryFragment3.this.sizeHistory;
			if (sizeHistory != null) {
				StorageUtils2.launchCoroutine(LifecycleOwnerKt.getLifecycleScope(SizeHistoryFragment3.this), AppDispatchers.main,
						new ItemsUpdateTask(SizeHistoryFragment3.this, sizeHistory, null), 2);
			}
			return Unit.INSTANCE;
		}
	}

	/**
	 * Stores the snapshot before launching the task, so rows bound afterwards and later flag
	 * changes see it.
	 */
	private final class ItemsObserver extends AbstractLambda implements ValuePredicate {
		ItemsObserver() {
			super(1);
		}

		@Override
		public final Object test(Object object) {
			KeyIndex sizeHistory = (KeyIndex) object;
			SizeHistoryFragment3.this.sizeHistory = sizeHistory;
			StorageUtils2.launchCoroutine(LifecycleOwnerKt.getLifecycleScope(SizeHistoryFragment3.this), AppDispatchers.main,
					new ItemsUpdateTask(SizeHistoryFragment3.this, sizeHistory, null), 2);
			return Unit.INSTANCE;
		}
	}

	/**
	 * Shows the progress bar while loading is true and sets it GONE otherwise, so it takes no
	 * layout space.
	 */
	private final class LoadingObserver extends AbstractLambda implements ValuePredicate {
		LoadingObserver() {
			super(1);
		}

		@Override
		public final Object test(Object object) {
			Boolean loading = (Boolean) object;
			((ProgressBar) vProgress.getValue(SizeHistoryFragment3.this, viewProperties[2]))
					.setVisibility(loading.booleanValue() ? View.VISIBLE : View.GONE);
			return Unit.INSTANCE;
		}
	}
}
