/*
 * Static helpers for the app's windows and system services, plus an ActivityMessageHandler that
 * finishes activities. The handler methods pull a binder token out of a message's object by
 * reflection and pass it to finishActivityToken, which calls the activity manager service
 * reflectively; all failures on that path are swallowed. Fragment commits are guarded by
 * isActivityUsable. App-op checks cache a reflected method in static fields. In this class the two
 * static calendars are touched only inside static synchronized methods. The remaining helpers
 * cover JSON string arrays, theme colors, LiveData and coroutine glue, and small collection
 * utilities.
 */
package unnamed;

import com.lorsaza.gphone.app2sd.R;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Color;
import android.os.IBinder;
import android.os.Message;
import android.text.format.DateFormat;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.SavedStateHandle;

import com.lorsaza.gphone.app2sd.wnd.PrefWnd;
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

import java.io.Closeable;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ExceptionsKt;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.Dispatchers;

public class CommonUtils implements ActivityMessageHandler {

    /**
     * Set on the first checkOpNoThrow call, before the lookup, so the reflective lookup runs at
     * most once even when it finds nothing; checkOpNoThrowMethod then stays null for good.
     */
    public static boolean checkOpResolved;

    public static Method checkOpNoThrowMethod;

    public static final MarkerSymbol NO_DECISION = new MarkerSymbol(5, "NO_DECISION");

    public static final MarkerSymbol NULL = new MarkerSymbol(5, "NULL");

    public static final MarkerSymbol UNINITIALIZED = new MarkerSymbol(5, "UNINITIALIZED");

    /**
     * Scratch calendars shared by formatTimeRange and formatDate. Both are created lazily and
     * reset with setTimeInMillis on each call, which is why those methods hold the class lock.
     */
    public static GregorianCalendar endCalendar = null;

    public static GregorianCalendar startCalendar = null;

    /**
     * Any failure, such as a null message object or an object with no field named arg1, is
     * swallowed and nothing is finished.
     */
    public static void finishFromArgs(Message msg) {
        try {
            Object event = msg.obj;
            Field field = event.getClass().getDeclaredField("arg1");
            field.setAccessible(true);
            finishActivityToken((IBinder) field.get(event));
        } catch (Throwable th) {
        }
    }

