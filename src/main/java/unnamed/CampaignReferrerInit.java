/*
 * Coroutine body that loads the "_install_referrer" preference store for a context and returns it.
 * create builds a fresh copy bound to the same context and a new continuation, and apply calls
 * create and then runs invokeSuspend at once with Unit.
 */
package unnamed;

import android.content.Context;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.lorsaza.gphone.base.ga.blCampaignReferrer$_Init$jprefs$1", f = "blCampaignReferrer.kt", l = {}, m = "invokeSuspend")
public final class CampaignReferrerInit extends AbstractIndexedTask implements BiFunc<Object, Object, Object> {
	public final Context $context;

	public CampaignReferrerInit(Context context, Continuation<? super CampaignReferrerInit> continuation) {
		super(2, (Continuation) continuation);
		this.$context = context;
	}

	@Override
	public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
		return (Continuation<Unit>) (Continuation) new CampaignReferrerInit(this.$context, (Continuation) continuation);
	}

	@Override
	public final Object apply(Object obj, Object obj2) {
		return ((CampaignReferrerInit) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		// Rethrows if the resumed result is a failure, before any work is done.
		ResultKt.throwOnFailure(obj);
		JsonLoader prefs = PreferenceCache.get(this.$context, "_install_referrer");
		// Loaded before returning, so the caller receives a ready store.
		prefs.load();
		return prefs;
	}
}
