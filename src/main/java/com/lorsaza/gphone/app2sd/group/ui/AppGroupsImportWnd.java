/*
 * Shows saved app-group entries read from the configured IO folder and passes a tapped entry to a
 * GroupImportListener. When ImportViewModel is created, it starts ImportLoader on the IO
 * dispatcher, which lists and sorts the folder's entries and posts them to groups. onCreate
 * observes groups and status, and those observers feed ImportAdapter. The views, the adapter and
 * the view model are all resolved lazily, so they depend on the layout and adapter that onCreate
 * sets up. When a dialog reports "import_done", the window shows a progress dialog and restarts
 * the app.
 */
package com.lorsaza.gphone.app2sd.group.ui;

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

import com.lorsaza.gphone.app2sd.group.PkgTimestampSync;
import com.lorsaza.gphone.app2sd.wnd.PrefWnd;
import com.lorsaza.gphone.base.gab.widget.blLinearLayoutManager;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import unnamed.AccessibilityPermission;
import unnamed.AppBaseWindow;
import unnamed.AppDataSource;
import unnamed.BaseApplication;
import unnamed.CommonUtils;
import unnamed.CoreApp;
import unnamed.DispatchingFunction;
import unnamed.DescendingComparator;
import unnamed.DirsObserver;
import unnamed.DisplayUtil;
import unnamed.DocumentNode;
import unnamed.FormatUtils;
import unnamed.ImportResultObserver;
import unnamed.InsetDividerItemDecoration;
import unnamed.LogBuffer;
import unnamed.MenuStateWriter;
import unnamed.ProcessUtils;
import unnamed.ProgressDialogFragment;
import unnamed.SafeLazy;
import unnamed.StringSearchKt;
import unnamed.ThemeHelper;
import unnamed.UsageTracker;
import unnamed.ViewUtils;
import kotlin.Lazy;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import unnamed.ResultSupplier;
import kotlin.jvm.internal.Reflection;
import unnamed.AbstractLambda;
import kotlin.coroutines.Continuation;
import kotlin.ResultKt;

public final class AppGroupsImportWnd extends AppBaseWindow implements AccessibilityPermission.DialogResultListener {
    
    public static final int DEFAULT_INDEX = 0;
    
    /**
     * Created on the first getValue from the store, factory and extras providers, so the same
     * ImportViewModel is reused while this activity's store lives.
     */
    public final ViewModelLazy viewModel;
    
    /**
     * Each view field is looked up through requireView on first access and depends on the layout
     * set in onCreate.
     */
    public final Lazy statusView;
    
    public final Lazy thirdView;
    
    public final Lazy fourthView;
    
    public final Lazy recyclerView;
    
    /**
     * Resolves to the list's adapter, which exists only after onCreate has called setAdapter.
     */
    public final SafeLazy adapterLazy;
    
    public static final class GroupItemHolder extends RecyclerView.ViewHolder {
        
        public final TextView nameView;
        
        public final TextView dateView;
        
        /**
         * Both text views are looked up once per inflated row, so binding does not search the
         * hierarchy again.
         */
        public GroupItemHolder(View view) {
            super(view);
            this.nameView = (TextView) ViewUtils.findView(view, 2131296909);
            this.dateView = (TextView) ViewUtils.findView(view, 2131296693);
        }
    }
    
    public static final class ImportViewModel extends ViewModel {
        
        public final MutableLiveData<AppDataSource[]> groups;
        
        public final MediatorLiveData<ImportStatus> status;
        
