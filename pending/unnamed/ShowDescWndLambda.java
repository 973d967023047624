package unnamed;

import android.content.Intent;

import com.lorsaza.gphone.app2sd.setup.AppSetupShowDescFrg;
import com.lorsaza.gphone.app2sd.wnd.AboutWnd;

@DebugMetadata(c = "com.lorsaza.gphone.app2sd.setup.AppSetupShowDescFrg$_ShowDescWndWhenResumed$1", f = "AppSetupShowDescFrg.kt", l = {}, m = "invokeSuspend")
public final class ShowDescWndLambda extends AbstractIndexedTask implements BiFunc {

    public final AppSetupShowDescFrg fragment;

    public ShowDescWndLambda(AppSetupShowDescFrg frg, Continuation3<? super ShowDescWndLambda> continuation)
    {
        super(2, (Continuation3) continuation);
        fragment = frg;
    }

    @Override
    public final Object apply(Object scope, Object continuation) {
        return ((ShowDescWndLambda) (Object) create((CoroutineScope) scope, (Continuation3) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation3<Unit> create(Object obj, Continuation3<?> continuation)
    {
        // The first argument is ignored; the body needs only the fragment.
        return (Continuation3<Unit>) (Continuation3) new ShowDescWndLambda(fragment, (Continuation3) continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ThrowableUnwrapper.unwrapAndThrow(obj);
        AppSetupShowDescFrg frg = fragment;
        // requireContext throws when the fragment is not attached, so nothing is stored in that
        // case.
        frg.requireContext();
        NamedItem store = DatabaseCache.Holder.INSTANCE.getDb("AppSetupShowDescFrg");
        MmkvStore.Editor editor = store.new Editor();
        // The "d" flag is written before the screen opens, so it stays set even if no screen is
        // shown.
        editor.putBoolean("d", true);
        editor.apply(true);
        AppSetupShowDescFrg.DescViewModel model = (AppSetupShowDescFrg.DescViewModel) frg.descViewModel.getValue();
        model.showState.set(AppSetupShowDescFrg.ShowState.SHOWING);
        Intent intent = AboutWnd.createIntent(frg.requireContext(), 1);
        // When createIntent returns null, no screen opens, but the state stays SHOWING.
        if (intent != null) {
            frg.startActivityForResult(intent, 100, null);
        }
        return Unit.INSTANCE;
    }
}
