/*
 * Binder callback that receives a package's size stats and hands them to a suspended caller. If
 * the loader's calculating flag is set, or the continuation's context is no longer active, the
 * continuation is resumed with false and the stats are dropped. Otherwise a
 * PackageSizeInfoCoroutine is launched in the loader's scope on the io dispatcher, and that
 * coroutine delivers the stats and resumes the continuation.
 */
package unnamed;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlinx.coroutines.CancellableContinuation;

public final class PackageSizeObserver extends IPackageStatsObserver.Stub {

    public final PkgSizeLoader loader;

    public final CancellableContinuation<Boolean> continuation;

    public PackageSizeObserver(PkgSizeLoader pkgSizeLoader, CancellableContinuation<Boolean> pendingContinuation) {
        this.loader = pkgSizeLoader;
        this.continuation = pendingContinuation;
    }

    @Override
    public final void onGetStatsCompleted(PackageStats pStats, boolean banSafeToTake) {
        AtomicBoolean atomicBoolean = this.loader.calculating;
        // A null flag counts as not set.
        if (atomicBoolean != null && atomicBoolean.get()) {
            this.continuation.resumeWith(Boolean.FALSE);
        } else {
            CancellableContinuation<Boolean> cancellableContinuation = this.continuation;
            if (StorageUtils2.isContextActive(cancellableContinuation.getContext())) {
                StorageUtils2.launchCoroutine(this.loader.scope, AppDispatchers.io, new PackageSizeInfoCoroutine(this.loader, pStats, banSafeToTake, this.continuation, null), 2);
            } else {
                cancellableContinuation.resumeWith(Boolean.FALSE);
            }
        }
    }
}
