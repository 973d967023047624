/*
 * Coroutine body launched on each spinner selection. It maps the selected position to an app
 * group, stores that group's id under "hagi" in the "dashboard" preference cache and posts it to
 * the dashboard view model, whose GroupIdObserver then syncs the spinner. create builds a fresh
 * instance carrying the fragment and index, and invoke runs that instance with Unit.
 */
package com.lorsaza.gphone.app2sd.dash;

import unnamed.AppGroup;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import unnamed.CoreApp;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import unnamed.JsonLoader;
import unnamed.PreferenceCache;
import kotlin.ResultKt;
import kotlin.Unit;

@DebugMetadata(
   c = "com.lorsaza.gphone.app2sd.dash.HideAppsFrg$onViewCreated$1$2$onItemSelected$1",
   f = "HideAppsFrg.kt",
   l = {},
   m = "invokeSuspend"
)
public final class ItemSelectedCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

	public final int index;
	public final HideAppsFrg fragment;

	public ItemSelectedCoroutine(HideAppsFrg fragment, int index, Continuation<? super ItemSelectedCoroutine> continuation) {
		super(2, (Continuation) continuation);
		this.fragment = fragment;
		this.index = index;
	}

	@Override
	public final Object invoke(Object p1, Object p2) {
		return ((ItemSelectedCoroutine) (Object) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
	}

	@Override
	public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
		return (Continuation<Unit>) (Continuation) (new ItemSelectedCoroutine(this.fragment, this.index, (Continuation) continuation));
	}

	@Override
	public final Object invokeSuspend(Object value) {
		// Rethrows if resumed with a failure; the body has no suspension points, so it runs
		// straight through.
		ResultKt.throwOnFailure(value);
		AppGroup group = this.fragment.getAppsVm().getGroupAt(this.index);
		// When getAppsVm has no group at the index, the preference and the live id stay unchanged.
		if (group != null) {
			HideAppsFrg.DashboardViewModel dashboardVm = (HideAppsFrg.DashboardViewModel) this.fragment.dashboardVm$delegate.getValue();
			JsonLoader loader = PreferenceCache.get((CoreApp) dashboardVm.appLazy.getValue(), "dashboard");
			JsonLoader.Editor editor = loader.new Editor();
			long groupId = group.groupId;
			editor.putLong(groupId, "hagi");
			editor.apply();
			// The preference is written before posting, so a reader of either source sees the same
			// id.
			dashboardVm.groupIdLive.postValue(groupId);
		}

		return Unit.INSTANCE;
	}

}
