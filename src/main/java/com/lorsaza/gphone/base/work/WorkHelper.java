/*
 * Static helpers that turn work-related data into text: filterPackages and firstPackageOrDefault
 * pick entries out of a set of strings, dumpWorkInfo appends timing lines for the string str to a
 * StringBuilder, and dataToJson serializes a WorkManager Data object into a prefixed JSON string.
 * firstPackageOrDefault builds on filterPackages, and the other methods share no state.
 * dumpWorkInfo and dataToJson catch every Throwable and rethrow it through sneakyThrow, so checked
 * exceptions such as JSONException escape them without being declared.
 */
package com.lorsaza.gphone.base.work;

import androidx.collection.MutableScatterSet;
import androidx.collection.ScatterSetKt;
import androidx.work.Data;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.Pair;
import kotlin.coroutines.EmptyCoroutineContext;
import unnamed.FirebaseComponents;
import unnamed.LogWriter;
import kotlin.collections.CollectionsKt;
import unnamed.StorageUtils2;
import unnamed.TimeFormatter;

public final class WorkHelper {
    /**
     * Returns the input set unchanged when it is empty. Otherwise it returns a new set built from
     * it, so the caller's set is never modified. In the first pass, entries longer than one
     * character that start with ":" are not passed to add.
     */
    public static Set filterPackages(Set set) {
        if (!set.isEmpty()) {
            MutableScatterSet mutableScatterSet = ScatterSetKt.mutableScatterSetOf();
            Iterator it = set.iterator();
            while (it.hasNext()) {
                String str = (String) it.next();
                // Example: {":", ":svc", "a.b"} keeps ":" and "a.b" and drops ":svc".
                if (str.length() <= 1 || !str.startsWith(":")) {
                    mutableScatterSet.add(str);
                }
            }
            // The prefix removal runs only when at least two entries survived the first pass. So
            // {"a.b", prefix + ".x"} gives {"a.b"}, while {prefix + ".x", ":c"} keeps the prefixed
            // entry because it is the only survivor.
            if (mutableScatterSet.getSize() > 1) {
                Iterator it2 = set.iterator();
                while (it2.hasNext()) {
                    String str2 = (String) it2.next();
                    if (str2.startsWith("com.lorsaza.gphone")) {
                        mutableScatterSet.remove(str2);
                    }
                }
            }
            set = mutableScatterSet.asSet();
        }
        return set;
    }

    public static void dumpWorkInfo(String str, StringBuilder sb) {
        try {
            // The block ignores its scope argument and calls getHistoricalEnqueueTimesSync with
            // str, passing on the continuation it receives.
            kotlin.jvm.functions.Function2<Object, Object, Object> block = (scope, completion) -> GetHistoricalEnqueueTimesCoroutineKt.getHistoricalEnqueueTimesSync(str, (kotlin.coroutines.Continuation) completion);
            EmptyCoroutineContext emptyContext = EmptyCoroutineContext.INSTANCE;
            // Whatever StorageUtils2.runBlocking returns for the block is cast to JSONArray, so a
            // result of any other type throws ClassCastException, which is rethrown.
            JSONArray jsonArray = (JSONArray) StorageUtils2.runBlocking(emptyContext, block);
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                // Each element is read with getLong, so a non-numeric element throws
                // JSONException; each label carries the zero-based index.
                LogWriter.appendEntry(sb, FirebaseComponents.concatInt("  enqueue #", i), TimeFormatter.formatTime(jsonArray.getLong(i)));
            }
            Pair pair2 = blWorkData.Data.INSTANCE.getHistoricalDoWorkTimesSync(str);
            List list = (List) pair2.getFirst();
            List list2 = (List) pair2.getSecond();
            int size = list.size();
            int size2 = list2.size();
            int max = Math.max(size, size2);
            for (int i2 = 0; i2 < max; i2++) {
                long j = 0;
                // The two lists are paired by index up to the longer one's length. A missing entry
                // becomes 0 and is printed as "nil", exactly like a stored 0.
                long longValue = i2 < size ? ((Number) list.get(i2)).longValue() : 0L;
                if (i2 < size2) {
                    j = ((Number) list2.get(i2)).longValue();
                }
                // A duration is computed only when both values are non-zero, and -1 marks it as
                // absent. Example: first [1000] and second [1250, 3000] give 250 at index 0 and -1
                // at index 1.
                long j2 = (longValue == 0 || j == 0) ? -1L : j - longValue;
                // A negative difference, where the second value is earlier than the first, is
                // treated like the -1 marker: the last three arguments become empty strings and no
                // duration is printed.
                LogWriter.appendFormatted(sb, FirebaseComponents.concatInt("  do work #", i2), new Object[]{longValue != 0 ? TimeFormatter.formatTime(longValue) : "nil", " -> ", j != 0 ? TimeFormatter.formatTime(j) : "nil", j2 >= 0 ? ", " : "", j2 >= 0 ? Long.valueOf(j2) : "", j2 >= 0 ? "ms" : ""});
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public static String firstPackageOrDefault(String str, Set set) {
        Set filterPackages = filterPackages(set);
        // Falls back to str when filtering leaves nothing, which includes an empty input set.
        // Otherwise it returns whichever element comes first in the filtered set's iteration.
        return !filterPackages.isEmpty() ? (String) CollectionsKt.first(filterPackages) : str;
    }

    public static java.lang.String dataToJson(androidx.work.Data data) {
        try {
            JSONObject jSONObject = new JSONObject();
            Iterator it = Collections.unmodifiableMap(data.getKeyValueMap()).entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                String str = (String) entry.getKey();
                Object value = entry.getValue();
                // Values of any other type, null included, are skipped and their key is never
                // written.
                if (value instanceof java.lang.String) {
                    jSONObject.put(str, value);
                } else {
                    if (value instanceof java.lang.Integer) {
                        jSONObject.put(str, ((Number) value).intValue());
                    } else {
                        if (value instanceof java.lang.Long) {
                            jSONObject.put(str, ((Number) value).longValue());
                        } else {
                            if (value instanceof java.lang.Float) {
                                jSONObject.put(str, ((Number) value).floatValue());
                            } else {
                                if (value instanceof java.lang.Double) {
                                    jSONObject.put(str, ((Number) value).doubleValue());
                                } else {
                                    if (value instanceof java.lang.Boolean) {
                                        jSONObject.put(str, ((Boolean) value).booleanValue());
                                    } else {
                                        if (value instanceof java.lang.Byte) {
                                            jSONObject.put(str, value);
                                        } else {
                                            if (value instanceof Object[]) {
                                                Object[] objArr = (Object[]) value;
                                                // Only arrays whose component type is one of these
                                                // seven become JSONArray values, built from the
                                                // array's elements. Other arrays are dropped.
                                                if (objArr instanceof java.lang.String[] || objArr instanceof java.lang.Integer[] || objArr instanceof java.lang.Long[] || objArr instanceof java.lang.Float[] || objArr instanceof java.lang.Double[] || objArr instanceof java.lang.Boolean[] || objArr instanceof java.lang.Byte[]) {
                                                    jSONObject.put(str, new JSONArray(value));
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // The ":ind:" prefix is placed before the object's JSON text. For example, a Data
            // holding one Long entry n = 5 yields ":ind:{"n":5}".
            return ":ind:" + jSONObject;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // 不声明地重新抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable propagates unchanged and unwrapped.
        // The RuntimeException return type only lets callers write throw sneakyThrow(th), so the
        // compiler sees the method end there.
        throw (T) thrown;
    }
}
