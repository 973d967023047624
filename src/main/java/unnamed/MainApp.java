package unnamed;

import com.lorsaza.gphone.app2sd.R;

import android.content.Context;
import android.util.Log;

import com.jakewharton.processphoenix.ProcessPhoenix;
import com.lorsaza.gphone.app2sd.prp.MainWnd;

/**
 * The application (declared in the manifest): CoreApp with the launcher as its entry, errors and
 * events reported to the crash log, and no start-up work in the restart process of
 * ProcessPhoenix.
 */
public final class MainApp extends CoreApp {
    @Override
    public void initComponents(final Context context) {
        setEntryClass(MainWnd.class);
        // The name that CoreApp.displayName and the windows' titles show.
        setAppName(context.getString(R.string.app_name));
    }

    @Override
    public Class<?> getMainActivityClass() {
        final Class<?> entry = getEntryClass();
        return entry != null ? entry : MainWnd.class;
    }

    @Override
    public void reportThrowable(final Throwable tr) {
        CrashReporter.log2(Log.getStackTraceString(tr));
    }

    @Override
    public boolean shouldSkipInit() {
        return ProcessPhoenix.isPhoenixProcess(this);
    }

    @Override
    public void reportEvent(final String msg) {
        CrashReporter.log2(msg);
    }
}
