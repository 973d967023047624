/*
 * Lists the folders found under the configured IO document folder and lets the user import one by
 * tapping it. When the ViewModel is created, it lists and sorts those folders on the Default
 * dispatcher and posts them to LiveData. The window observes that list and the import status
 * through observer classes. The RecyclerView, status text and other views are resolved through
 * getter objects that call requireView, and the adapter is read back from the RecyclerView. A tap
 * starts the import through DirClickHandler. When the "import_done" dialog result arrives, a
 * progress dialog is shown and the app restarts.
 */
package com.lorsaza.gphone.app2sd.ClearCache;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;
import androidx.lifecycle.ViewModelLazy;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsaza.gphone.app2sd.wnd.PrefWnd;
import com.lorsaza.gphone.base.gab.widget.blLinearLayoutManager;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import unnamed.AbstractIndexedTask;
import unnamed.AbstractLambda;
import unnamed.AccessibilityPermission;
import unnamed.AppBaseWindow;
import unnamed.AppDataSource;
import unnamed.AppDispatchers;
import unnamed.BaseApplication;
import kotlin.jvm.functions.Function2;
import unnamed.CommonUtils;
import unnamed.CommonUtils2;
import kotlin.coroutines.Continuation;
import unnamed.CoreApp;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import unnamed.CoroutineUtils2;
import unnamed.DescendingComparator;
import unnamed.DirsObserver;
import unnamed.DisplayUtil;
import unnamed.DispatchingFunction;
import unnamed.DocumentNode;
import unnamed.FlagConstants;
import unnamed.FormatUtils;
import unnamed.ImportResultObserver;
import unnamed.InsetDividerItemDecoration;
import unnamed.LogBuffer;
import unnamed.MenuStateWriter;
import unnamed.ProcessUtils;
import unnamed.ProgressDialogFragment;
import unnamed.ReflectionHelper;
import unnamed.ResultSupplier;
import unnamed.SafeLazy;
import unnamed.StorageUtils2;
import unnamed.StringSearchKt;
import kotlinx.coroutines.CoroutineScope;
import unnamed.ThemeHelper;
import kotlin.ResultKt;
import kotlin.Unit;
import unnamed.UsageTracker;
import unnamed.ValueHolder;
import unnamed.ViewUtils;

public final class ClearCacheIgnoredImportWnd extends AppBaseWindow implements AccessibilityPermission.DialogResultListener {
	public static final int STATIC_MARKER;
	/**
	 * Resolved through the activity's store, factory and creation extras, so the same
	 * ImportViewModel, and its running coroutines, outlives activity recreation.
	 */
	public final ViewModelLazy viewModel;
	/**
	 * Each holder is resolved by a getter that calls requireView, so its value must only be read
	 * after setContentView in onCreate.
	 */
	public final ValueHolder statusText;
	public final ValueHolder contentView;
	public final ValueHolder footerView;
	public final ValueHolder recyclerView;
	/**
	 * Reads the adapter back from the RecyclerView, so it only holds a DirAdapter once onCreate
	 * has called setAdapter.
	 */
	public final SafeLazy adapter;

	static {
		STATIC_MARKER = 0;
	}

	/**
	 * Binds the list of AppDataSource rows. One click listener serves every row, and the view tag
	 * carries the holder so a click can be mapped back to a position.
	 */
	public static final class DirAdapter extends RecyclerView.Adapter implements View.OnClickListener {
		public final DirClickListener listener;
		public final LayoutInflater inflater;
		public final DateFormat dateFormat;
		public final ArrayList items;

		public interface DirClickListener {
			void onDirClick(AppDataSource file);
		}

		public DirAdapter(Context context, DirClickHandler handler) {
			this.listener = handler;
			this.inflater = LayoutInflater.from(context);
			// Styles 2 and 3 are DateFormat.MEDIUM for the date and SHORT for the time.
			this.dateFormat = DateFormat.getDateTimeInstance(2, 3);
			this.items = new ArrayList<>();
			// Stable ids come from getItemId, which hashes each row's source, so a row keeps its
			// id when the list is replaced.
			setHasStableIds(true);
		}

