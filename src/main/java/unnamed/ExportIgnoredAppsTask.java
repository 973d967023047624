/*
 * Suspend block that exports a set of package names to move_apps_ignored.csv inside a folder
 * obtained from LogBuffer.exportLog. invoke builds a fresh copy through create and runs its
 * invokeSuspend at once with Unit. invokeSuspend writes a creation line, a version line, a
 * pkg_name header and one row per package, then returns the folder, or null when no folder was
 * obtained.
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
import java.util.Set;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.lorsaza.gphone.app2sd.MoveApps.MoveAppsIgnoredExport$_Execute$2", f = "MoveAppsIgnoredExport.kt", l = {}, m = "invokeSuspend")
public final class ExportIgnoredAppsTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;
    public final ChannelConstants exporter;
    public final Set<String> pkgNames;

    public ExportIgnoredAppsTask(Context context, ChannelConstants exporter, Set<String> pkgNames, Continuation<? super ExportIgnoredAppsTask> continuation) {
        super(2, (Continuation) continuation);
        this.context = context;
        this.exporter = exporter;
        this.pkgNames = pkgNames;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ExportIgnoredAppsTask) (Object) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        // The scope argument is ignored; only the captured context, exporter and package set are
        // carried into the new instance.
        return (Continuation<Unit>) (Continuation) new ExportIgnoredAppsTask(context, exporter, pkgNames, (Continuation) continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows when the block is resumed with a failure result, before any work is done.
        ResultKt.throwOnFailure(result);
        LogBuffer.clear();
        Context context = this.context;
        DocumentNode folder = (DocumentNode) LogBuffer.exportLog(context, "_MoveAppsIgnored_", false);
        // Without a folder nothing is written and null is returned.
        if (folder != null) {
            Collection collection = pkgNames;
            try {
                LogBuffer.clear();
                DocumentNode file = folder.lookupApp("move_apps_ignored.csv");
                if (file == null) {
                    // Thrown inside the try, so it is caught below and only logged; the method
                    // still returns the folder.
                    throw new IOException("failed to create move_apps_ignored.csv under " + folder.getSource());
                }
                OutputStream stream = file.openOutputStream2(context);
                CsvWriter writer = new CsvWriter(new OutputStreamWriter(stream));
                try {
                String date = DateUtils.formatDateTime(context, System.currentTimeMillis(), 23);
                String[] row = new String[1];
                Object[] args = new Object[2];
                Random random = CoreApp.RANDOM;
                args[0] = ((CoreApp) BaseApplication.getInstance()).getDisplayName();
                args[1] = date;
                // Formatted with the default locale, unlike the version row below, which pins
                // Locale.US.
                row[0] = String.format("Created by %s on %s", Arrays.copyOf(args, 2));
                writer.writeRow(row);
                row[0] = String.format(Locale.US, "%s%d", Arrays.copyOf(new Object[]{"version=", Integer.valueOf(1)}, 2));
                writer.writeRow(row);
                // pkgRow is overwritten for each package and written again, giving one
                // single-column row per name in the set's iteration order.
                String[] pkgRow = {"pkg_name"};
                writer.writeRow(pkgRow);
                Iterator iterator = collection.iterator();
                while (iterator.hasNext()) {
                    pkgRow[0] = (String) iterator.next();
                    writer.writeRow(pkgRow);
                }
                } finally {
                    // Runs after the writes succeed or fail, so the writer is closed before any
                    // IOException reaches the catch below.
                    FileUtils.closeQuietly(writer);
                }
            } catch (IOException e) {
                LogBuffer.append2("MoveAppsIgnoredExport: exception=" + e);
            }
        }
        return folder;
    }
}
