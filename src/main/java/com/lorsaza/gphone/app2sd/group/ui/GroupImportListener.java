/*
 * Turns a click on a group in the import window into an import of that group, unless the window's
 * view model reports that one is already importing. The import runs StartImportAction with the
 * stored context inside the view model's coroutine scope on the main dispatcher, so it belongs to
 * the view model rather than to the click.
 */
package com.lorsaza.gphone.app2sd.group.ui;

import android.content.Context;

import androidx.lifecycle.ViewModelKt;

import unnamed.AppDataSource;
import unnamed.StorageUtils2;
import kotlinx.coroutines.Dispatchers;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public final class GroupImportListener implements AppGroupsImportWnd.ImportAdapter.OnGroupClickListener {
	public final AppGroupsImportWnd importWnd;
	public final Context context;

	public GroupImportListener(AppGroupsImportWnd importWnd, Context context) {
		this.importWnd = importWnd;
		this.context = context;
	}

	@Override
	public final void onGroupClick(AppDataSource group) {
		AppGroupsImportWnd.ImportViewModel vm = (AppGroupsImportWnd.ImportViewModel) this.importWnd.viewModel.getValue();
		AppGroupsImportWnd.ImportViewModel.ImportStatus status = vm.status.getValue();
		// Start an import only when none is running
		if (status == null || !status.importing) {
			// A null status counts as idle, so a click made before any status has been set still
			// starts an import.
			StorageUtils2.launchCoroutine(ViewModelKt.getViewModelScope(vm), Dispatchers.getMain(),
				(Function2<Object, Object, Object>) (scope, cont) -> new StartImportAction(vm, group, this.context).invoke((Continuation) cont), 2);
		}
	}
}
