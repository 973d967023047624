package unnamed;

import android.content.Context;

/**
 * Coroutine body that opens the "_install_referrer" prefs for the captured context, loads them and
 * returns them.
 */
@CoroutineDebugInfo(c = "com.lorsaza.gphone.base.ga.blCampaignReferrer$_Init$jprefs$1", f = "blCampaignReferrer.kt", l = {}, m = "invokeSuspend")
public final class CampaignReferrerInit extends AbstractIndexedTask implements BiFunc {
	public final Context $context;

	public CampaignReferrerInit(Context context, Continuation3<? super CampaignReferrerInit> continuation) {
		super(2, (Continuation3) continuation);
		this.$context = context;
	}

	@Override
	public final Continuation3<Unit> create(Object obj, Continuation3<?> continuation) {
		return (Continuation3<Unit>) (Continuation3) new CampaignReferrerInit(this.$context, (Continuation3) continuation);
	}

	@Override
	public final Object apply(Object obj, Object obj2) {
		return ((CampaignReferrerInit) (Object) create((CoroutineScope) obj, (Continuation3) obj2)).invokeSuspend(Unit.INSTANCE);
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		ThrowableUnwrapper.unwrapAndThrow(obj);
		Prefs prefs = PrefsFactory.create(this.$context, "_install_referrer");
		prefs.load();
		return prefs;
	}
}