		@Override
		public final void onClick(View view) {
			Object tag = view.getTag();
			if (tag == null) {
				return;
			}
			// getBindingAdapterPosition returns -1 for a holder that is no longer bound. The range
			// check also drops stale taps, for example position 4 after the list shrank to 3
			// items.
			int adapterPosition = ((DirViewHolder) view.getTag()).getBindingAdapterPosition();
			if (adapterPosition >= 0) {
				ArrayList arrayList = this.items;
				if (adapterPosition < arrayList.size()) {
					this.listener.onDirClick((AppDataSource) arrayList.get(adapterPosition));
				}
			}
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
			DirViewHolder dirViewHolder = (DirViewHolder) viewHolder;
			if (i >= 0) {
				ArrayList arrayList = this.items;
				if (i < arrayList.size()) {
					AppDataSource appDataSource = (AppDataSource) arrayList.get(i);
					int i2 = FlagConstants.DEFAULT_MODE;
					String label = appDataSource.getLabel();
					// A null label shows as empty text, and the "_ClearCacheIgnored_" prefix is
					// passed to removePrefix so only the remainder of the label is displayed.
					dirViewHolder.nameText.setText(label != null ? StringSearchKt.removePrefix("_ClearCacheIgnored_", label) : "");
					dirViewHolder.dateText.setText(this.dateFormat.format(appDataSource.getTimestamp()));
				}
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
			// Passing the parent with attachToRoot false gives the row the parent's layout params
			// while leaving attachment to the RecyclerView.
			View inflate = this.inflater.inflate(2131492917, viewGroup, false);
			DirViewHolder dirViewHolder = new DirViewHolder(inflate);
			// onClick depends on this tag; a view without it is ignored.
			inflate.setTag(dirViewHolder);
			inflate.setOnClickListener(this);
			return dirViewHolder;
		}

		@Override
		public final long getItemId(int i) {
			return FormatUtils.cachedHash(((AppDataSource) this.items.get(i)).getSource());
		}

		@Override
		public final int getItemCount() {
			return this.items.size();
		}
	}

	public static final class DirViewHolder extends RecyclerView.ViewHolder {
		public final TextView nameText;
		public final TextView dateText;

		public DirViewHolder(View view) {
			super(view);
			this.nameText = (TextView) ViewUtils.findView(view, 2131296909);
			this.dateText = (TextView) ViewUtils.findView(view, 2131296693);
		}
	}

	public static final class ImportViewModel extends ViewModel {
		public final MutableLiveData<AppDataSource[]> dirs;
		public final MediatorLiveData<ImportStatus> importStatus;

		/**
		 * Immutable snapshot of the import state. equals and hashCode use both fields; for
		 * example, importing true with no directory hashes to 1231 * 31 = 38161.
		 */
		public static final class ImportStatus {
			public final boolean importing;
			public final AppDataSource lastImportedDir;

			public ImportStatus() {
				this(false, null);
			}

			public ImportStatus(boolean z, AppDataSource appDataSource) {
				this.importing = z;
				this.lastImportedDir = appDataSource;
			}

			public final boolean equals(Object obj) {
				if (this != obj) {
					if (!(obj instanceof ImportStatus)) {
						return false;
					}
					ImportStatus importStatus = (ImportStatus) obj;
					if (this.importing != importStatus.importing || !CommonUtils2.objectsEqual(this.lastImportedDir, importStatus.lastImportedDir)) {
						return false;
					}
				}
				return true;
			}

			public final int hashCode() {
				int i = (this.importing ? 1231 : 1237) * 31;
				AppDataSource appDataSource = this.lastImportedDir;
				return i + (appDataSource == null ? 0 : appDataSource.hashCode());
			}

			public final String toString() {
				return "ImportStatus(m_bImporting=" + this.importing + ", m_dfLastImportedDir=" + this.lastImportedDir + ")";
			}
		}

