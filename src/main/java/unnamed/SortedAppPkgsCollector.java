/*
 * Coroutine body that builds a list of the owner's apps with a positive size, sorted largest
 * first. invoke() creates a fresh instance bound to the given continuation and runs
 * invokeSuspend() directly, which never suspends. It filters owner.keys through sizeProvider and
 * sorts the survivors with SizeComparator, so each app's size is looked up once for the filter and
 * again on every comparison.
 */
package unnamed;

import java.util.ArrayList;

import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.lorsaza.gphone.app2sd.SizeHistory.AppSizeHistoryByTimeInfo$CreateSortedAppPkgs$" +
	"$inlined$_CreateSortedAppPkgs$1", f = "AppSizeHistoryByTimeViewModel.kt", l = {},
	m = "invokeSuspend")
public final class SortedAppPkgsCollector extends SuspendLambda implements Function2<Object, Object, Object> {
	public final KeyIndex owner;
	public final Function1 sizeProvider;

	public SortedAppPkgsCollector(final KeyIndex keyIndex,
	                              final Continuation continuation,
	                              final Function1 sizeProvider) {
		super(2, continuation);
		this.owner = keyIndex;
		this.sizeProvider = sizeProvider;
	}

	@Override
	public final Object invoke(final Object o, final Object p1) {
		return ((SortedAppPkgsCollector) (Object) create((CoroutineScope) o, (Continuation) p1))
			.invokeSuspend(Unit.INSTANCE);
	}

	@Override
	public final Continuation<Unit> create(final Object value,
	                                       final Continuation<?> continuation) {
		return (Continuation<Unit>) (Continuation) new SortedAppPkgsCollector(owner, continuation, sizeProvider);
	}

	@Override
	public final Object invokeSuspend(final Object o) {
		// Rethrows if the incoming result is a failure, before any work is done.
		ResultKt.throwOnFailure(o);
		final ArrayList items = owner.keys;
		ArrayList list0 = new ArrayList<>();

		// keep only the apps whose size is above zero
		for (Object next : items) {
			final AppItem t = (AppItem) next;
			if (((Number) ((Function1) sizeProvider).invoke(t.packageName)).longValue() > 0L) {
				list0.add(next);
			}
		}
		// The sort works on the filtered copy, so owner.keys keeps its order.
		CollectionsKt.sortWith(list0, new FunctionComparator(new SizeComparator(sizeProvider)));
		return list0;
	}
}
