/*
 * Gathers static helpers that decide whether apps can be moved to removable storage, and that
 * locate, name and describe the writable portable volume. Most storage queries start from
 * getWritableVolume, and getStoragePath and getVolumeState fall back to the environment's
 * external-storage calls when no such volume exists. Platform-specific answers are read by
 * reflection: hidden system properties, vendor config fields and an enterprise restriction policy.
 * Any failure yields null or a default, so callers treat null as "unknown". The rest is a set of
 * unrelated helpers: coroutine launch and cancellation wrappers, duration encoding, hashing to
 * hex, query parsing and small comparisons.
 */
package unnamed;

import kotlin.ranges.LongRange;
import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.internal.CoroutineExceptionHandlerImplKt;
import kotlinx.coroutines.internal.DiagnosticCoroutineContextException;

import com.lorsaza.gphone.app2sd.R;
import com.airbnb.lottie.parser.moshi.JsonReader;
import java.io.IOException;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Environment;
import android.os.storage.DiskInfo;
import android.os.storage.StorageManager;
import android.os.storage.VolumeInfo;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.appcompat.app.AlertDialog;
import androidx.collection.MutableObjectLongMap;
import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Scanner;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import java.util.concurrent.locks.LockSupport;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.SetsKt;
import kotlinx.coroutines.AbstractCoroutine;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;
import kotlinx.coroutines.SupervisorKt;

/**
 * Beyond the static helpers, the instance serves as a ValueParser that has no state, so the one
 * INSTANCE can be shared.
 */
public class StorageUtils2 implements ValueParser {
    /**
     * Set under the class lock by the first initSystemProperties call and never reset, so the
     * reflective lookups run at most once, even when they fail.
     */
    public static boolean initialized;

    /**
     * Each cached Method stays null when its lookup failed, and every getter below then returns
     * its default instead of invoking it.
     */
    public static Method getMethod;

    public static Method getStringMethod;

    public static Method getIntMethod;

    public static Method getBooleanMethod;

    /**
     * Shared instance for use as a ValueParser.
     */
    public static final StorageUtils2 INSTANCE = new StorageUtils2();

    /**
     * Looks the flag up by name in the framework's resources, then reads it through the app
     * context's resources. Returns null when the identifier is 0 (flag absent) or any step throws,
     * so callers can tell "absent" apart from false.
     */
    public static Boolean readMoveAppsToSdConfig(CoreApp context) {
        try {
            Resources systemResources = ResourcesHolder.getSystemResources();
            int id = systemResources.getIdentifier("config_move_apps_to_sd_card", "bool", "android");
            if (id != 0) {
                return context.getResources().getBoolean(id);
            }
        } catch (Throwable e) {
        }

        return null;
    }

    /**
     * A context without a Job counts as active, so code running outside any job is never treated
     * as cancelled.
     */
    public static final boolean isContextActive(CoroutineContext coroutineContext) {
        Job job = coroutineContext.get(Job.Key);
        if (job != null) {
            return job.isActive();
        } else {
            return true;
        }
    }