        /**
         * Holds whether an import is running and the last folder imported; the no-argument form
         * means not importing and nothing imported yet.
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
            
            @Override
            public final boolean equals(Object obj) {
                // Two statuses are equal only when both the importing flag and the last folder
                // match, with two null folders counting as equal.
                if (this == obj) {
                    return true;
                }
                if (!(obj instanceof ImportStatus)) {
                    return false;
                }
                ImportStatus importStatus = (ImportStatus) obj;
                if (this.importing != importStatus.importing) {
                    return false;
                }
                if (!Intrinsics.areEqual(this.lastImportedDir, importStatus.lastImportedDir)) {
                    return false;
                }
                return true;
            }
            
            @Override
            public final String toString() {
                return "ImportStatus(m_bImporting=" + this.importing + ", m_dfLastImportedDir=" + this.lastImportedDir + ")";
            }
            
            @Override
            public final int hashCode() {
                // 1231 and 1237 are the values Boolean.hashCode gives for true and false, combined
                // with the folder's hash through the usual multiplier of 31. Example: importing
                // true with a null folder gives 1231 * 31 = 38161.
                int i = this.importing ? 1231 : 1237;
                AppDataSource appDataSource = this.lastImportedDir;
                return (i * 31) + (appDataSource == null ? 0 : appDataSource.hashCode());
            }
        }
        
        @DebugMetadata(c = "com.lorsaza.gphone.app2sd.group.ui.AppGroupsImportWnd$MyViewModel$1", f = "AppGroupsImportWnd.kt", l = {}, m = "invokeSuspend")
        final class ImportLoader extends SuspendLambda implements Function2<Object, Object, Object> {
            
            public ImportLoader(Continuation<? super ImportLoader> continuation) {
                super(2, (Continuation) continuation);
            }
            
            @Override
            public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
                return (Continuation<Unit>) (Continuation) new ImportLoader((Continuation) continuation);
            }
            
            @Override
            public final Object invokeSuspend(Object obj) {
                // Runs on the IO dispatcher. It posts null to groups when no IO folder is set, and
                // otherwise posts the filtered entries in DescendingComparator order.
                ResultKt.throwOnFailure(obj);
                MutableLiveData<AppDataSource[]> mutableLiveData = ImportViewModel.this.groups;
                int initialIndex = PkgTimestampSync.initialIndex;
                Random random = CoreApp.RANDOM;
                CoreApp application = (CoreApp) BaseApplication.getInstance();
                // The log buffer is cleared before each load, so only messages from this load
                // remain in it.
                LogBuffer.clear();
                DocumentNode ioDocumentFile = PrefWnd.getIoDocumentFile((Context) application);
                AppDataSource[] listFiltered = null;
                if (ioDocumentFile == null) {
                    // With no folder configured, a message formatted with "SD" goes to the log
                    // buffer and listFiltered stays null, so observers receive null rather than
                    // the initial empty array.
                    LogBuffer.append2(application.getResources().getString(2131886108, "SD"));
                } else {
                    listFiltered = ioDocumentFile.listFiltered(new DispatchingFunction(4));
                    // Sorting happens only with two or more entries; zero or one entry is posted
                    // as returned.
                    if (listFiltered.length > 1) {
                        DescendingComparator appComparator = new DescendingComparator<>();
                        if (listFiltered.length > 1) {
                            Arrays.sort(listFiltered, appComparator);
                        }
                    }
                }
                // postValue is used because this runs off the main thread; observers get the value
                // on the main thread.
                mutableLiveData.postValue(listFiltered);
                return Unit.INSTANCE;
            }
            
            @Override
            public final Object invoke(Object obj, Object obj2) {
                return ((ImportLoader) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            }
        }
        
        public ImportViewModel() {
            // Starts as an empty array, so observers see no entries until the loader posts.
            this.groups = new MutableLiveData<AppDataSource[]>(new AppDataSource[0]);
            // Status starts as null until something sets it.
            this.status = (MediatorLiveData) CommonUtils.wrapLiveData(new MutableLiveData<ImportStatus>(null));
            // Loading begins as soon as the view model is created and is cancelled with
            // viewModelScope when the view model is cleared.
            BuildersKt.launch(ViewModelKt.getViewModelScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT, new ImportLoader(null));
        }
    }
    
    public static final class ImportAdapter extends RecyclerView.Adapter implements View.OnClickListener {
        
        public final OnGroupClickListener clickListener;
        
        public final LayoutInflater inflater;
        
        /**
         * The DateFormat style constants 2 and 3 are MEDIUM for the date and SHORT for the time.
         */
        public final DateFormat dateFormat = DateFormat.getDateTimeInstance(2, 3);
        
        /**
         * Backing list for the rows; onBindViewHolder and onClick check positions against it, but
         * getItemId does not.
         */
        public final ArrayList items = new ArrayList<>();
        
        public interface OnGroupClickListener {
            void onGroupClick(AppDataSource appDataSource);
        }


        public ImportAdapter(Context context, GroupImportListener onGroupClickListener) {
            this.clickListener = onGroupClickListener;
            this.inflater = LayoutInflater.from(context);
            // Stable ids come from getItemId, which lets RecyclerView keep row state across list
            // updates.
            setHasStableIds(true);
        }
        
