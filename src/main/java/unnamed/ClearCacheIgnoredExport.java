/*
 * Suspend-lambda body that writes the package names of ignored apps to clear_cache_ignored.csv
 * inside a log export location. invoke makes a new instance through create and runs invokeSuspend,
 * which gets the export location, writes a "created by" row, a version row and a header row, then
 * one row per package. IOExceptions are logged rather than thrown. The caller gets the export
 * location back, or null when none could be obtained.
 */
package unnamed;

import android.content.Context;
import android.text.format.DateUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;
import java.util.Random;

import kotlin.ResultKt;
import kotlin.collections.SetsKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.lorsaza.gphone.app2sd.ClearCache.ClearCacheIgnoredExport$_Execute$2", f = "ClearCacheIgnoredExport.kt", l = {}, m = "invokeSuspend")
public final class ClearCacheIgnoredExport extends SuspendLambda implements Function2<Object, Object, Object> {

    public final Context context;

    public final FlagConstants flagConstants;

    public ClearCacheIgnoredExport(Context context, FlagConstants flagConstants, Continuation<? super ClearCacheIgnoredExport> continuation) {
        // Arity 2 matches the Function2 interface, and the continuation is the one the coroutine
        // machinery passes in.
        super(2, (Continuation) continuation);
        this.context = context;
        this.flagConstants = flagConstants;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Each call runs on a fresh instance, so separate invocations share no lambda state, only
        // the captured context and flagConstants.
        return ((ClearCacheIgnoredExport) (Object) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object p1, Continuation<?> continuation) {
        // The scope argument p1 is not kept. Only the captured context and flagConstants are
        // copied into the new lambda.
        return (Continuation<Unit>) (Continuation) new ClearCacheIgnoredExport(this.context, this.flagConstants, (Continuation) continuation);
    }

    @Override
    public final Object invokeSuspend(Object p1) {
        // If the resumed result carries a failure, it is rethrown before any work is done.
        ResultKt.throwOnFailure(p1);
        LogBuffer.clear();
        Context context = this.context;
        AppDataSource exportLog = LogBuffer.exportLog(context, "_ClearCacheIgnored_", false);
        // Without an export location, nothing is written and the method returns null.
        if (exportLog != null) {
            Collection<String> ignoredApps = IgnoredApps.getIgnoredApps();
            // A null ignored set becomes empty, so the file still gets its three leading rows.
            if (ignoredApps == null) ignoredApps = SetsKt.emptySet();
            this.flagConstants.getClass();
            try {
                LogBuffer.clear();
                DocumentNode lookupApp = exportLog.lookupApp("clear_cache_ignored.csv");
                if (lookupApp != null) {
                    // A null lookup result goes to the else branch, whose IOException is caught
                    // below, so the caller still receives the export location.
                    OutputStream outputStream = lookupApp.openOutputStream2(context);
                    // OutputStreamWriter with no charset argument encodes with the platform
                    // default.
                    CsvWriter csvWriter = new CsvWriter(new OutputStreamWriter(outputStream));
                    try {
                    String formatDateTime = DateUtils.formatDateTime(context, System.currentTimeMillis(), 23);
                    // A one-element array is reused for every row, so each CSV row has exactly one
                    // column.
                    String[] strArr = new String[1];
                    Object[] Oo = new Object[2];
                    Random random = CoreApp.RANDOM;
                    Oo[0] = ((CoreApp) BaseApplication.getInstance()).getDisplayName();
                    Oo[1] = formatDateTime;
                    // The display name and formatted time fill the two %s slots, and the format
                    // uses the default locale.
                    strArr[0] = String.format("Created by %s on %s", Arrays.copyOf(Oo, 2));
                    csvWriter.write(strArr);
                    // Locale.US keeps the digits ASCII. "%s%d" with "version=" and 1 yields the
                    // row version=1.
                    strArr[0] = String.format(Locale.US, "%s%d", Arrays.copyOf(new Object[]{"version=", Integer.valueOf(1)}, 2));
                    csvWriter.write(strArr);
                    strArr[0] = "pkg_name";
                    csvWriter.write(strArr);
                    Iterator<String> iterator = ignoredApps.iterator();
                    while (iterator.hasNext()) {
                        strArr[0] = iterator.next();
                        csvWriter.write(strArr);
                    }
                    } finally {
                        // The writer is closed even if a write throws. That write's IOException
                        // still reaches the catch and is logged.
                        FileUtils.closeQuietly(csvWriter);
                    }
                } else {
                    throw new IOException("failed to create clear_cache_ignored.csv under " + exportLog.getSource());
                }
            } catch (IOException e) {
                LogBuffer.append2("ClearCacheIgnoredExport: exception=" + e);
            }
        } else {
            exportLog = null;
        }
        return exportLog;
    }
}