    /**
     * Reads a public static boolean field from a vendor config class by reflection. A missing
     * class, a missing field or any other throwable gives null, meaning "no answer here".
     */
    public static Boolean readLgeMoveSdcardFlag() {
        try {
            return (Boolean) Class.forName("com.lge.config.ConfigBuildFlags").getField("CAPP_MOVE_SDCARD").getBoolean(null);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Only bit 1 of flags is read: when it is set, the given context is ignored and the empty
     * context is used. The start mode is always DEFAULT. For example, flags 1 launches in the
     * scope's own context.
     */
    public static Job launchCoroutine(CoroutineScope coroutineScope, CoroutineContext coroutineContext, Function2 biFunc, int flags) {
        CoroutineContext context;
        if ((flags & 1) != 0) {
            context = EmptyCoroutineContext.INSTANCE;
        } else {
            context = coroutineContext;
        }

        return BuildersKt.launch(coroutineScope, context, CoroutineStart.DEFAULT, biFunc);
    }

    /**
     * Freezes a set made by Kotlin's set builder. An empty set is replaced by the shared empty
     * instance, so the result may not be the argument.
     */
    public static Set consumeBudget(Set set) {
        return SetsKt.build(set);
    }

    /**
     * Synchronized on the class so concurrent first callers do not race on the Method fields.
     * Because initialized is set before any lookup, a missing SystemProperties class leaves every
     * field null for the rest of the process.
     */
    public static void initSystemProperties() {
        synchronized(StorageUtils2.class) {
            if (!initialized) {
                initialized = true;
                Class systemPropertiesClass;
                try {
                    systemPropertiesClass = Class.forName("android.os.SystemProperties");
                } catch (ClassNotFoundException e) {
                    return;
                }

                // Each lookup has its own try, so one missing overload does not stop the others
                // from being cached. setAccessible is called right after each lookup.
                try {
                    getMethod = systemPropertiesClass.getMethod("get", String.class);
                    getMethod.setAccessible(true);
                } catch (Exception e) {
                }

                try {
                    getStringMethod = systemPropertiesClass.getMethod("get", String.class, String.class);
                    getStringMethod.setAccessible(true);
                } catch (Exception e) {
                }

                try {
                    getIntMethod = systemPropertiesClass.getMethod("getInt", String.class, int.class);
                    getIntMethod.setAccessible(true);
                } catch (Exception e) {
                }

                try {
                    Method getLongMethod = systemPropertiesClass.getMethod("getLong", String.class, long.class);
                    getLongMethod.setAccessible(true);
                } catch (Exception e) {
                }

                try {
                    getBooleanMethod = systemPropertiesClass.getMethod("getBoolean", String.class, boolean.class);
                    getBooleanMethod.setAccessible(true);
                } catch (Exception e) {
                }

                try {
                    Method setMethod = systemPropertiesClass.getMethod("set", String.class, String.class);
                    setMethod.setAccessible(true);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Unlike isContextActive, this throws the job's own CancellationException when the job is no
     * longer active, and returns quietly when there is no Job.
     */
    public static final void ensureActive(CoroutineContext coroutineContext) {
        Job job = coroutineContext.get(Job.Key);
        if (job != null && !job.isActive()) {
            throw job.getCancellationException();
        }
    }

    /**
     * Prefers the writable portable volume's numeric state, mapped to the platform's state names.
     * Without such a volume on emulated, non-removable storage, it asks the environment about the
     * storage path's directory. Otherwise it uses the primary external storage state. Any failing
     * environment call leaves "unknown".
     */
    public static String getVolumeState() {
        VolumeInfo volume = getWritableVolume();
        String state = "unknown";
        if (volume != null) {
            // State codes without a case, such as 4, keep the value "unknown".
            switch (volume.getState()) {
                case 0:
                    state = "unmounted";
                    break;
                case 1:
                    state = "checking";
                    break;
                case 2:
                    state = "mounted";
                    break;
                case 3:
                    state = "mounted_ro";
                    break;
                case 5:
                    state = "ejecting";
                    break;
                case 6:
                    state = "unmountable";
                    break;
                case 7:
                    state = "removed";
                    break;
                case 8:
                    state = "bad_removal";
                    break;
                default:
                    break;
            }
        } else if (StorageUtils.isExternalStorageEmulated() && !Environment.isExternalStorageRemovable()) {
            String storagePath = getStoragePath(false);
            if (storagePath != null) {
                File dir = new File(storagePath);

                try {
                    state = Environment.getStorageState(dir);
                } catch (Throwable e) {
                }
            } else {
                // Reached only when no storage path could be found at all, so the emulated primary
                // storage is reported instead of a mounted state.
                state = "emulated";
            }
        } else {
            try {
                state = Environment.getExternalStorageState();
            } catch (Throwable e) {
            }
        }

        return state;
    }

    /**
     * With strict set, a volume whose directory does not exist on disk gives null, the same as
     * having no writable volume or no path.
     */
    public static String getPrimaryVolumePath(boolean strict) {
        VolumeInfo primaryVolume = getWritableVolume();
        if (primaryVolume != null) {
            File dir = primaryVolume.getPath();
            if (dir != null) {
                if (strict && !dir.exists()) {
                    return null;
                } else {
                    String path = dir.getPath();
                    return path;
                }
            }
        }

        return null;
    }

    /**
     * The property value comes from the reflective two-argument get, which receives def as its own
     * default. def is also returned when the method was not found or invoking it threw.
     */
    public static String getSystemProperty(String key, String def) {
        initSystemProperties();
        if (getStringMethod == null) {
            return def;
        } else {
            try {
                String property = (String) getStringMethod.invoke(null, key, def);
                return property;
            } catch (Exception e) {
                return def;
            }
        }
    }

    /**
     * Returns false for a missing method, a failed call or a null result. Otherwise it returns the
     * property parsed by the platform with FALSE as the default.
     */
    public static boolean getSystemPropertyBoolean(String key) {
        boolean defaultValue = false;
        initSystemProperties();
        if (getBooleanMethod == null) {
            return defaultValue;
        } else {
            try {
                Boolean result = (Boolean) getBooleanMethod.invoke(null, key, Boolean.FALSE);
                if (result != null) {
                    defaultValue = result;
                }
            } catch (Exception e) {
            }

            return defaultValue;
        }
    }

    /**
     * Returns 0 both when the property is missing and when it cannot be read, so a stored 0 is
     * indistinguishable from "unknown".
     */
    public static int getSystemInt(String key) {
        initSystemProperties();
        if (getIntMethod == null) {
            return 0;
        } else {
            try {
                Integer result = (Integer) getIntMethod.invoke(null, key, 0);
                if (result != null) {
                    return result;
                }
            } catch (Exception e) {
            }
            return 0;
        }
    }

    /** Sums the values of all occupied slots of the map. */
    public static final long sumValues(MutableObjectLongMap mutableObjectLongMap) {
        long[] data = mutableObjectLongMap.values;
        long[] metadata = mutableObjectLongMap.metadata;
        long sum = 0L;
        // last is the index of the final metadata word scanned; the last array entry is never
        // read. An array with fewer than two words therefore sums to 0.
        int last = metadata.length - 2;
        if (last >= 0) {
            int i = 0;

            while(true) {
                long slot = metadata[i];
                // Masks out the top bit of each of the eight bytes. The test passes only when at
                // least one byte in the word is a full slot, so words with only empty or deleted
                // slots are skipped whole.
                if ((~slot << 7 & slot & -9187201950435737472L) != -9187201950435737472L) {
                    // For i below last, i - last is negative, its complement is non-negative and
                    // the shift gives 0, so eight slots are read. At i == last the shift gives 1,
                    // so only seven are read. For example, with last = 2, words 0 and 1 read eight
                    // slots and word 2 reads seven.
                    int bitOffset = 8 - (~(i - last) >>> 31);

                    for(int j = 0; j < bitOffset; ++j) {
                        // A control byte below 128 (top bit clear) marks a full slot. Slot j of
                        // word i maps to value index i*8 + j.
                        if ((slot & 255L) < 128L) {
                            sum += data[(i << 3) + j];
                        }

                        slot >>= 8;
                    }

                    // Only the final word has fewer than eight slots, so this returns after it.
                    if (bitOffset != 8) {
                        return sum;
                    }
                }

                if (i == last) {
                    return sum;
                }

                ++i;
            }
        } else {
            return sum;
        }
    }

    /**
     * A plain Job with no parent; cancelling one of its children cancels it and the other
     * children.
     */
    public static CompletableJob createEmpty() {
        return JobKt.Job(null);
    }

    /**
     * Tri-state answer: FALSE for excluded vendors or when no strict storage path exists, TRUE
     * when external storage is not emulated. Otherwise a vendor-specific reflective or property
     * check decides when it has an answer. As a last resort, storage info is parsed while the
     * volume is mounted, and null means undetermined.
     */
    public static Boolean isMoveAppsAllowed() {
        String manufacturer = Build.MANUFACTURER.toLowerCase();
        if (!DeviceChecks.isMiui() && !DeviceChecks.isOppo() && !DeviceChecks.isOnePlus() && !DeviceChecks.isVivo() && !"meizu".equals(manufacturer)) {
            if (!StorageUtils.isExternalStorageEmulated()) {
                return Boolean.TRUE;
            }
            if (TextUtils.isEmpty(getStoragePath(true))) {
                return Boolean.FALSE;
            }
            if ("samsung".equals(manufacturer)) {
                Random random = CoreApp.RANDOM;
                Boolean stateObj = isSdMoveAllowedByEnterprise((CoreApp) BaseApplication.getInstance());
                if (stateObj != null) {
                    return stateObj;
                }
            } else if ("asus".equals(manufacturer)) {
                // The key is first read with a null default only to test whether it exists, so an
                // absent key falls through to the later checks instead of reading as false.
                if (getSystemProperty("ro.bsp.app2sd", null) != null) {
                    return getSystemPropertyBoolean("ro.bsp.app2sd");
                }
            } else if ("lge".equals(manufacturer)) {
                Boolean stateObj = readLgeMoveSdcardFlag();
                if (stateObj != null) {
                    return stateObj;
                }
            } else if ("htc".equals(manufacturer)) {
                if (getSystemProperty("ro.storage_structure", null) != null) {
                    // The storage-structure property must equal exactly 10 for moving to be
                    // allowed; any other stored value gives FALSE.
                    return getSystemInt("ro.storage_structure") == 10;
                }
            } else if ("sony".equals(manufacturer)) {
                Random random = CoreApp.RANDOM;
                Boolean stateObj = readMoveAppsToSdConfig((CoreApp) BaseApplication.getInstance());
                if (stateObj != null) {
                    return stateObj;
                }
            }

            // Reached when no vendor check gave an answer. The parsed storage info is used only on
            // a mounted volume, and its first element holds the Boolean answer.
            if ("mounted".equals(getVolumeState())) {
                Object[] storageInfo = StorageUtils.parseStorageInfo();
                if (storageInfo != null) {
                    return (Boolean) storageInfo[0];
                }
            }

            return null;
        }

        return Boolean.FALSE;
    }

    /**
     * Linear scan; an empty array gives false.
     */
    public static boolean containsInt(int[] ints, int n) {
        for (int element : ints) {
            if (element == n) {
                return true;
            }
        }

        return false;
    }

    /**
     * Does nothing when the context has no Job. A null cause lets the job build its default
     * cancellation exception.
     */
    public static final void cancelJob(CoroutineContext coroutineContext, CancellationException cancel) {
        Job job = coroutineContext.get(Job.Key);
        if (job != null) {
            job.cancel(cancel);
        }
    }

    /**
     * Identity comparison with the CLOSED sentinel. Any other object is cast, so a value of
     * another type fails with ClassCastException, not IllegalStateException.
     */
    public static final RefCountedNode requireSegment(Object obj) {
        if (obj == Base64Encoder.CLOSED) {
            throw new IllegalStateException("Does not contain segment".toString());
        } else {
            return (RefCountedNode) obj;
        }
    }

    public static final boolean isClosedSegment(Object obj) {
        return obj == Base64Encoder.CLOSED;
    }

    public static boolean isWhitespaceOrSpace(char ch) {
        return Character.isWhitespace(ch) || Character.isSpaceChar(ch);
    }

    /**
     * With ignoreCase set, the characters are upper-cased and compared, then their upper forms are
     * lower-cased and compared too, to catch letters whose upper forms differ but whose lower
     * forms match. For example, 'a' and 'A' match at the first step.
     */
    public static final boolean equalsIgnoreCase(char ch1, char ch2, boolean ignoreCase) {
        if (ch1 == ch2) {
            return true;
        } else if (!ignoreCase) {
            return false;
        } else {
            char uch1 = Character.toUpperCase(ch1);
            char uch2 = Character.toUpperCase(ch2);
            return uch1 == uch2 || Character.toLowerCase(uch1) == Character.toLowerCase(uch2);
        }
    }

    /**
     * Maps each primitive class to its wrapper, for example int to Integer and void to Void.
     * Classes that are not primitive are returned unchanged.
     */
    public static final Class wrapPrimitiveClass(kotlin.reflect.KClass kClass) {
        Class clazz = ((ClassProvider) kClass).getProvidedClass();
        if (!clazz.isPrimitive()) {
            return clazz;
        }
        switch (clazz.getName()) {
            case "double":
                clazz = Double.class;
                break;
            case "int":
                clazz = Integer.class;
                break;
            case "byte":
                clazz = Byte.class;
                break;
            case "char":
                clazz = Character.class;
                break;
            case "long":
                clazz = Long.class;
                break;
            case "void":
                clazz = Void.class;
                break;
            case "boolean":
                clazz = Boolean.class;
                break;
            case "float":
                clazz = Float.class;
                break;
            case "short":
                clazz = Short.class;
                break;
            default:
                break;
        }
        return clazz;
    }

    /**
     * Like isMoveAppsAllowed but with a vendor list tested by manufacturer string, an extra TRUE
     * when the primary external storage is removable, and no mounted-state fallback. When no
     * vendor check answers, it returns null directly.
     */
    public static Boolean isMoveAppsAllowedLegacy() {
        String manufacturer = Build.MANUFACTURER.toLowerCase();
        if (!DeviceChecks.isMiui() && !"oppo".equals(manufacturer) && !"meizu".equals(manufacturer) && !"vivo".equals(manufacturer) && !"oneplus".equals(manufacturer) && !"realme".equals(manufacturer)) {
            if (!StorageUtils.isExternalStorageEmulated()) {
                return Boolean.TRUE;
            }
            if (Environment.isExternalStorageRemovable()) {
                return Boolean.TRUE;
            }
            if (TextUtils.isEmpty(getStoragePath(true))) {
                return Boolean.FALSE;
            }
            if ("samsung".equals(manufacturer)) {
                Random random = CoreApp.RANDOM;
                Boolean stateObj = isSdMoveAllowedByEnterprise((CoreApp) BaseApplication.getInstance());
                if (stateObj != null) {
                    return stateObj;
                }
            } else if ("asus".equals(manufacturer)) {
                if (getSystemProperty("ro.bsp.app2sd", null) != null) {
                    return getSystemPropertyBoolean("ro.bsp.app2sd");
                }
            } else if ("lge".equals(manufacturer)) {
                Boolean stateObj = readLgeMoveSdcardFlag();
                if (stateObj != null) {
                    return stateObj;
                }
            } else if ("htc".equals(manufacturer)) {
                if (getSystemProperty("ro.storage_structure", null) != null) {
                    return getSystemInt("ro.storage_structure") == 10;
                }
            } else if ("sony".equals(manufacturer)) {
                Random random = CoreApp.RANDOM;
                Boolean stateObj = readMoveAppsToSdConfig((CoreApp) BaseApplication.getInstance());
                if (stateObj != null) {
                    return stateObj;
                }
            }

            return null;
        }

        return Boolean.FALSE;
    }

    /** Runs the block on an event loop of the current thread and waits for its result. */
    public static final Object runBlocking(CoroutineContext context, Function2 biFunc) {
        // The catch keeps any exception from the block, checked or not, and throws the same object
        // unchanged through rethrowUnchecked, so callers need no throws clause.
        try {
            return BuildersKt.runBlocking(context, biFunc);
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Same as runBlocking with no extra context elements.
     */
    public static Object runBlockingDefault(Function2 biFunc) {
        return runBlocking(EmptyCoroutineContext.INSTANCE, biFunc);
    }

    /** Decodes the string and XORs the result with the bytes of the key. */
    public static String xorWithKey(String str, String key) {
        try {
            byte[] arrayOfBytes1 = str.getBytes();
            arrayOfBytes1 = StringDecoder.decodeBytes(arrayOfBytes1, arrayOfBytes1.length, StringDecoder.DEFAULT_FLAGS);
            byte[] arrayOfBytes2 = key.getBytes();
            byte[] arrayOfBytes3 = new byte[arrayOfBytes1.length];
            // The key bytes repeat cyclically: byte j is XORed with key byte j modulo the key
            // length. A DecodeException from the decode step yields null instead of a string.
            for (int j = 0; j < arrayOfBytes1.length; j++) {
                arrayOfBytes3[j] = (byte)(arrayOfBytes1[j] ^ arrayOfBytes2[j % arrayOfBytes2.length]);
            }
            return new String(arrayOfBytes3);
        } catch (DecodeException e) {
            return null;
        }
    }

    /** Runs the block in the given context, switching dispatchers only when needed. */
    public static final Object runWithContext(Continuation continuation, CoroutineContext context, Function2 biFunc) {
        return BuildersKt.withContext(context, biFunc, continuation);
    }

    /** Encodes an int amount as a duration value. */
    public static final long encodeDuration(int value, TimeScale unit) {
        long encoded;
        if (unit.compareTo(TimeScale.SECONDS) <= 0) {
            encoded = TimeScale.NANOSECONDS.timeUnit.convert(value, unit.timeUnit) << 1;
        } else {
            encoded = saturatedNanos(value, unit);
        }
        return encoded;
    }

    /**
     * Encodes the amount as nanoseconds with a clear low bit when it fits, otherwise as
     * clamped milliseconds with the low bit set.
     */
    public static final long saturatedNanos(long value, TimeScale unit) {
        TimeScale nanoseconds = TimeScale.NANOSECONDS;
        // Converts the encoding's nanosecond bound into the caller's unit, giving the symmetric
        // range of values that can still be stored as nanoseconds.
        long maxInUnit = unit.timeUnit.convert(4611686018426999999L, nanoseconds.timeUnit);
        long minInUnit;
        LongRange bounds = new LongRange(minInUnit = -maxInUnit, maxInUnit);
        TimeUnit timeUnit = unit.timeUnit;
        if (minInUnit <= value && value <= bounds.getLast()) {
            long encoded = nanoseconds.timeUnit.convert(value, timeUnit) << 1;
            return encoded;
        }
        // Amounts outside the range are stored as milliseconds, clamped to the millisecond bounds
        // before the shift. The added 1 sets the low bit that marks the millisecond form.
        long encoded = (LongMath.clampLong(TimeScale.MILLISECONDS.timeUnit.convert(value, timeUnit), -4611686018427387903L, 4611686018427387903L) << 1)
                + 1L;
        return encoded;
    }

    /**
     * Reflectively obtains the restriction policy from the enterprise_policy system service and
     * calls isSDCardMoveAllowed with false. Null means the service, the policy or a Boolean result
     * was missing, or a reflective step threw.
     */
    public static Boolean isSdMoveAllowedByEnterprise(CoreApp context) {
        String managerClassName = "android.app.enterprise.EnterpriseDeviceManager";
        String policyClassName = "android.app.enterprise.RestrictionPolicy";
        String serviceName = "enterprise_policy";

        try {
            Class edmClass = Class.forName(managerClassName);
            Class rpClass = Class.forName(policyClassName);
            Object edmService = context.getSystemService(serviceName);
            if (edmService == null) {
                return null;
            } else {
                Method getRestrictionPolicy = edmClass.getDeclaredMethod("getRestrictionPolicy");
                Object policyObject = getRestrictionPolicy.invoke(edmService);
                if (policyObject == null) {
                    return null;
                } else {
                    Method allowMethod = rpClass.getDeclaredMethod("isSDCardMoveAllowed", boolean.class);
                    Object result = allowMethod.invoke(policyObject, Boolean.FALSE);
                    if (result instanceof Boolean) {
                        return (Boolean)result;
                    } else {
                        return null;
                    }
                }
            }
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Finds the child position by equals against each of the parent's children. Returns -1 when
     * there is no parent, no child matches or a call throws.
     */
    public static int indexInParent(AccessibilityNodeInfo node) {
        try {
            AccessibilityNodeInfo parent = node.getParent();
            if (parent != null) {
                int count = parent.getChildCount();

                for(int i = 0; i < count; ++i) {
                    AccessibilityNodeInfo child = parent.getChild(i);
                    if (child != null && child.equals(node)) {
                        return i;
                    }
                }
            }
        } catch (Exception e) {
        }

        return -1;
    }

    /**
     * A supervisor job: a failing child does not cancel its siblings or the supervisor itself.
     */
    public static CompletableJob createEmptyHolder() {
        return SupervisorKt.SupervisorJob(null);
    }

    /**
     * Emits two upper-case hex digits per byte, high nibble first. Masking with 240 after sign
     * extension keeps the index in 0..15, so -1 becomes "FF". Null and empty input both give an
     * empty string.
     */
    public static String toHex(byte[] data) {
        if (data == null) {
            return "";
        } else {
            char[] hexChar = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
            int length = data.length;
            if (length > 0) {
                StringBuilder builder = new StringBuilder(length * 2);

                for (byte b : data) {
                    builder.append(hexChar[(byte)((b & 240) >> 4)]);
                    builder.append(hexChar[(byte)(b & 15)]);
                }

                return builder.toString();
            } else {
                return "";
            }
        }
    }

    /**
     * Null or empty data gives null. If the digest cannot be computed, the array's hash code is
     * formatted as zero-padded hex, 32 digits, to keep the output's length.
     */
    public static String md5Hex(byte[] data) {
        String result;
        if (data != null && data.length > 0) {
            try {
                result = toHex(MessageDigest.getInstance("MD5").digest(data));
            } catch (Exception e) {
                result = String.format(Locale.US, "%032X", Arrays.hashCode(data));
            }
        } else {
            result = null;
        }
        return result;
    }

    /**
     * Converts with the platform default charset before hashing, so the same text can hash
     * differently across charsets.
     */
    public static String md5OfString(String data) {
        if (data != null && data.length() > 0) {
            byte[] bytesVar = data.getBytes();
            return md5Hex(bytesVar);
        }
        return null;
    }

    /**
     * Same pattern as md5Hex, with a 40-digit padded fallback to match SHA-1's hex length.
     */
    public static String sha1Hex(byte[] data) {
        String result;
        if (data != null && data.length > 0) {
            try {
                result = toHex(MessageDigest.getInstance("SHA-1").digest(data));
            } catch (Exception e) {
                result = String.format(Locale.US, "%040X", Arrays.hashCode(data));
            }
        } else {
            result = null;
        }
        return result;
    }

    /**
     * Splits the raw query on & and each pair on =, URL-decoding both parts as UTF-8. For example,
     * "a=1&b" puts a mapped to "1" and b mapped to null. "a=" also gives a null value, because
     * split drops the trailing empty string. "a=1=2" throws IllegalArgumentException, and entries
     * put before it stay in the map.
     */
    public static void parseQueryParameters(URI uri, HashMap map) {
        String rawQuery = uri.getRawQuery();
        if (rawQuery == null) {
            return;
        }
        Scanner scanner = new Scanner(rawQuery);
        scanner.useDelimiter("&");
        try {
            while (scanner.hasNext()) {
                String[] pair = scanner.next().split("=");
                String value;
                if (pair.length == 1) {
                    value = null;
                } else {
                    if (pair.length != 2) {
                        throw new IllegalArgumentException("query parameter invalid");
                    }
                    value = URLDecoder.decode(pair[1], "UTF-8");
                }
                map.put(URLDecoder.decode(pair[0], "UTF-8"), value);
            }
        } catch (UnsupportedEncodingException e) {
        }
    }

    /**
     * Orders null before any value. The same reference, including two nulls, compares as 0 without
     * calling compareTo.
     */
    public static int compareNullable(Comparable first, Comparable second) {
        if (first == second) {
            return 0;
        }
        if (first == null) {
            return -1;
        }
        if (second == null) {
            return 1;
        }
        return first.compareTo(second);
    }

    /**
     * A fresh Formatter per call, so results are not shared between calls. The locale comes from
     * the caller, not the context.
     */
    public static String formatDateRange(Context context, Locale locale, long startMillis, long endMillis, int flags) {
        return DateUtils.formatDateRange(context, new Formatter(new StringBuilder(50), locale), startMillis, endMillis, flags).toString();
    }

    /**
     * The package's folder on the main external storage, Android/data/<package>; null when
     * mustExist is set and there is no such folder.
     */
    public static File getMainExtFilesDir(String packageName, boolean mustExist) {
        File dir = new File(Environment.getExternalStorageDirectory(), "Android/data/" + packageName);
        return !mustExist || dir.isDirectory() ? dir : null;
    }

    /** The package's OBB folder on the main external storage, Android/obb/<package>. */
    public static File getMainObbPath(String packageName) {
        return new File(Environment.getExternalStorageDirectory(), "Android/obb/" + packageName);
    }

    /**
     * Uses the writable portable volume if there is one. Otherwise it scans all volumes for a
     * public, visible, writable one on an SD or USB disk. The description is upper-cased in the
     * default locale, and when allowEmpty is false an empty or missing name becomes the app's
     * empty-name string.
     */
    public static String getSdCardName(Context context, boolean allowEmpty) {
        VolumeInfo volume = getWritableVolume();
        String name = null;
        if (volume == null) {
            Random random = CoreApp.RANDOM;
            StorageManager storageManager = (StorageManager) ((CoreApp) BaseApplication.getInstance()).getSystemService(Context.STORAGE_SERVICE);
            Iterator<VolumeInfo> iterator = StorageVolumes.getVolumes(storageManager).iterator();

            while(true) {
                if (!iterator.hasNext()) {
                    // Clears volume so that a fully scanned list without a match leaves no
                    // leftover candidate from the last iteration.
                    volume = null;
                    break;
                }

                volume = iterator.next();
                if (volume.getType() == VolumeInfo.TYPE_PUBLIC && volume.isVisible() && volume.isMountedWritable()) {
                    DiskInfo disk = volume.getDisk();
                    if (disk != null && (disk.isSd() || disk.isUsb())) {
                        break;
                    }
                }
            }
        }
        if (volume != null) {
            StorageManager sm = (StorageManager)context.getSystemService(Context.STORAGE_SERVICE);
            name = StorageVolumes.getVolumeDescription(sm, volume);
            if (name != null) {
                name = name.toUpperCase(Locale.getDefault());
            }
        }
        return !allowEmpty && TextUtils.isEmpty(name) ? context.getString(R.string.empty) : name;
    }

    /**
     * Returns the first portable volume, in the order the helper lists them, that is mounted
     * writable, or null when none is.
     */
    public static VolumeInfo getWritableVolume() {
        Random random = CoreApp.RANDOM;
        StorageManager sm = (StorageManager) ((CoreApp) BaseApplication.getInstance()).getSystemService(Context.STORAGE_SERVICE);
        for (VolumeInfo volume : (ArrayList<VolumeInfo>) StorageVolumes.getPortableVolumes(sm)) {
            if (volume.isMountedWritable()) {
                return volume;
            }
        }
        return null;
    }

    /**
     * Prefers getStorageIdentity. Otherwise it falls back to the filesystem UUID of the first
     * visible, writable volume of type 0 on an SD disk, and null when there is none.
     */
    public static String getStorageUuid() {
        String storage = getStorageIdentity();
        if (storage != null) {
            return storage;
        }
        Random random = CoreApp.RANDOM;
        StorageManager sm = (StorageManager) ((CoreApp) BaseApplication.getInstance()).getSystemService(Context.STORAGE_SERVICE);

        for (VolumeInfo volume : StorageVolumes.getVolumes(sm)) {
            if (volume.getType() == 0 && volume.isVisible() && volume.isMountedWritable()) {
                DiskInfo disk = volume.getDisk();
                if (disk != null && disk.isSd()) {
                    return volume.getFsUuid();
                }
            }
        }

        return null;
    }

    /**
     * Gives fixed labels for the private volume and the primary physical volume, and the
     * filesystem UUID, which may itself be null, for other volumes.
     */
    public static String getStorageIdentity() {
        VolumeInfo storage = getWritableVolume();
        if (storage != null) {
            if ("private".equals(storage.getId())) {
                return "private_internal";
            } else {
                return storage.isPrimaryPhysical() ? "primary_physical" : storage.getFsUuid();
            }
        } else {
            return null;
        }
    }

    /**
     * Tries the writable volume's path first, then the secondary storage path on emulated,
     * non-removable storage, and otherwise the external storage directory. strict is passed on to
     * the first two steps only.
     */
    public static String getStoragePath(boolean strict) {
        String path = getPrimaryVolumePath(strict);
        if (path != null) {
            return path;
        } else if (StorageUtils.isExternalStorageEmulated() && !Environment.isExternalStorageRemovable()) {
            return StorageUtils.getSecondaryStoragePath(strict);
        } else {
            File dir = StorageUtils.getExternalStorageDir();
            return dir == null ? null : dir.getPath();
        }
    }

    /**
     * Bit 1 of flags replaces the context with the empty one and bit 2 replaces the start mode
     * with DEFAULT. For example, flags 3 ignores both arguments, and flags 0 uses them as given.
     */
    public static Deferred asyncCoroutine(CoroutineScope coroutineScope, CoroutineContext coroutineContext, CoroutineStart coroutineStart, Function2 biFunc, int flags) {
        if ((flags & 1) != 0) {
            coroutineContext = EmptyCoroutineContext.INSTANCE;
        }
        if ((flags & 2) != 0) {
            coroutineStart = CoroutineStart.DEFAULT;
        }
        return BuildersKt.async(coroutineScope, coroutineContext, coroutineStart, biFunc);
    }

    /**
     * Each platform handler runs in turn. When one throws, the error is sent to the current
     * thread's uncaught handler, wrapped with the original as suppressed unless the handler
     * rethrew the same object, and the loop goes on. Finally, the context is attached as a
     * suppressed diagnostic and the original exception goes to the uncaught handler.
     */
    public static final void handleCoroutineException(CoroutineContext context, Throwable exception) {
        for (CoroutineExceptionHandler handler : CoroutineExceptionHandlerImplKt.getPlatformExceptionHandlers()) {
            try {
                handler.handleException(context, exception);
            } catch (Throwable handlerError) {
                Throwable reported;
                if (exception == handlerError) {
                    reported = exception;
                } else {
                    reported = new RuntimeException("Exception while trying to handle coroutine exception", handlerError);
                    CoroutineUtils.addSuppressedException(reported, exception);
                }
                Thread thread = Thread.currentThread();
                thread.getUncaughtExceptionHandler().uncaughtException(thread, reported);
            }
        }
        try {
            CoroutineUtils.addSuppressedException(exception, new DiagnosticCoroutineContextException(context));
        } catch (Throwable e) {
        }
        Thread thread = Thread.currentThread();
        thread.getUncaughtExceptionHandler().uncaughtException(thread, exception);
    }

    /**
     * Opens a chooser for a plain-text share carrying the app name as subject and a store link
     * built from the package name. When no activity can take it, a dialog is shown instead. The
     * share is recorded in either case.
     */
    public static void shareApp(FragmentActivity activity, int requestCode) {
        String subject = activity.getString(R.string.app_name);
        Random random = CoreApp.RANDOM;
        String message = activity.getString(R.string.share_message, ((CoreApp) BaseApplication.getInstance()).getDisplayName(),
                "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        activity.getString(R.string.dynamic_share_link_name, ((CoreApp) BaseApplication.getInstance()).getDisplayName());
        try {
            Intent sendIntent = new Intent("android.intent.action.SEND");
            sendIntent.putExtra("android.intent.extra.SUBJECT", subject);
            sendIntent.putExtra("android.intent.extra.TEXT", message);
            sendIntent.setType("text/plain");
            activity.startActivityForResult(Intent.createChooser(sendIntent, activity.getString(R.string.share_dialog_title)), requestCode);
        } catch (ActivityNotFoundException e) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(R.string.error_no_app_found);
            builder.setPositiveButton(R.string.ok, null);
            builder.show();
        }
        UsageTracker.getInstance().recordShare(activity);
    }

    /**
     * Calls equals on n, not on the items. An empty or null array gives false.
     */
    public static boolean containsElement(Object[] items, Object n) {
        if (items != null && items.length != 0) {
            for (Object item : items) {
                if (n.equals(item)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Creates the coroutine for the block with the receiver and completion, then starts it by
     * resuming it with Unit. If starting throws, the completion is first resumed with the failure
     * and then the throwable is thrown on to the caller.
     */
    public static void resumeWithException(BiFunc biFunc, AbstractCoroutine receiver, AbstractCoroutine completion) {
        try {
            CoroutineUtils.resumeCoroutine(CoroutineUtils.unwrapIntercepted(CoroutineUtils.createCoroutine(receiver, completion, biFunc)), Unit.INSTANCE, null);
            return;
        } catch (Throwable e) {
            completion.resumeWith(ResultKt.createFailure(e));
            throw e;
        }
    }

    @Override
    public Object parse(JsonReader r, float f) throws IOException {
        int iround = Math.round(JsonParsers.parseFloat(r) * f);
        return iround;
    }

    /**
     * Always throws. The unchecked cast to the type variable lets a checked throwable leave
     * without being declared, and the return type only lets callers write "throw
     * rethrowUnchecked(...)".
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
