/*
 * Runs once for the fragment, with no suspension point. It stores "d" as true in the
 * "AppSetupShowDescFrg" store, sets the view model's state to SHOWING, and starts the screen from
 * AboutWnd.createIntent with request code 100 when an intent comes back. apply builds a fresh
 * instance through create, which carries over only the fragment, and runs it straight away.
 */
package unnamed;

import android.content.Intent;

import com.lorsaza.gphone.app2sd.setup.AppSetupShowDescFrg;
import com.lorsaza.gphone.app2sd.wnd.AboutWnd;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.lorsaza.gphone.app2sd.setup.AppSetupShowDescFrg$_ShowDescWndWhenResumed$1", f = "AppSetupShowDescFrg.kt", l = {}, m = "invokeSuspend")
public final class ShowDescWndLambda extends AbstractIndexedTask implements BiFunc<Object, Object, Object> {

    public final AppSetupShowDescFrg fragment;

    public ShowDescWndLambda(AppSetupShowDescFrg frg, Continuation<? super ShowDescWndLambda> continuation)
    {
        super(2, (Continuation) continuation);
        fragment = frg;
    }

    @Override
    public final Object apply(Object scope, Object continuation) {
        return ((ShowDescWndLambda) (Object) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation)
    {
        return (Continuation<Unit>) (Continuation) new ShowDescWndLambda(fragment, (Continuation) continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failure passed in as the resume value is rethrown here, before any work is done.
        ResultKt.throwOnFailure(obj);
        AppSetupShowDescFrg frg = fragment;
        // requireContext throws if the fragment is not attached, so nothing is written or shown
        // for a detached fragment.
        frg.requireContext();
        NamedItem store = MmkvCache.Holder.INSTANCE.getDb("AppSetupShowDescFrg");
        MmkvStore.Editor editor = store.new Editor();
        editor.putBoolean("d", true);
        editor.apply(true);
        AppSetupShowDescFrg.DescViewModel model = (AppSetupShowDescFrg.DescViewModel) frg.descViewModel.getValue();
        model.showState.set(AppSetupShowDescFrg.ShowState.SHOWING);
        Intent intent = AboutWnd.createIntent(frg.requireContext(), 1);
        // A null intent skips the launch, although the flag and the state are already set.
        if (intent != null) {
            frg.startActivityForResult(intent, 100, null);
        }
        return Unit.INSTANCE;
    }
}
