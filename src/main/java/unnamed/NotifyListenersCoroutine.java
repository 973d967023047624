/*
 * Coroutine body that walks the shared theme-key set and refreshes the state of each key whose
 * activity is still referenced and at least STARTED. create builds a fresh instance bound to the
 * continuation, and apply runs it at once with Unit. The no-argument constructor throws, so
 * instances come from the two-argument one.
 */
package unnamed;

import androidx.activity.ComponentActivity;
import androidx.collection.ScatterSet;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

@DebugMetadata(c = "com.lorsaza.gphone.base.ad.AdMobInterstitialOnBackPressedHelper$NotifyCheckListeners$1", f = "AdMobInterstitialOnBackPressedHelper.kt", l = {}, m = "invokeSuspend")
public final class NotifyListenersCoroutine extends AbstractIndexedTask implements BiFunc<Object, Object, Object> {
	public NotifyListenersCoroutine() {
		super(0, null);
		throw null;
	}

	@Override
	public final Object apply(Object coroutineScope, Object continuation) {
		return ((NotifyListenersCoroutine) (Object) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
	}

	@Override
	public final Continuation create(Object obj, Continuation continuation) {
		return (Continuation) (Object) new NotifyListenersCoroutine(2, continuation);
	}

	// Refreshes the state of every theme key whose activity is still referenced and at least
	// STARTED.
	@Override
	public final Object invokeSuspend(Object obj) {
		long j;
		// Rethrows when the resumed value carries a failure.
		ResultKt.throwOnFailure(obj);
		ScatterSet scatterSet = ThemeConstants.themeKeys;
		Object[] objArr = scatterSet.elements;
		long[] jArr = scatterSet.metadata;
		int length = jArr.length - 2;
		if (length >= 0) {
			int i2 = 0;
			while (true) {
				long j2 = jArr[i2];
				// The metadata holds eight control bytes per long; a group is skipped when all of
				// its bytes are empty or deleted.
				if ((((~j2) << 7) & j2 & (-9187201950435737472L)) != -9187201950435737472L) {
					// Evaluates to 8 for every group except the last, which scans 7; with length
					// 3, groups 0 to 2 scan 8 slots and group 3 scans 7.
					int i3 = 8 - ((~(i2 - length)) >>> 31);
					for (int i4 = 0; i4 < i3; i4++) {
						// A control byte below 128 marks an occupied slot, whose element index is
						// group * 8 + byte position.
						if ((255 & j2) < 128) {
							j = j2;
							ComponentActivity activity = (FragmentActivity) ((ThemeConstants.ThemeKey) objArr[(i2 << 3) + i4]).state.host.activityRef.get();
							// Keys whose activity has been collected or is below STARTED are left
							// unrefreshed.
							if (activity != null && activity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
								((ThemeConstants.ThemeKey) objArr[(i2 << 3) + i4]).state.refresh();
							}
						} else {
							j = j2;
						}
						j2 = j >> 8;
					}
					// Only the last group has fewer than 8 slots, so this ends the walk after it.
					if (i3 != 8) {
						break;
					}
				}
				if (i2 == length) {
					break;
				}
				i2++;
			}
		}
		return Unit.INSTANCE;
	}

	public NotifyListenersCoroutine(int i, Continuation continuation) {
		super(i, continuation);
	}
}