        @Override
        public final void onClick(View view) {
            // Each row view gets its holder as a tag in onCreateViewHolder; a view without a tag
            // is ignored.
            if (view.getTag() == null) {
                return;
            }
            int position = ((GroupItemHolder) view.getTag()).getBindingAdapterPosition();
            // getBindingAdapterPosition returns -1 when the row is no longer bound, so this range
            // check drops clicks on stale rows.
            if (position >= 0 && position < this.items.size()) {
                this.clickListener.onGroupClick((AppDataSource) this.items.get(position));
            }
        }
        
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            GroupItemHolder groupItemHolder = (GroupItemHolder) viewHolder;
            if (i < 0 || i >= this.items.size()) {
                return;
            }
            AppDataSource appDataSource = (AppDataSource) this.items.get(i);
            int initialIndex = PkgTimestampSync.initialIndex;
            String label = appDataSource.getLabel();
            // A null label shows as empty text; otherwise the label is passed through removePrefix
            // with "_AppGroup_".
            String text = label != null ? StringSearchKt.removePrefix("_AppGroup_", label) : "";
            groupItemHolder.nameView.setText(text);
            groupItemHolder.dateView.setText(this.dateFormat.format(appDataSource.getTimestamp()));
        }
        
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            View inflate = this.inflater.inflate(2131492917, parent, false);
            GroupItemHolder groupItemHolder = new GroupItemHolder(inflate);
            // The holder is stored as the tag so onClick can find its position; this one adapter
            // handles clicks for every row.
            inflate.setTag(groupItemHolder);
            inflate.setOnClickListener(this);
            return groupItemHolder;
        }
        
        @Override
        public final long getItemId(int i) {
            // The id follows the entry's source, so the same source keeps its id when the list is
            // reloaded.
            return FormatUtils.cachedHash(((AppDataSource) this.items.get(i)).getSource());
        }
        
        @Override
        public final int getItemCount() {
            return this.items.size();
        }
    }
    
    public AppGroupsImportWnd() {
        ResultSupplier factory = new ViewModelFactoryProvider(this);
        ResultSupplier creationExtrasProducer = new ViewModelExtrasProvider(this);
        this.viewModel = new ViewModelLazy<ImportViewModel>(Reflection.getOrCreateKotlinClass(ImportViewModel.class), new ViewModelStoreProvider(this), factory, creationExtrasProducer);
        this.statusView = LazyKt.lazy(new StatusViewProvider(this));
        this.thirdView = LazyKt.lazy(new ThirdViewProvider(this));
        this.fourthView = LazyKt.lazy(new FourthViewProvider(this));
        this.recyclerView = LazyKt.lazy(new ListViewProvider(this));
        // Resolves the adapter that onCreate attached to the list
        final class AdapterProvider extends AbstractLambda implements ResultSupplier {
            public AdapterProvider() {
                super(0);
            }

            @Override
            public final Object getResult() {
                int i = AppGroupsImportWnd.DEFAULT_INDEX;
                return (ImportAdapter) ((RecyclerView) AppGroupsImportWnd.this.recyclerView.getValue()).getAdapter();
            }
        }
        AdapterProvider adapterProvider = new AdapterProvider();
        this.adapterLazy = new SafeLazy<ImportAdapter>(adapterProvider);
    }
    
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Must run before any lazy view below is read, since each of them looks up a view in this
        // layout.
        setContentView(2131492918);
        SetSupportActionBar(2131297166);
        RecyclerView recyclerView = (RecyclerView) this.recyclerView.getValue();
        recyclerView.setHasFixedSize(true);
        // Padding is added only when a transparent navigation bar sits at the bottom, so the bar
        // does not cover the last rows.
        int bottomInset = HasVisibleTransparentNavigationBarAtBottom() ? MenuStateWriter.getNavigationBarHeight(this) : 0;
        if (bottomInset > 0) {
            ViewUtils.applyExtraPadding(recyclerView, 0, bottomInset);
        }
        blLinearLayoutManager blLinearlayoutmanager = new blLinearLayoutManager(1);
        recyclerView.setLayoutManager(blLinearlayoutmanager);
        // 16dp is the fallback inset when the theme defines no list padding for the start or end.
        float dpToPx = DisplayUtil.dpToPx(16);
        InsetDividerItemDecoration decoration = new InsetDividerItemDecoration(this, blLinearlayoutmanager.getOrientation(), (int) ThemeHelper.getThemeDimension((Context) this, android.R.attr.listPreferredItemPaddingStart, dpToPx), (int) ThemeHelper.getThemeDimension((Context) this, android.R.attr.listPreferredItemPaddingEnd, dpToPx));
        decoration.reverseLayout = true;
        recyclerView.addItemDecoration(decoration);
        // Taps on rows are forwarded to a GroupImportListener built from this window.
        recyclerView.setAdapter(new ImportAdapter(this, new GroupImportListener(this, (Context) this)));
        TextView statusText = (TextView) this.statusView.getValue();
        StringBuilder logBuffer = LogBuffer.buffer;
        DocumentNode ioDocumentFile = PrefWnd.getIoDocumentFile((Context) this);
        String path;
        // Falls back to the literal "not exits" when no IO folder is set or the folder has no
        // source.
        if (ioDocumentFile == null || (path = ioDocumentFile.getSource()) == null) {
            path = "not exits";
        }
        statusText.setText(path);
        ((ImportViewModel) this.viewModel.getValue()).groups.observe(this, new DirsObserver(this, 2));
        ((ImportViewModel) this.viewModel.getValue()).status.observe(this, new ImportResultObserver(this, this, 2));
        // Records a view of this screen under the path "/AppGroupsImportWnd".
        UsageTracker.trackEvent(this, "/AppGroupsImportWnd");
    }
    
    @Override
    public final void onDialogCancel(String str) {
    }
    
    @Override
    public final void onDialogResult(String str) {
        // Only "import_done" triggers the restart; other keys are ignored, and onDialogCancel
        // ignores every key.
        if (Intrinsics.areEqual("import_done", str)) {
            ProgressDialogFragment progressDialogFragment = ProgressDialogFragment.show(this, null, getString(2131886302), new ProgressDialogFragment());
            // The progress dialog is shown first, so it is visible while the app restarts.
            ProcessUtils.restartApp(this);
        }
    }
}
