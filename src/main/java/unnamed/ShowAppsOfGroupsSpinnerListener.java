/*
 * Handles selection in ShowAppsOfGroupsWnd's spinner by launching an OnItemSelectedCoroutine for
 * the chosen index in the window's lifecycle scope, so the work is cancelled with that lifecycle;
 * an empty selection does nothing.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import androidx.lifecycle.LifecycleOwnerKt;

import com.lorsaza.gphone.app2sd.group.ui.ShowAppsOfGroupsWnd;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class ShowAppsOfGroupsSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final ShowAppsOfGroupsWnd wnd;

    public ShowAppsOfGroupsSpinnerListener(ShowAppsOfGroupsWnd wnd) {
        this.wnd = wnd;
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int selectedIndex, long id) {
        // The null completion is never used to run the body: launch calls invoke, whose create
        // makes a new instance bound to the scope's own completion.
        BuildersKt.launch(
                LifecycleOwnerKt.getLifecycleScope(this.wnd),
                EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new OnItemSelectedCoroutine(selectedIndex, this.wnd, null));
    }
}
