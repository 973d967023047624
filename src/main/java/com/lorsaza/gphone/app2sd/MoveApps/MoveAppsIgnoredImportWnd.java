/*
 * Shows the entries found in the configured storage folder and lets the user import one by tapping
 * its row. MyViewModel loads the entries on the IO dispatcher into ignoredApps and carries the
 * current ImportStatus. onCreate builds the RecyclerView with IgnoredAppAdapter, whose row taps go
 * through IgnoredAppClickHandler, and observes both LiveData fields. Views are reached through
 * holders that call requireView only when read, and onCreate sets the content view before reading
 * any of them. When a dialog reports import_done, the window shows a progress dialog and restarts
 * the app.
 */
package com.lorsaza.gphone.app2sd.MoveApps;

import android.content.Context;
import android.content.res.Resources;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsaza.gphone.app2sd.wnd.PrefWnd;
import com.lorsaza.gphone.base.gab.widget.blLinearLayoutManager;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Random;

import unnamed.AbstractIndexedTask;
import unnamed.AbstractLambda;
import unnamed.AccessibilityPermission;
import unnamed.AppBaseWindow;
import unnamed.AppDataSource;
import unnamed.DirsObserver;
import unnamed.BaseApplication;
import kotlin.jvm.functions.Function2;
import unnamed.CommonUtils;
import unnamed.CommonUtils2;
import kotlin.coroutines.Continuation;
import unnamed.CoreApp;
import unnamed.CoroutineUtils2;
import unnamed.DescendingComparator;
import unnamed.DispatchingFunction;
import unnamed.DisplayUtil;
import unnamed.DocumentNode;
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
import kotlin.ResultKt;
import unnamed.ThemeHelper;
import unnamed.UsageTracker;
import unnamed.ValueHolder;
import unnamed.ViewUtils;
import unnamed.WidgetConfigActivity;
import kotlinx.coroutines.Dispatchers;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlinx.coroutines.CoroutineScope;

public final class MoveAppsIgnoredImportWnd extends AppBaseWindow implements AccessibilityPermission.DialogResultListener {

    public static final int DEFAULT_INDEX = 0;
    /**
     * Built on first getValue from this activity's store, factory and extras; every later getValue
     * returns the same MyViewModel, which IgnoredAppClickHandler also reads.
     */
    public final ViewModelLazy viewModel;
    /**
     * Each of these four holders wraps a requireView supplier, so the lookup happens at first
     * read; onCreate reads pathText and recyclerView only after setContentView.
     */
    public final ValueHolder pathText;
    public final ValueHolder emptyView;
    public final ValueHolder progressView;
    /**
     * progressView is built from RecyclerViewRequireFn and recyclerView from ListViewRequireFn;
     * the RecyclerView that onCreate sets up comes from the latter.
     */
    public final ValueHolder recyclerView;
    /**
     * Gives the adapter attached to recyclerView; read before onCreate attaches one,
     * RecyclerView.getAdapter yields null, so the result is null.
     */
    public final SafeLazy adapterLazy;

    /**
     * Binds AppDataSource items to rows and routes taps to the listener; the adapter itself is the
     * one OnClickListener for every row, finding the row from the view's tag.
     */
    public static final class IgnoredAppAdapter extends RecyclerView.Adapter implements View.OnClickListener {

        public final OnItemClickListener listener;
        public final LayoutInflater inflater;
        public final DateFormat dateFormat;
        /**
         * Starts empty; getItemCount, binding, getItemId and onClick all read it, so a change must
         * be followed by a RecyclerView notify call.
         */
        public final ArrayList items;

        public interface OnItemClickListener {
            void onItemClick(AppDataSource dataSource);
        }
        
