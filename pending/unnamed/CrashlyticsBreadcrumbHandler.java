/*
 * Adapts Crashlytics' breadcrumb callback onto the core logger: each breadcrumb string passed to
 * handleBreadcrumb is written unchanged through CrashlyticsCore.log.
 */
package unnamed;

import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler;
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;

public final class CrashlyticsBreadcrumbHandler implements BreadcrumbHandler {

    public final CrashlyticsCore core;

    public CrashlyticsBreadcrumbHandler(CrashlyticsCore core) {
        super();
        this.core = core;
    }

    @Override
    public final void handleBreadcrumb(String breadcrumb) {
        this.core.log(breadcrumb);
    }

}