		public ImportViewModel() {
			// Starts as an empty array so observers see no rows before loading. The load itself
			// may later post null.
			MutableLiveData<AppDataSource[]> mutableLiveData = new MutableLiveData<>(new AppDataSource[0]);
			this.dirs = mutableLiveData;
			// Starts with a null status, which DirClickHandler treats as not importing.
			this.importStatus = (MediatorLiveData) CommonUtils.wrapLiveData(new MutableLiveData<>(null));
			// Launched once per ViewModel instance, so recreating the activity does not reload the
			// list.
			StorageUtils2.launchCoroutine(ViewModelKt.getViewModelScope(this), AppDispatchers.Default, new LoadDirsCoroutine(null), 2);
		}

		@DebugMetadata(c = "com.lorsaza.gphone.app2sd.ClearCache.ClearCacheIgnoredImportWnd$MyViewModel$1", f = "ClearCacheIgnoredImportWnd.kt", l = {}, m = "invokeSuspend")
		public final class LoadDirsCoroutine extends AbstractIndexedTask implements Function2<Object, Object, Object> {
			public LoadDirsCoroutine(Continuation continuation) {
				super(2, continuation);
			}

			@Override
			public final Continuation create(Object obj, Continuation continuation) {
				return new LoadDirsCoroutine(continuation);
			}

			@Override
			public final Object invoke(Object obj, Object obj2) {
				// Each call creates a fresh coroutine instance bound to the given continuation and
				// runs it with Unit.
				return ((LoadDirsCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
			}

			@Override
			public final Object invokeSuspend(Object obj) {
				// Rethrows a failure that was passed in as the resumed result before any work
				// begins.
				ResultKt.throwOnFailure(obj);
				MutableLiveData<AppDataSource[]> mutableLiveData = ImportViewModel.this.dirs;
				int i = FlagConstants.DEFAULT_MODE;
				Random random = CoreApp.RANDOM;
				Context context = (CoreApp) BaseApplication.getInstance();
				// The log buffer is cleared first, so any message appended below belongs to this
				// load.
				LogBuffer.clear();
				DocumentNode ioDocumentFile = PrefWnd.getIoDocumentFile(context);
				AppDataSource[] appDataSourceArr;
				// With no folder configured, a formatted message with "SD" is logged and null is
				// posted, so the dirs observer receives null rather than an empty array.
				if (ioDocumentFile == null) {
					LogBuffer.append2(context.getResources().getString(2131886108, "SD"));
					appDataSourceArr = null;
				} else {
					appDataSourceArr = ioDocumentFile.listFiltered(new DispatchingFunction(2));
					// Only lists with at least two entries are sorted, using DescendingComparator.
					if (appDataSourceArr.length > 1) {
						DescendingComparator sizeComparator = new DescendingComparator<>();
						if (appDataSourceArr.length > 1) {
							Arrays.sort(appDataSourceArr, sizeComparator);
						}
					}
				}
				// postValue is used because this runs on the Default dispatcher, not the main
				// thread.
				mutableLiveData.postValue(appDataSourceArr);
				return Unit.INSTANCE;
			}
		}
	}

	public final class AdapterGetter extends AbstractLambda implements ResultSupplier {
		public AdapterGetter() {
			super(0);
		}

		@Override
		public final Object invoke() {
			int i = ClearCacheIgnoredImportWnd.STATIC_MARKER;
			return (DirAdapter) ((RecyclerView) ClearCacheIgnoredImportWnd.this.recyclerView.getValue()).getAdapter();
		}
	}