        public IgnoredAppAdapter(Context context, OnItemClickListener onItemClickListener) {
            super();
            this.listener = onItemClickListener;
            this.inflater = LayoutInflater.from(context);
            // Styles 2 and 3 are DateFormat.MEDIUM and DateFormat.SHORT: a medium date with a
            // short time, in the default locale.
            this.dateFormat = DateFormat.getDateTimeInstance(2, 3);
            this.items = new ArrayList();
            // Stable IDs come from getItemId's hash of each item's source, so two items with the
            // same source would share an ID.
            setHasStableIds(true);
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflated without attaching to the parent, since RecyclerView adds the row itself.
            View itemView = this.inflater.inflate(2131492917, viewGroup, false);
            final AppViewHolder appViewHolder = new AppViewHolder(itemView);
            // The tag is how onClick gets from the tapped view back to its holder and position.
            itemView.setTag(appViewHolder);
            itemView.setOnClickListener(this);
            return appViewHolder;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int index) {
            final AppViewHolder appHolder = (AppViewHolder) viewHolder;
            // Positions outside 0..size-1 return without binding, leaving whatever text the holder
            // showed before.
            if (index >= 0) {
                final ArrayList list = this.items;
                if (index >= list.size()) {
                    return;
                }
                final AppDataSource item = (AppDataSource) list.get(index);
                String label = item.getLabel();
                // A null label shows as empty text; otherwise the label is passed through
                // removePrefix with the "_MoveAppsIgnored_" string before display.
                appHolder.nameText.setText(label != null ? StringSearchKt.removePrefix("_MoveAppsIgnored_", label) : "");
                appHolder.dateText.setText(this.dateFormat.format(item.getTimestamp()));
            }
        }

        @Override
        public final int getItemCount() {
            return this.items.size();
        }

        @Override
        public final long getItemId(int i) {
            // The row ID is cachedHash of the source; it has to stay the same for an item across
            // updates for stable IDs to hold.
            return FormatUtils.cachedHash(((AppDataSource) this.items.get(i)).getSource());
        }

        @Override
        public final void onClick(View view) {
            // Views without a tag are ignored; onCreateViewHolder tags every row it creates.
            if (view.getTag() == null) {
                return;
            }
            // getBindingAdapterPosition is NO_POSITION (-1) while a row is unbound or pending, so
            // the range check drops such taps; with 3 items only positions 0, 1 and 2 reach the
            // listener.
            int position = ((AppViewHolder) view.getTag()).getBindingAdapterPosition();
            if (position >= 0 && position < this.items.size()) {
                final AppDataSource item = (AppDataSource) this.items.get(position);
                this.listener.onItemClick(item);
            }
        }
    }

    public static final class AppViewHolder extends RecyclerView.ViewHolder {

        public final TextView nameText;
        public final TextView dateText;

        public AppViewHolder(View view) {
            super(view);
            // Both TextViews are found once per row view, so binding only sets text.
            nameText = (TextView) ViewUtils.findViewById(view, 2131296909);
            dateText = (TextView) ViewUtils.findViewById(view, 2131296693);
        }
    }

    /**
     * As a ViewModel it survives configuration changes, so the load started in its constructor
     * runs once per model, not once per onCreate.
     */
    public static final class MyViewModel extends ViewModel {

        public final MutableLiveData<AppDataSource[]> ignoredApps;
        public final MediatorLiveData<ImportStatus> importStatus;

        public MyViewModel() {
            // Starts as an empty array so observers see no entries before the load; the load may
            // later post null when no storage folder is found.
            this.ignoredApps = new MutableLiveData<>(new AppDataSource[0]);
            // Holds null until an import reports a status; IgnoredAppClickHandler treats null as
            // not importing.
            this.importStatus = (MediatorLiveData) CommonUtils.wrapLiveData(new MutableLiveData<>(null));
            // Runs LoadIgnoredAppsJob on the IO dispatcher in viewModelScope, so the load is
            // cancelled if the model is cleared first.
            StorageUtils2.launchCoroutine(ViewModelKt.getViewModelScope(this), Dispatchers.getIO(),
                    new LoadIgnoredAppsJob(null), 2);
        }

        @DebugMetadata(c = "com.lorsaza.gphone.app2sd.MoveApps.MoveAppsIgnoredImportWnd$MyViewModel$1", f = "MoveAppsIgnoredImportWnd.kt", l = {}, m = "invokeSuspend")
        final class LoadIgnoredAppsJob extends AbstractIndexedTask implements Function2<Object, Object, Object> {

            public LoadIgnoredAppsJob(Continuation<? super LoadIgnoredAppsJob> continuation) {
                super(2, (Continuation) continuation);
            }

            @Override
            public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
                return (Continuation<Unit>) ((Continuation) new LoadIgnoredAppsJob((Continuation) continuation));
            }

