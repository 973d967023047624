/*
 * Turns a tap on an ignored-app row into an import: onItemClick reads the window's shared
 * MyViewModel and, unless its import status says an import is running, starts
 * MoveAppsImportCoroutine for the tapped item.
 */
package com.lorsaza.gphone.app2sd.MoveApps;

import android.content.Context;

import androidx.lifecycle.ViewModelKt;

import unnamed.AppDataSource;
import unnamed.StorageUtils2;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

public final class IgnoredAppClickHandler implements MoveAppsIgnoredImportWnd.IgnoredAppAdapter.OnItemClickListener {

    public final Context context;
    public final MoveAppsIgnoredImportWnd wnd;

    public IgnoredAppClickHandler(MoveAppsIgnoredImportWnd wnd, Context context) {
        this.wnd = wnd;
        this.context = context;
    }

    @Override
    public final void onItemClick(AppDataSource dataSource) {
        MoveAppsIgnoredImportWnd.MyViewModel mv = (MoveAppsIgnoredImportWnd.MyViewModel) wnd.viewModel.getValue();
        final MoveAppsIgnoredImportWnd.MyViewModel.ImportStatus status = mv.importStatus.getValue();
        // A null status means no import has been reported yet and counts as idle; taps while
        // importing is true are dropped.
        if (status == null || !status.importing) {
            // Runs on the main dispatcher in the view model's scope, so the import is cancelled if
            // that model is cleared.
            StorageUtils2.launchCoroutine(ViewModelKt.getViewModelScope(mv), Dispatchers.getMain(),
                    (Function2<Object, Object, Object>) (scope, continuation) -> MoveAppsImportCoroutineKt.MoveAppsImportCoroutine((CoroutineScope) scope, mv, dataSource, context, (Continuation) continuation), 2);
        }
    }
}
