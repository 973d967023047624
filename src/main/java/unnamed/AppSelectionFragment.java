/*
 * Lists installed packages with checkboxes and reports how many are checked to the host activity.
 * Subclasses decide which apps appear, which start checked, what the bulk menu actions put into
 * the selection, and what happens on each check change. onStart starts a size task with this
 * fragment as callback; its onResult rebuilds the adapter's package list and selection. The
 * adapter keeps the full list and an optional search result list under one lock, and the search
 * filter swaps the latter. Icon loading is paused while the page is paused or scrolling.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.ArraySet;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsaza.gphone.base.gab.widget.blLinearLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.Random;
import java.util.Set;

public abstract class AppSelectionFragment extends BaseListFragment implements PkgSizeManager.SizeCallback {
    /**
     * Created in onCreate, so it outlives view recreation and keeps its lists and selection.
     */
    public SearchableAdapter adapter;
    /**
     * The host activity seen as a listener. It is set in onAttach and onCreateView and cleared in
     * onDestroyView, and notifyCountChanged skips reporting while it is null.
     */
    public SelectionListener callback;
    /**
     * When set, the next onShown rebuilds the list once. It survives recreation through the saved
     * state.
     */
    public boolean rebuildList;
    /**
     * Stays null until the options menu is created.
     */
    public SearchMenuHelper searchMenu = null;

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        bundle.putBoolean("rebuild_list", this.rebuildList);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Without saved state the flag starts false.
        this.rebuildList = false;
        if (bundle != null) {
            this.rebuildList = bundle.getBoolean("rebuild_list", false);
        }
        // The adapter constructor reads the host context and may report an initial count, so it
        // needs the fragment attached.
        this.adapter = new SearchableAdapter(this);
        // Without this, the options menu callbacks below are not invoked.
        setHasOptionsMenu(true);
    }

    /**
     * Called after the adapter's selected set has been cleared or filled by a menu action; the
     * subclass receives that set itself and may change it.
     */
    public abstract void fillSelection(Set set);

    /**
     * Decides during onResult whether an entry becomes part of the listed packages.
     */
    public abstract boolean matchesFilter(AppInfoEntry appInfoEntry);

    /**
     * Decides during onResult whether a listed package starts checked.
     */
    public abstract boolean isSelectable(String str);

    @Override
    public final void onResume() {
        super.onResume();
        // Restarts icon loading paused in onPause.
        this.adapter.loader.resume();
    }

    /**
     * Called before the package leaves the adapter's selected set.
     */
    public abstract void onDeselected(String str);

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // This item empties the selection and lets the subclass refill it. It is reported as
        // handled even when the adapter has no host.
        if (itemId == 2131296860) {
            SearchableAdapter searchableAdapter = this.adapter;
            AppSelectionFragment appSelectionFragment = searchableAdapter.host;
            if (appSelectionFragment != null) {
                searchableAdapter.selected.clear();
                appSelectionFragment.fillSelection(searchableAdapter.selected);
                searchableAdapter.notifyCountChanged();
                searchableAdapter.notifyDataChanged();
            }
            return true;
        }
        // Any id other than the two handled here falls through to return false.
        if (itemId != 2131296843) {
            return false;
        }
        SearchableAdapter searchableAdapter2 = this.adapter;
        AppSelectionFragment appSelectionFragment2 = searchableAdapter2.host;
        if (appSelectionFragment2 != null) {
            ArraySet<String> arraySet = searchableAdapter2.selected;
            arraySet.clear();
            // Under the lock so the filter cannot swap arrays mid-copy. With an active search only
            // the matches are added: packages {a, b, c} with search results {b} give a selection
            // of {b}.
            synchronized (searchableAdapter2.lock) {
                String[] filteredArray = searchableAdapter2.filteredPackages;
                if (filteredArray == null) {
                    filteredArray = searchableAdapter2.packages;
                }
                Collections.addAll(arraySet, filteredArray);
            }
            appSelectionFragment2.fillSelection(arraySet);
            searchableAdapter2.notifyCountChanged();
            searchableAdapter2.notifyDataChanged();
        }
        return true;
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(2131623950, menu);
        // Wires the search item to a listener bound to this fragment.
        this.searchMenu = new SearchMenuHelper(menu, menu.findItem(2131296842), new SearchFilterListener(this));
    }

    @Override
    public final void onDestroyView() {
        // Clearing the callback with the view stops count reports to the activity until the view
        // is created again.
        this.callback = null;
        super.onDestroyView();
    }

    public abstract void onSelected(String str);

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View viewInflate = layoutInflater.inflate(2131492952, viewGroup, false);
        FragmentActivity hostActivity = requireHostActivity();
        // Reassigned here because onDestroyView cleared it.
        this.callback = (SelectionListener) hostActivity;
        RecyclerView recyclerView = (RecyclerView) ViewUtils.findView(viewInflate, 2131296751);
        recyclerView.setHasFixedSize(true);
        blLinearLayoutManager bllinearlayoutmanager = new blLinearLayoutManager(1);
        recyclerView.setLayoutManager(bllinearlayoutmanager);
        SectionedRecyclerAdapter.DividerItemDecoration2 dividerItemDecoration2 = new SectionedRecyclerAdapter.DividerItemDecoration2(hostActivity, bllinearlayoutmanager.getOrientation());
        dividerItemDecoration2.includeLastItem = true;
        recyclerView.addItemDecoration(dividerItemDecoration2);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
            public final void onScrolled(RecyclerView recyclerView2, int i, int i2) {
            }

            @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
            public final void onScrollStateChanged(RecyclerView recyclerView2, int newState) {
                AppSelectionFragment appSelectionFragment = AppSelectionFragment.this;
                // State 0 is RecyclerView.SCROLL_STATE_IDLE. Loading resumes only if the fragment
                // is still resumed, so a scroll ending after onPause does not restart it.
                if (newState == 0) {
                    if (appSelectionFragment.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                        appSelectionFragment.adapter.loader.resume();
                    }
                } else {
                    // Any dragging or settling state pauses loading.
                    appSelectionFragment.adapter.loader.pause();
                }
            }
        });
        TextView textView = (TextView) ViewUtils.findView(viewInflate, 2131296574);
        textView.setText(getTitle());
        // The title view becomes the list footer.
        this.adapter.setFooterView(textView);
        recyclerView.setAdapter(this.adapter);
        return viewInflate;
    }

    @Override
    public final void onPause() {
        // Pausing before super stops icon work while the fragment leaves the resumed state.
        this.adapter.loader.pause();
        super.onPause();
    }

    @Override // unnamed.PkgSizeManager.SizeCallback
    public final void onResult(boolean force, boolean disconnect) {
        SearchableAdapter searchableAdapter = this.adapter;
        if (searchableAdapter.host != null) {
            AppInfoEntry[] appInfoEntryArr = searchableAdapter.packageSource.getSortedInfos();
            synchronized (searchableAdapter.lock) {
                searchableAdapter.filteredPackages = null;
                if (appInfoEntryArr == null) {
                    // No infos yields an empty list rather than null, so readers of packages never
                    // see null.
                    searchableAdapter.packages = new String[0];
                } else {
                    ArrayList arrayList = new ArrayList();
                    for (AppInfoEntry appInfoEntry : appInfoEntryArr) {
                        if (searchableAdapter.host.matchesFilter(appInfoEntry)) {
                            arrayList.add(appInfoEntry.packageName);
                        }
                    }
                    searchableAdapter.packages = (String[]) arrayList.toArray(new String[0]);
                }
            }
            searchableAdapter.selected.clear();
            // Reads packages outside the lock, after the new array has been published.
            for (String str : searchableAdapter.packages) {
                if (searchableAdapter.host.isSelectable(str)) {
                    searchableAdapter.selected.add(str);
                }
            }
            searchableAdapter.notifyCountChanged();
            searchableAdapter.notifyDataChanged();
        }
    }

    @Override
    public final void onStop() {
        // The base callback must run: the fragment manager throws SuperNotCalledException
        // otherwise.
        super.onStop();
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        // Uses the visible count, so a search with no matches also disables both items.
        boolean empty = this.adapter.getItemCount() <= 0;
        menu.findItem(2131296843).setEnabled(!empty);
        menu.findItem(2131296860).setEnabled(!empty);
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the context does not implement SelectionListener.
        this.callback = (SelectionListener) context;
    }

    @Override
    public final void onStart() {
        super.onStart();
        // The size task calls back onResult on this fragment when it completes.
        if (this.adapter != null) {
            Random random = CoreApp.RANDOM;
            ((CoreApp) BaseApplication.getInstance()).getSession().startSizeTask(getActivity(), this);
        }
    }

    /** Shown after the other page changed the ignore list: lists this page again. */
    @Override
    public void onShown() {
        super.onShown();
        if (this.rebuildList) {
            // Cleared before the rebuild so the rebuild happens only once per request.
            this.rebuildList = false;
            onResult(false, false);
        }
    }

    /**
     * Text shown in the list footer.
     */
    public abstract String getTitle();

    public interface SelectionListener extends FragmentFilter {
        /**
         * Receives the selected count and the full list length.
         */
        void onCountChanged(int i, int i2);
    }

    /**
     * Shared adapter logic: package arrays, selection, binding of rows and reacting to clicks and
     * check changes.
     */
    public static class BaseAppAdapter extends BaseItemAdapter implements CompoundButton.OnCheckedChangeListener {
        public final AppSelectionFragment host;
        public final LayoutInflater inflater;
        /**
         * Guards packages and filteredPackages; selected is changed without it.
         */
        public final Object lock;
        public final AppIconHolder loader;
        public final PackageManager packageManager;
        public final PkgSizeManager packageSource;
        /**
         * The full list, never null, starting empty until the first onResult.
         */
        public String[] packages;
        /**
         * Null when no search is active; readers then fall back to packages.
         */
        public String[] filteredPackages;
        /**
         * Package names currently checked. Bulk actions and onResult rebuild it wholesale.
         */
        public final ArraySet selected;

        public BaseAppAdapter(AppSelectionFragment host) {
            this.lock = new Object();
            this.host = host;
            Context context = host.getHostContext();
            this.inflater = LayoutInflater.from(context);
            this.packageManager = context.getPackageManager();
            Random random = CoreApp.RANDOM;
            this.packageSource = ((CoreApp) BaseApplication.getInstance()).getSession();
            this.packages = new String[0];
            this.selected = new ArraySet();
            this.loader = new AppIconHolder(host);
            // Reports an initial 0 of 0 if the fragment is ready to receive it.
            notifyCountChanged();
        }

        @Override // android.widget.CompoundButton.OnCheckedChangeListener
        public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            AppSelectionFragment host = this.host;
            if (host == null) {
                return;
            }
            // The tag holds the package name set during binding; an untagged button is ignored.
            String packageName = (String) buttonView.getTag();
            if (packageName == null) {
                return;
            }
            if (isChecked) {
                // The subclass hears of the change before the set is updated, then the count is
                // reported.
                host.onSelected(packageName);
                this.selected.add(packageName);
            } else {
                host.onDeselected(packageName);
                this.selected.remove(packageName);
            }
            notifyCountChanged();
        }

        @Override // unnamed.BaseItemAdapter
        public final void onClick(View v) {
            int id = v.getId();
            // A row click toggles the checkbox in its first child, which in turn fires
            // onCheckedChanged.
            if (id == 2131297038) {
                CheckBox checkBox = (CheckBox) ((ViewGroup) v).getChildAt(0);
                checkBox.setChecked(!checkBox.isChecked());
            } else {
                if (id == 2131296675) {
                    // The icon's tag is its view holder, set during binding.
                    CheckBox checkBox2 = ((AppViewHolder) v.getTag()).checkBox;
                    checkBox2.setChecked(!checkBox2.isChecked());
                    return;
                }
                super.onClick(v);
            }
        }

        public final void notifyCountChanged() {
            AppSelectionFragment appSelectionFragment = this.host;
            if (appSelectionFragment != null && appSelectionFragment.callback != null && appSelectionFragment.isAdded()
                    && appSelectionFragment.fragmentCallbackHelper.shouldHandleCallback()) {
                // Reports the selected count against the full list length, not the filtered
                // length, and only for the page that the window accepts (the shown one).
                appSelectionFragment.callback.onCountChanged(this.selected.size(), this.packages.length);
            }
        }

        @Override // unnamed.BaseItemAdapter
        public final int getItemCount() {
            int length;
            synchronized (this.lock) {
                String[] strArr = this.filteredPackages;
                // With an active search the count is the number of matches.
                length = strArr != null ? strArr.length : this.packages.length;
            }
            return length;
        }

        @Override // unnamed.BaseItemAdapter
        public final SectionedRecyclerAdapter.ItemViewHolder onCreateViewHolder(RecyclerView recyclerView, int i) {
            return new AppViewHolder(this.inflater.inflate(2131492953, recyclerView, false));
        }

        @Override // unnamed.BaseItemAdapter
        public final void onBindViewHolder(SectionedRecyclerAdapter.ItemViewHolder viewHolder, int i) {
            AppViewHolder appViewHolder = (AppViewHolder) viewHolder;
            AppInfoEntry info;
            synchronized (this.lock) {
                String[] strArr = this.filteredPackages;
                if (strArr == null) {
                    strArr = this.packages;
                }
                // An index outside the current array leaves the holder unbound, which covers
                // arrays replaced between layout and binding.
                if (i >= 0 && i < strArr.length) {
                    info = this.packageSource.getInfo(strArr[i]);
                } else {
                    info = null;
                }
            }
            if (info == null) {
                return;
            }
            String str = info.packageName;
            if (str == null) {
                return;
            }
            // The icon goes through the pausable loader.
            this.loader.loadIcon(str, appViewHolder.icon, this.packageManager);
            appViewHolder.label.setText(info.label);
            appViewHolder.row.setOnClickListener(this);
            // The listener is detached before setChecked so that rebinding a recycled row does not
            // fire onCheckedChanged and alter the selection.
            appViewHolder.checkBox.setOnCheckedChangeListener(null);
            appViewHolder.checkBox.setChecked(this.selected.contains(str));
            appViewHolder.checkBox.setTag(str);
            appViewHolder.checkBox.setOnCheckedChangeListener(this);
            // The holder tag lets onClick reach the checkbox from the icon.
            appViewHolder.icon.setTag(appViewHolder);
            appViewHolder.icon.setOnClickListener(this);
        }
    }

    /**
     * Adds text search: the filter narrows the visible list through filteredPackages without
     * touching packages or the selection.
     */
    public static final class SearchableAdapter extends BaseAppAdapter implements Filterable {
        public final AppFilter filter;
        public final Locale locale;

        public final class AppFilter extends Filter {
            @Override // android.widget.Filter
            public final FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                // An empty query yields null values, which restores the full list when published.
                if (TextUtils.isEmpty(constraint)) {
                    synchronized (SearchableAdapter.this.lock) {
                        filterResults.count = SearchableAdapter.this.packages.length;
                        filterResults.values = null;
                    }
                } else {
                    String lowerCase = constraint.toString().toLowerCase(SearchableAdapter.this.locale);
                    // A leading dot also allows matching on package names, and the dot is stripped
                    // unless it is the whole query. So ".goo" tests "goo" against labels and
                    // names, while "." alone keeps the dot and matches names containing one.
                    boolean zStartsWith = lowerCase.startsWith(".");
                    if (zStartsWith && lowerCase.length() > 1) {
                        lowerCase = lowerCase.substring(1);
                    }
                    ArrayList arrayList = new ArrayList();
                    synchronized (SearchableAdapter.this.lock) {
                        for (String str : SearchableAdapter.this.packages) {
                            AppInfoEntry info = SearchableAdapter.this.packageSource.getInfo(str);
                            // Label matches come first; a package without info can match only by
                            // name, and only for dot queries.
                            if (info != null && info.label.toLowerCase(SearchableAdapter.this.locale).contains(lowerCase)) {
                                arrayList.add(str);
                            } else if (zStartsWith && str.toLowerCase(SearchableAdapter.this.locale).contains(lowerCase)) {
                                arrayList.add(str);
                            }
                        }
                    }
                    filterResults.count = arrayList.size();
                    filterResults.values = arrayList.toArray(new String[0]);
                }
                return filterResults;
            }

            @Override // android.widget.Filter
            public final void publishResults(CharSequence constraint, FilterResults results) {
                // Publishing the null results of an empty query restores the full list.
                SearchableAdapter.this.filteredPackages = (String[]) results.values;
                SearchableAdapter.this.notifyDataChanged();
            }
        }

        public SearchableAdapter(AppSelectionFragment host) {
            super(host);
            this.filter = new AppFilter();
            // The locale used for case folding in the filter, captured once.
            this.locale = LocaleHelper.getAppLocale();
        }

        @Override // android.widget.Filterable
        public final Filter getFilter() {
            return this.filter;
        }
    }

    public static final class AppViewHolder extends SectionedRecyclerAdapter.ItemViewHolder {
        public final View row;
        public final CheckBox checkBox;
        public final ImageView icon;
        public final TextView label;

        public AppViewHolder(View itemView) {
            super(itemView);
            ImageView imageView = (ImageView) ViewUtils.findChildView(itemView, 2131296675);
            this.icon = imageView;
            ViewUtils.initIcon(imageView);
            this.label = (TextView) ViewUtils.findChildView(itemView, 2131296909);
            this.checkBox = (CheckBox) ViewUtils.findChildView(itemView, 2131297037);
            this.row = ViewUtils.findChildView(itemView, 2131297038);
            // Visibility 8 is View.GONE, so this child takes no space in the row.
            ViewUtils.findChildView(itemView, 2131296693).setVisibility(8);
        }
    }
}