            @Override
            public final Object invoke(Object obj, Object obj2) {
                // Builds a fresh job and runs its body once with Unit; the body has no suspension
                // points, so it completes within this call.
                return ((LoadIgnoredAppsJob) (Object) create((CoroutineScope) obj, (Continuation) obj2))
                        .invokeSuspend(Unit.INSTANCE);
            }

            @Override
            public final Object invokeSuspend(Object obj) {
                // Rethrows if the resumed value is a failure result, before any work is done.
                ResultKt.throwOnFailure(obj);
                MutableLiveData<AppDataSource[]> mutableLiveData = ignoredApps;
                Random random = CoreApp.RANDOM;
                final Context context = (CoreApp) BaseApplication.getInstance();
                // LogBuffer is cleared before the folder is looked up; the missing-folder message
                // below is appended to it afterwards.
                LogBuffer.clear();
                final DocumentNode documentNode = PrefWnd.getIoDocumentFile(context);
                final AppDataSource[] dataSources;
                // No storage folder: a resource message formatted with "SD" is appended to
                // LogBuffer, and null is posted instead of an array.
                if (documentNode == null) {
                    Resources resources = context.getResources();
                    LogBuffer.append2(resources.getString(2131886108, "SD"));
                    dataSources = null;
                } else {
                   dataSources = documentNode.listFiltered(new DispatchingFunction(3));
                    // Sorted with DescendingComparator only when there are two or more entries; 0
                    // or 1 entries are posted as listed.
                    if (dataSources.length > 1) {
                        Comparator comparator = new DescendingComparator<>();
                        if (dataSources.length > 1) {
                            Arrays.sort(dataSources, comparator);
                        }
                    }
                }
                // postValue passes the result to the main thread, since this runs on an IO thread;
                // observers get the array, or null.
                mutableLiveData.postValue(dataSources);
                return Unit.INSTANCE;
            }
        }

        /**
         * Value object: two statuses are equal when importing and lastImportedDir both match, and
         * hashCode agrees with that.
         */
        public static final class ImportStatus {

            public final boolean importing;
            public final AppDataSource lastImportedDir;

            /**
             * The no-argument form means not importing and no directory.
             */
            public ImportStatus() {
                this(false, null);
            }

            public ImportStatus(boolean z, AppDataSource dir) {
                super();
                this.importing = z;
                this.lastImportedDir = dir;
            }

            @Override
            public final boolean equals(Object o) {
                if (this == o) {
                    return true;
                }
                if (!(o instanceof ImportStatus)) {
                    return false;
                }
                ImportStatus other = (ImportStatus) o;
                boolean z = other.importing;
                if (importing != z) {
                    return false;
                }
                if (!CommonUtils2.objectsEqual(lastImportedDir, other.lastImportedDir)) {
                    return false;
                }
                return true;
            }

            @Override
            public final int hashCode() {
                int i;
                // 1231 and 1237 are what Boolean.hashCode gives for true and false; importing with
                // a null dir hashes to 1231 * 31 + 0 = 38161.
                if (this.importing) {
                    i = 1231;
                } else {
                    i = 1237;
                }
                int i2 = i * 31;
                AppDataSource dir = this.lastImportedDir;
                return i2 + (dir == null ? 0 : dir.hashCode());
            }