    // Asks the activity manager service to finish the activity with the given token.
    public static void finishActivityToken(IBinder token) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // Exceptions from the lookups or the call propagate to the caller; the message handlers
        // catch them.
        Object obj = ActivityManager.class.getDeclaredMethod("getService", new Class[0]).invoke(null, new Object[0]);
        Class<?> amCls = obj.getClass();
        Class<?>[] clsArr = new Class[4];
        clsArr[0] = IBinder.class;
        clsArr[1] = Integer.TYPE;
        clsArr[2] = Intent.class;
        clsArr[3] = Integer.TYPE;
        Method finishMtd = amCls.getDeclaredMethod("finishActivity", clsArr);
        finishMtd.setAccessible(true);
        finishMtd.invoke(obj, token, 0, null, 0);
    }

    /**
     * Returns the commit result, or -1 when the activity is judged unusable or commit throws; the
     * error is logged, not rethrown. A null activity counts as usable, so the commit is attempted.
     */
    public static int commitSafely(Activity activity, FragmentTransaction ft) {
        if (!isActivityUsable(activity)) {
            return -1;
        }
        try {
            return ft.commit();
        } catch (Throwable err) {
            AppBase.logError("Commit", err);
            return -1;
        }
    }

    /**
     * Values outside 0 to 3 are not rejected; 7, for example, gives "UNKNOWN(7)".
     */
    public static String opModeToString(int op) {
        switch (op) {
            case 0:
                return "MODE_ALLOWED";
            case 1:
                return "MODE_IGNORED";
            case 2:
                return "MODE_ERRORED";
            case 3:
                return "MODE_DEFAULT";
            default:
                return "UNKNOWN(" + op + ')';
        }
    }

    /**
     * The preference picks the dynamic or the fixed brand color, which is handed to
     * ThemeHelper.resolveColor as its default argument together with the colorPrimary attribute.
     */
    public static int getPrimaryColor(ContextWrapper ctx) {
        int getDefaultColor = ContextCompat.getColor(ctx, PrefWnd.isSystemColorsEnabled(ctx) ? R.color.brand_primary_dynamic_light : R.color.brand_primary_light);
        return ThemeHelper.resolveColor(ctx, R.attr.colorPrimary, getDefaultColor);
    }

    /**
     * Uses the locale's SHORT date style. With full_year true, or for a format that is not a
     * SimpleDateFormat, the format is returned as the locale gives it.
     */
    public static java.text.DateFormat getShortDateFormat(Locale locale, boolean full_year) {
        java.text.DateFormat fmt = java.text.DateFormat.getDateInstance(3, locale);
        if (!full_year) {
            if (fmt instanceof SimpleDateFormat) {
                SimpleDateFormat simple = (SimpleDateFormat) fmt;
                String pat = simple.toPattern();
                // The longest run is checked first because "yyyy".replace("yyy", "yy") would give
                // "yyy". For example, "M/d/yyyy" becomes "M/d/yy" and "d.M.y" becomes "d.M.yy"; a
                // pattern already using "yy" is left alone.
                if (pat.contains("yyyy")) {
                    pat = pat.replace("yyyy", "yy");
                } else if (pat.contains("yyy")) {
                    pat = pat.replace("yyy", "yy");
                } else if (!pat.contains("yy") && pat.contains("y")) {
                    pat = pat.replace("y", "yy");
                }
                simple.applyPattern(pat);
            }
        }
        return fmt;
    }

    /**
     * Returns null when the key is missing or not an array. Each element is read with optString,
     * so non-string elements are converted rather than rejected.
     */
    public static final String[] optStringArray(JSONObject json, String name) {
        JSONArray arr = json.optJSONArray(name);
        if (arr == null) {
            return null;
        }
        String[] s_arr = new String[arr.length()];
        for (int i = 0; i < s_arr.length; i++) {
            s_arr[i] = arr.optString(i);
        }
        return s_arr;
    }

    /**
     * Allowed once per builder: a builder whose result is already set throws
     * IllegalStateException. After complete() runs and the builder is marked finished, a builder
     * with count 0 is replaced by the shared EMPTY instance, so callers must use the returned
     * value.
     */
    public static FinishableBuilder finish(FinishableBuilder fb) {
        if (fb.result != null) {
            throw new IllegalStateException();
        }
        fb.complete();
        fb.finished = true;
        if (fb.count > 0) {
            return fb;
        }
        return FinishableBuilder.EMPTY;
    }

    /**
     * A null activity returns true. A blBaseGgFrgWnd window becomes unusable once it is invalid or
     * has saved its instance state, after which a fragment commit is not allowed. Other activities
     * defer to Base64Encoder.isAlive.
     */
    public static boolean isActivityUsable(Activity ctx) {
        if (ctx == null) {
            return true;
        }
        if (!(ctx instanceof blBaseGgFrgWnd)) {
            return Base64Encoder.isAlive(ctx);
        }
        blBaseGgFrgWnd base = (blBaseGgFrgWnd) ctx;
        return (base.IsWndInvalid() || base.IsInstanceStateSaved()) ? false : true;
    }

    /**
     * Arrays.asList gives a fixed-size list backed by the varargs array; with no items, the shared
     * Kotlin empty list is returned instead.
     */
    public static List listOf(Object... items) {
        return items.length > 0 ? Arrays.asList(items) : CollectionsKt.emptyList();
    }

    /**
     * An empty list gives -1.
     */
    public static int lastIndex(List list) {
        return list.size() - 1;
    }


    /**
     * Uses the app locale from LocaleHelper. formatTimeRange takes the same class lock again,
     * which is harmless because Java monitors are reentrant.
     */
    public static String formatTime(Context context, long startTime, long endTime) {
        String s;
        synchronized (CommonUtils.class) {
            s = formatTimeRange(context, LocaleHelper.getAppLocale(), startTime, endTime);
        }
        return s;
    }

    /**
     * Grows a value that holds nothing, one item, or an ArrayList of items. For example, null plus
     * a gives a; a plus b gives a new list [a, b] with capacity 4; adding c to that list mutates
     * it in place and returns the same list. A lone item that is itself an ArrayList receives the
     * next item as an element.
     */
    public static final Object appendToList(Object current, Object item) {
        if (current == null) {
            current = item;
        } else if (current instanceof ArrayList) {
            ((ArrayList) current).add(item);
        } else {
            ArrayList list = new ArrayList<>(4);
            list.add(current);
            list.add(item);
            current = list;
        }
        return current;
    }

    /**
     * The arguments are reordered to the SavedStateProperty constructor's order: key, handle,
     * default.
     */
    public static final <T> SavedStateProperty<T> createSavedStateProperty(SavedStateHandle handle, T defaultValue, String key) {
        return new SavedStateProperty<>(key, handle, defaultValue);
    }

    // Calls AppOpsManager.checkOpNoThrow by reflection; 1 when the service is missing, 2 on failure.
    public static int checkOpNoThrow(int op, int uid, AppBase app, String packageName) {
        AppOpsManager systemService = (AppOpsManager) app.getSystemService("appops");
        if (systemService == null) {
            return 1;
        }
        if (!checkOpResolved) {
            checkOpResolved = true;
            // Without app-ops support the cached method stays null, so every later call returns 2.
            if (!PlatformCheck.hasAppOps()) {
                checkOpNoThrowMethod = null;
            } else {
                try {
                    Class[] cs = new Class[3];
                    cs[1] = cs[0] = int.class;
                    cs[2] = String.class;
                    PlatformCheck.ensureInitialized();
                    AppOpsManager.class.getMethod("checkOp", cs);
                } catch (NoSuchMethodException e) {
                }
                try {
                    Class[] cs = new Class[3];
                    cs[1] = cs[0] = int.class;
                    cs[2] = String.class;
                    PlatformCheck.ensureInitialized();
                    checkOpNoThrowMethod = AppOpsManager.class.getMethod("checkOpNoThrow", cs);
                } catch (NoSuchMethodException e) {
                    checkOpNoThrowMethod = null;
                }
            }
        }
        Method method = checkOpNoThrowMethod;
        if (method != null) {
            try {
                // The arguments follow the reflected signature (int op, int uid, String
                // packageName). A null result or any invocation error is reported as 2, the
                // MODE_ERRORED value in opModeToString.
                Integer integer = (Integer) method.invoke(systemService, op, uid, packageName);
                if (integer == null) {
                    return 2;
                }
                return integer;
            } catch (Exception e) {
                return 2;
            }
        }
        return 2;
    }

    // Same day: time only; same year: date range; otherwise short date.
    public static synchronized String formatTimeRange(Context context, Locale locale, long startTime, long endTime) {
        if (startCalendar == null) {
            startCalendar = new GregorianCalendar();
        }
        if (endCalendar == null) {
            endCalendar = new GregorianCalendar();
        }
        startCalendar.setTimeInMillis(startTime);
        endCalendar.setTimeInMillis(endTime);
        Format timeFormat;
        // In every branch only startTime is formatted; endTime only decides which branch runs. A
        // different year gives the short date with a two-digit year.
        if (startCalendar.get(1) == endCalendar.get(1)) {
            if (startCalendar.get(2) != endCalendar.get(2) || startCalendar.get(5) != endCalendar.get(5)) {
                return StorageUtils2.formatDateRange(context, locale, startTime, startTime, 526872);
            }
            timeFormat = DateFormat.getTimeFormat(context);
            if (timeFormat instanceof SimpleDateFormat) {
                // The system time pattern, which follows the user's 12/24-hour setting, is rebuilt
                // with the given locale so the text uses that locale rather than the default one.
                String pattern = ((SimpleDateFormat) timeFormat).toPattern();
                timeFormat = new SimpleDateFormat(pattern, locale);
            }
        } else {
            timeFormat = null;
        }
        return (timeFormat == null ? getShortDateFormat(locale, false) : timeFormat).format(Long.valueOf(startTime));
    }

    /**
     * For example, (3, 5) gives -1, (5, 5) gives 0 and (7, 5) gives 1. No subtraction is done, so
     * large values cannot overflow.
     */
    public static int compareLongs(long first, long second) {
        return first < second ? -1 : first == second ? 0 : 1;
    }

    /**
     * Always returns a new mutable ArrayList, unlike listOf.
     */
    public static ArrayList arrayListOf(Object... items) {
        return items.length == 0 ? new ArrayList<>() : new ArrayList<>(java.util.Arrays.asList(items));
    }

    public static final void putStringArray(JSONObject object, String key, String[] values) {
        try {
            // A null array is put as a null value, which org.json treats as removing the key. Any
            // error is logged, not thrown.
            if (values == null) {
                object.put(key, null);
            } else {
                object.put(key, new JSONArray(values));
            }
        } catch (Exception e) {
            AppBase.logError("failed to put string array to Json, key=".concat(key), e);
        }
    }

    public static void appendElement(StringBuilder builder, Object element, ValuePredicate transform) throws IOException {
        // A non-null transform takes precedence, and its result must be a CharSequence. A null
        // element is appended by StringBuilder as the text "null", and a Character goes in as a
        // single char.
        if (transform != null) {
            ((Appendable) builder).append((CharSequence) transform.invoke(element));
        } else if (element == null || element instanceof CharSequence) {
            ((Appendable) builder).append((CharSequence) element);
        } else if (element instanceof Character) {
            ((Appendable) builder).append(((Character) element).charValue());
        } else {
            ((Appendable) builder).append((CharSequence) String.valueOf(element));
        }
    }

    public static int getPrimaryDarkColor(Context context) {
        // Same selection as getPrimaryColor, with its own attribute and fallback colors given as
        // raw resource ids.
        return ThemeHelper.resolveColor(context, 2130968893, ContextCompat.getColor(context, PrefWnd.isSystemColorsEnabled(context) ? 2131100034 : 2131100027));
    }

    public static final Object resetToFalse(MutableLiveData data, Continuation continuation) {
        Boolean b = Boolean.FALSE;
        // Does nothing when the value is already FALSE. Otherwise LiveDataUpdateTask runs on the
        // main dispatcher through StorageUtils2.runWithContext. If that suspends, the
        // COROUTINE_SUSPENDED marker is passed back so the caller suspends too; otherwise Unit is
        // returned.
        if (!Intrinsics.areEqual(data.getValue(), b)) {
            Object o = StorageUtils2.runWithContext(continuation, Dispatchers.getMain(), new LiveDataUpdateTask(data, b, null));
            if (o == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                return o;
            }
            return Unit.INSTANCE;
        }
        return Unit.INSTANCE;
    }

    public static int getAccentColor(Context context) {
        return ThemeHelper.resolveColor(context, 2130968864, ContextCompat.getColor(context, PrefWnd.isSystemColorsEnabled(context) ? 2131100032 : 2131100025));
    }

    public static final boolean isCancellableMode(int mode) {
        return mode == 1 || mode == 2;
    }

    /**
     * The mediator re-publishes the source through a SourceObserver built around it, and it sees
     * updates only while it is itself observed.
     */
    public static final MediatorLiveData<Object> wrapLiveData(MutableLiveData data) {
        LiveData[] sources = {data};
        MediatorLiveData<Object> result = new MediatorLiveData<>();
        result.addSource(sources[0], new SourceObserver(result));
        return result;
    }

    public static final void closeFinally(Closeable closeable, Throwable cause) {
        try {
            if (closeable != null) {
                // Follows Kotlin's use{} closing rules. With no pending cause, a close failure
                // propagates. With a cause, the close failure is attached to it as suppressed and
                // swallowed, so the original error is the one seen.
                if (cause == null) {
                    closeable.close();
                } else {
                    try {
                        closeable.close();
                    } catch (Throwable closeException) {
                        ExceptionsKt.addSuppressed(cause, closeException);
                    }
                }
            }
        } catch (Throwable thrown) {
            // Lets checked exceptions such as IOException from close escape without being
            // declared.
            throw sneakyThrow(thrown);
        }
    }

    public static synchronized String formatDate(Context context, Locale locale, long time) {
        if (startCalendar == null) {
            startCalendar = new GregorianCalendar();
        }
        if (endCalendar == null) {
            endCalendar = new GregorianCalendar();
        }
        startCalendar.setTimeInMillis(time);
        // Only the year is compared, and against the current time. A date in the current year goes
        // to formatDateRange; any other year gets the short format with the full year kept.
        endCalendar.setTimeInMillis(System.currentTimeMillis());
        if (startCalendar.get(1) == endCalendar.get(1)) {
            return StorageUtils2.formatDateRange(context, locale, time, time, 524304);
        }
        return getShortDateFormat(locale, true).format(Long.valueOf(time));
    }


    // Keeps the RGB part and sets the alpha to a fifth of the original.
    public static int withLowAlpha(int color) {
        // For example, alpha 255 gives 255 * 0.2 + 0.5 = 51.5, truncated to 51 (0x33), so
        // 0xFF336699 becomes 0x33336699; adding 0.5 rounds to the nearest value.
        return color & 0xffffff | (int) (Color.alpha(color) * 0.2F + 0.5) << 24;
    }

    @Override
    public void finishLaunchedActivity(Message message) {
        try {
            Object obj = message.obj;
            // Unlike the other three handlers, this one reads the token from a field named token
            // rather than arg1; failures are swallowed the same way.
            Field declaredField = obj.getClass().getDeclaredField("token");
            declaredField.setAccessible(true);
            finishActivityToken((IBinder) declaredField.get(obj));
        } catch (Throwable e) {
        }
    }

    @Override
    public void finishStoppedActivity(Message message) {
        // Stopped, paused and resumed messages all go through the arg1 lookup.
        finishFromArgs(message);
    }

    @Override
    public void finishPausedActivity(Message message) {
        finishFromArgs(message);
    }

    @Override
    public void finishResumedActivity(Message message) {
        finishFromArgs(message);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so the cast never fails and the throwable leaves unchanged. The
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
