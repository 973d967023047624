package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsaza.gphone.app2sd.ClearCache.ClearCacheIgnoredImportWnd;
import com.lorsaza.gphone.app2sd.MoveApps.MoveAppsIgnoredImportWnd;
import com.lorsaza.gphone.app2sd.group.ui.AppGroupsImportWnd;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Lists the folders an import window found. Like ImportResultObserver, kind picks the window: 0
 * clear-cache ignored import, 1 move-apps ignored import, any other value app groups import. A
 * null array, posted when there is no IO folder, empties the list and shows the message the load
 * left in LogBuffer.
 */
public final class DirsObserver implements Observer<Object> {
    public final AppBaseWindow owner;
    public final int kind;

    public DirsObserver(AppBaseWindow owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onChanged(@Nullable Object value) {
        final AppDataSource[] dirs = (AppDataSource[]) value;
        final RecyclerView.Adapter adapter;
        final ArrayList items;
        final TextView emptyView;
        final View listView;
        switch (kind) {
            case 0: {
                final ClearCacheIgnoredImportWnd wnd = (ClearCacheIgnoredImportWnd) owner;
                final ClearCacheIgnoredImportWnd.DirAdapter dirAdapter = (ClearCacheIgnoredImportWnd.DirAdapter) wnd.adapter.getValue();
                adapter = dirAdapter;
                items = dirAdapter.items;
                emptyView = (TextView) wnd.contentView.getValue();
                listView = (View) wnd.recyclerView.getValue();
                break;
            }
            case 1: {
                final MoveAppsIgnoredImportWnd wnd = (MoveAppsIgnoredImportWnd) owner;
                final MoveAppsIgnoredImportWnd.IgnoredAppAdapter appAdapter = (MoveAppsIgnoredImportWnd.IgnoredAppAdapter) wnd.adapterLazy.getValue();
                adapter = appAdapter;
                items = appAdapter.items;
                emptyView = (TextView) wnd.emptyView.getValue();
                listView = (View) wnd.recyclerView.getValue();
                break;
            }
            default: {
                final AppGroupsImportWnd wnd = (AppGroupsImportWnd) owner;
                final AppGroupsImportWnd.ImportAdapter importAdapter = (AppGroupsImportWnd.ImportAdapter) wnd.adapterLazy.getValue();
                adapter = importAdapter;
                items = importAdapter.items;
                emptyView = (TextView) wnd.thirdView.getValue();
                listView = (View) wnd.recyclerView.getValue();
                break;
            }
        }
        items.clear();
        if (dirs != null) {
            Collections.addAll(items, dirs);
        }
        adapter.notifyDataSetChanged();
        final boolean empty = items.isEmpty();
        listView.setVisibility(empty ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        if (dirs == null) {
            emptyView.setText(LogBuffer.getLog());
        }
    }
}
