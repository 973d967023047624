/*
 * Suspend-lambda body for application startup. apply calls create, which builds a fresh copy
 * holding the coroutine scope in result, then runs invokeSuspend on it. That body installs a new
 * PkgSizeManager and initialises HistoryUtil. It then launches StartAppTask wrapped in
 * CallInMainThreadCoroutine, AppCreatedInitJob in the scope, and, on Android 10 and later,
 * size-history scheduling when the preference allows it. It never suspends itself and returns Unit
 * after issuing the launches.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

import com.lorsaza.gphone.app2sd.group.AppCreatedInitJob;
import com.lorsaza.gphone.app2sd.group.MyAppsDb;
import com.lorsaza.gphone.app2sd.group.SizeHistoryUpdateWorker;
import com.lorsaza.gphone.app2sd.wnd.PrefWnd;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

@DebugMetadata(c = "com.lorsaza.gphone.app2sd.main.CoreApp$_OnCreate$3", f = "CoreApp.kt", l = {}, m = "invokeSuspend")
public final class CoreAppInitCoroutine extends AbstractIndexedTask implements BiFunc<Object, Object, Object> {
    public Object result;
    public final CoreApp initApp;
    public final CoreApp app;

    public CoreAppInitCoroutine(CoreApp initCoreApp, CoreApp coreApp,
            Continuation<? super CoreAppInitCoroutine> coroutine) {
        super(2, (Continuation) coroutine);
        this.initApp = initCoreApp;
        this.app = coreApp;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        // Rethrows if the value handed in is a failure result, before any startup work runs.
        ResultKt.throwOnFailure(object);

        var scope = (CoroutineScope) result;
        initApp.session = new PkgSizeManager();
        var reload = false;
        // Devices on Oreo or later whose target SDK is at least 26 take the reload path with
        // HistoryUtil's flag false; all others pass true.
        if (DeviceChecks.isOreoOrLater() && SdkInfo.getTargetSdkVersion(app) >= 26) {
            reload = true;
            HistoryUtil.init(app, false);
        } else {
            HistoryUtil.init(app, true);
        }
        var startApp = new StartAppTask(app, reload);
        StorageUtils2.launchCoroutine(
                ThemeDefaults.defaultTheme, ThemeDefaults.primaryColor, new CallInMainThreadCoroutine(0L, startApp, null), 2
        );
        MyAppsDb.Companion.getClass();
        StorageUtils2.launchCoroutine(scope, null, (Function2<Object, Object, Object>) (s, c) -> new AppCreatedInitJob(scope).run((Continuation<? super Unit>) c), 3);
        if (DeviceChecks.isAndroid10OrLater()) {
            SizeHistoryUpdateWorker.Companion.getClass();
            if (DeviceChecks.isAndroid10OrLater() && PrefWnd.isSizeHistEnabled(app)) {
                // Scheduling is sent to the default dispatcher rather than the scope's own.
                StorageUtils2.launchCoroutine(scope, Dispatchers.getDefault(), (Function2<Object, Object, Object>) (s, c) -> SizeHistoryUpdateWorker.Companion.scheduleHistoryUpdate(app, (Continuation<? super Boolean>) c), 2);
            }
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        var task = new CoreAppInitCoroutine(initApp, app, (Continuation) completion);
        // Keeps the scope given by the launcher so invokeSuspend can read it.
        task.result = value;
        return (Continuation<Unit>) (Continuation) task;
    }

    @Override
    public final Object apply(Object scope, Object completion) {
        return ((CoreAppInitCoroutine) (Object) create((CoroutineScope) scope, (Continuation) completion))
                .invokeSuspend(Unit.INSTANCE);
    }
}