	public ClearCacheIgnoredImportWnd() {
		ViewModelFactoryGetter viewModelFactoryGetter = new ViewModelFactoryGetter(this);
		// The three getters are called by ViewModelLazy for the store, the factory and the
		// creation extras when the ViewModel is first requested.
		this.viewModel = new ViewModelLazy<>(ReflectionHelper.getOrCreateKotlinClass(ImportViewModel.class), new ViewModelStoreGetter(this), viewModelFactoryGetter, new CreationExtrasGetter(this));
		this.statusText = CoroutineUtils2.wrapInDeferred(new StatusTextGetter(this));
		this.contentView = CoroutineUtils2.wrapInDeferred(new ContentViewGetter(this));
		this.footerView = CoroutineUtils2.wrapInDeferred(new FooterViewGetter(this));
		this.recyclerView = CoroutineUtils2.wrapInDeferred(new RecyclerViewGetter(this));
		AdapterGetter adapterGetter = new AdapterGetter();
		this.adapter = new SafeLazy<>(adapterGetter);
	}

	@Override
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Must come before any view holder is read, because the getters look views up by id in
		// this layout.
		setContentView(2131492918);
		SetSupportActionBar(2131297166);
		ValueHolder valueHolder = this.recyclerView;
		RecyclerView recyclerView = (RecyclerView) valueHolder.getValue();
		recyclerView.setHasFixedSize(true);
		// Padding is added only when a transparent navigation bar is visible at the bottom; for
		// example, an inset of 48 gives a bottom padding of 48 and a horizontal padding of 0.
		int bottomInset = HasVisibleTransparentNavigationBarAtBottom() ? MenuStateWriter.getBottomInset(this) : 0;
		if (bottomInset > 0) {
			ViewUtils.setHorizontalAndBottomPadding(recyclerView, 0, bottomInset);
		}
		blLinearLayoutManager linearLayoutManager = new blLinearLayoutManager(1);
		recyclerView.setLayoutManager(linearLayoutManager);
		// 16dp is the fallback when the theme does not define the list item start or end padding.
		float dpToPx = DisplayUtil.dpToPx(16);
		int themeDimension = (int) ThemeHelper.getThemeDimension(this, android.R.attr.listPreferredItemPaddingStart, dpToPx);
		int themeDimension2 = (int) ThemeHelper.getThemeDimension(this, android.R.attr.listPreferredItemPaddingEnd, dpToPx);
		InsetDividerItemDecoration insetDividerItemDecoration = new InsetDividerItemDecoration(this, linearLayoutManager.getOrientation(), themeDimension, themeDimension2);
		insetDividerItemDecoration.reverseLayout = true;
		recyclerView.addItemDecoration(insetDividerItemDecoration);
		// The activity is passed twice, as the window that owns the ViewModel and as the Context
		// for the import.
		recyclerView.setAdapter(new DirAdapter(this, new DirClickHandler(this, this)));
		TextView statusTextView = (TextView) statusText.getValue();
		StringBuilder builder = LogBuffer.buffer;
		DocumentNode ioDocumentFile = PrefWnd.getIoDocumentFile(this);
		String path;
		// Shows the folder's source path, or the literal "not exits" when there is no folder or it
		// has no source.
		if (ioDocumentFile == null || (path = ioDocumentFile.getSource()) == null) {
			path = "not exits";
		}
		statusTextView.setText(path);
		ImportViewModel importViewModel = (ImportViewModel) viewModel.getValue();
		// Both observers are bound to this activity's lifecycle, so they stop receiving updates
		// once it is destroyed.
		importViewModel.dirs.observe(this, new DirsObserver(this, 0));
		((ImportViewModel) this.viewModel.getValue()).importStatus.observe(this, new ImportResultObserver(this, this, 0));
		UsageTracker.trackEvent(this, "/ClearCacheIgnoredImportWnd");
	}

	/**
	 * Cancelling a dialog does nothing here.
	 */
	@Override
	public final void onDialogCancel(String str) {
	}

	@Override
	public final void onDialogResult(String str) {
		// Only the "import_done" result acts: it shows a progress dialog and then restarts the
		// app.
		if (CommonUtils2.objectsEqual("import_done", str)) {
			ProgressDialogFragment infoDialogFragment = ProgressDialogFragment.show(this, null, getString(2131886302), new ProgressDialogFragment());
			ProcessUtils.restartApp(this);
		}
	}
}
