package com.lorsaza.gphone.app2sd.host;

import android.os.SystemClock;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Interceptor;
import org.robolectric.internal.bytecode.MethodRef;
import org.robolectric.internal.bytecode.MethodSignature;
import org.robolectric.internal.bytecode.Sandbox;
import org.robolectric.util.Function;
import org.robolectric.util.ReflectionHelpers;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Robolectric's runner with the device's one clock, for the tests and the start command: the
 * app's classes are instrumented as Android's are, and System.currentTimeMillis, in them and in
 * Android, reads the device's wall clock, the host's time plus the time that `wait` steps let
 * pass on the looper (with --state, never behind the last run's end), which WorkManager reads too (ShadowWorkClock).
 */
public class HostRunner extends RobolectricTestRunner {
    public HostRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    /** How far the device's clock is ahead of the host's: with --state, where the last run ended later than the host's time now (ShadowSavedState). */
    static long ahead;

    /** The device's wall clock (called in the sandbox, where SystemClock is the looper's). */
    public static long currentTimeMillis() {
        return System.currentTimeMillis() + SystemClock.uptimeMillis() + ahead;
    }

    /** A new process installs its app's content providers before the Application's onCreate, as a device does (androidx.startup's, which starts WorkManager, among them). */
    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        ReflectionHelpers.callInstanceMethod(((AndroidSandbox) sandbox).getTestEnvironment(), "setInstallContentProviders", ReflectionHelpers.ClassParameter.from(boolean.class, true));
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .addInstrumentedPackage("com.lorsaza.gphone.").addInstrumentedPackage("unnamed.")
                .doNotInstrumentPackage(HostRunner.class.getPackage().getName() + ".")
                .setDoNotInstrumentClassRegex(".*Test(\\$.*)?") // the tests, which read the host's time
                // A name of this test's own, no class's: Robolectric keeps a sandbox per configuration, so each test gets a class loader
                // of its own, as a new process: the app's and libraries' statics start fresh, and what an earlier test's app left running keeps to its own.
                .doNotAcquireClass(method.getDeclaringClass().getName() + "#" + method.getName())
                .build();
    }

    @Override
    protected Collection<Interceptor> findInterceptors() {
        List<Interceptor> interceptors = new ArrayList<>(super.findInterceptors());
        interceptors.add(new WallClock()); // after Robolectric's, so it takes currentTimeMillis over
        interceptors.add(new ShadowDeviceStorage.CardSpace());
        return interceptors;
    }

    /** Made again in the sandbox by Robolectric (so public), where this class reads the sandbox's SystemClock. */
    public static final class WallClock extends Interceptor {
        public WallClock() {
            super(new MethodRef(System.class, "currentTimeMillis"));
        }

        @Override
        public Function<Object, Object> handle(MethodSignature signature) {
            return (caller, self, params) -> currentTimeMillis();
        }

        @Override
        public MethodHandle getMethodHandle(String methodName, MethodType type) throws NoSuchMethodException, IllegalAccessException {
            return MethodHandles.lookup().findStatic(HostRunner.class, "currentTimeMillis", MethodType.methodType(long.class));
        }
    }
}