            @Override
            public final String toString() {
                return "ImportStatus(m_bImporting=" + this.importing + ", m_dfLastImportedDir=" + this.lastImportedDir + ")";
            }
        }
    }

    /**
     * Only builds lazy holders; no view model, view or adapter is touched until onCreate or later
     * code reads them.
     */
    public MoveAppsIgnoredImportWnd() {
        super();
        final MoveAppsIgnoredImportWnd$ViewModelFactoryProvider factoryProvider = new MoveAppsIgnoredImportWnd$ViewModelFactoryProvider(this);
        this.viewModel = new ViewModelLazy<>(ReflectionHelper.getOrCreateKotlinClass(MyViewModel.class),
                new MoveAppsIgnoredImportWnd$ViewModelStoreProvider(this), factoryProvider, new MoveAppsIgnoredImportWnd$CreationExtrasProvider(this));
        this.pathText = CoroutineUtils2.wrapInDeferred(new MoveAppsIgnoredImportWnd$LabelViewRequireFn(this));
        this.emptyView = CoroutineUtils2.wrapInDeferred(new MoveAppsIgnoredImportWnd$EmptyViewRequireFn(this));
        this.progressView = CoroutineUtils2.wrapInDeferred(new MoveAppsIgnoredImportWnd$RecyclerViewRequireFn(this));
        this.recyclerView = CoroutineUtils2.wrapInDeferred(new MoveAppsIgnoredImportWnd$ListViewRequireFn(this));
        // Looks the adapter up each time getResult runs; SafeLazy decides when that happens.
        final class AdapterLambda extends AbstractLambda implements ResultSupplier {
            public AdapterLambda() {
                super(0);
            }

            @Override
            public final Object getResult() {
                return (IgnoredAppAdapter) ((RecyclerView) recyclerView.getValue()).getAdapter();
            }
        }

        AdapterLambda adapter = new AdapterLambda();
        this.adapterLazy = new SafeLazy(adapter);

    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The content view is set before any view holder is read, since the holders' suppliers
        // call requireView.
        setContentView(2131492918);
        SetSupportActionBar(2131297166);
        RecyclerView recyclerView = (RecyclerView) this.recyclerView.getValue();
        // Tells RecyclerView that adapter changes do not alter its own size.
        recyclerView.setHasFixedSize(true);
        // With a visible transparent navigation bar at the bottom, its height goes to
        // ViewUtils.applyBottomInset; a height of 0 skips the call.
        int navigationBarHeight = HasVisibleTransparentNavigationBarAtBottom()
                ? MenuStateWriter.getNavigationBarHeight(this) : 0;
        if (navigationBarHeight > 0) {
            ViewUtils.applyBottomInset(recyclerView, 0, navigationBarHeight);
        }
        LinearLayoutManager lm = new blLinearLayoutManager(1);
        recyclerView.setLayoutManager(lm);
        float dpToPx = DisplayUtil.dpToPx(16);
        // Divider insets come from the theme's list item start and end padding, each call also
        // given 16 dp in pixels; the float results are truncated to int.
        InsetDividerItemDecoration itemDecoration = new InsetDividerItemDecoration(this, lm.getOrientation(),
                (int) ThemeHelper.getThemeDimension(this, android.R.attr.listPreferredItemPaddingStart, dpToPx),
                (int) ThemeHelper.getThemeDimension(this, android.R.attr.listPreferredItemPaddingEnd, dpToPx));
        itemDecoration.reverseLayout = true;
        recyclerView.addItemDecoration(itemDecoration);
        // The window serves as both the click handler's window and its Context.
        recyclerView.setAdapter(new IgnoredAppAdapter(this, new IgnoredAppClickHandler(this, this)));
        TextView textView = (TextView) this.pathText.getValue();
        StringBuilder str = LogBuffer.buffer;
        // The path label shows the configured folder's source, or the fixed text "not exits" when
        // there is no folder or it has no source.
        DocumentNode documentNode = PrefWnd.getIoDocumentFile(this);
        String source;
        if (documentNode == null || (source = documentNode.getSource()) == null) {
            source = "not exits";
        }
        textView.setText(source);
        // Both observers are tied to this activity's lifecycle, so they get values only while it
        // is started and are removed on destroy.
        MyViewModel value = (MyViewModel) this.viewModel.getValue();
        // DirsObserver receives the loaded array, which is null when the folder is missing.
        value.ignoredApps.observe(this, new DirsObserver(this, 1));
        MyViewModel value2 = (MyViewModel) this.viewModel.getValue();
        value2.importStatus.observe(this, new ImportResultObserver(this, this, 1));
        UsageTracker.trackEvent(this, "/MoveAppsIgnoredImportWnd");
    }

    @Override
    public final void onDialogCancel(String str) {
    }

    @Override
    public final void onDialogResult(String str) {
        // Only the "import_done" result acts, showing the progress dialog first and then
        // restarting the app; any other result is ignored.
        if (CommonUtils2.objectsEqual("import_done", str)) {
            ProgressDialogFragment.show(this,
                    null, getString(2131886302), new WidgetConfigActivity());
            ProcessUtils.restartApp(this);
        }
    }
}
