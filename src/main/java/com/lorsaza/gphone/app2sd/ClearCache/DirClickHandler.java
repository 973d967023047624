package com.lorsaza.gphone.app2sd.ClearCache;

import android.content.Context;

import androidx.lifecycle.ViewModelKt;

import unnamed.AppDataSource;
import unnamed.AppDispatchers;
import unnamed.StorageUtils2;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class DirClickHandler implements ClearCacheIgnoredImportWnd.DirAdapter.DirClickListener {
	public final ClearCacheIgnoredImportWnd wnd;
	public final Context context;

	public DirClickHandler(ClearCacheIgnoredImportWnd clearCacheIgnoredImportWnd, Context context) {
		this.wnd = clearCacheIgnoredImportWnd;
		this.context = context;
	}

	@Override
	public final void onDirClick(AppDataSource appDataSource) {
		int i = ClearCacheIgnoredImportWnd.STATIC_MARKER;
		ClearCacheIgnoredImportWnd.ImportViewModel importViewModel = (ClearCacheIgnoredImportWnd.ImportViewModel) this.wnd.viewModel.getValue();
		ClearCacheIgnoredImportWnd.ImportViewModel.ImportStatus value = importViewModel.importStatus.getValue();
		// Taps are ignored while an import runs, and a null status counts as idle. The import runs
		// on the main dispatcher, which its status updates need, in the ViewModel scope, so
		// activity recreation does not cancel it; the file work itself goes to IO.
		if (value == null || !value.importing) {
			StorageUtils2.launchCoroutine(ViewModelKt.getViewModelScope(importViewModel), AppDispatchers.main, (Function2<Object, Object, Object>) (scope, continuation) -> ClearCacheImportCoroutineKt.ClearCacheImportCoroutine((CoroutineScope) scope, importViewModel, appDataSource, this.context, (Continuation) continuation), 2);
		}
	}
}
