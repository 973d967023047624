package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.view.View;
import android.widget.TextView;

import com.lorsaza.gphone.app2sd.wnd.FreeAllCacheWnd;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Lists the device's storage volumes for the free-all-cache window: the names are read in the
 * background, then shown one line each in the window's storage layout.
 */
public final class CacheLoader {
    public final WeakReference<FreeAllCacheWnd> windowRef;
    public final ArrayList<String> items = new ArrayList<>();
    public LoadTask task;

    public CacheLoader(FreeAllCacheWnd window) {
        this.windowRef = new WeakReference<>(window);
        this.task = new LoadTask(window.getApplicationContext());
        BackgroundExecutor.execute(this.task);
    }

    public final class LoadTask extends JsonWorker {
        public final Context context;
        public volatile boolean cancelled;

        public LoadTask(Context context) {
            this.context = context;
        }

        public final void cancel() {
            cancelled = true;
        }

        @Override
        public final void run() {
            final ArrayList<String> names = new ArrayList<>();
            if (Build.VERSION.SDK_INT >= 24) {
                StorageManager manager = context.getSystemService(StorageManager.class);
                if (manager != null) {
                    for (StorageVolume volume : manager.getStorageVolumes()) {
                        names.add(volume.getDescription(context) + " (" + volume.getState() + ")");
                    }
                }
            } else {
                names.add(Environment.getExternalStorageDirectory().getPath() + " (" + Environment.getExternalStorageState() + ")");
            }
            Dispatcher2.main.post(new Runnable() {
                @Override
                public final void run() {
                    FreeAllCacheWnd window = windowRef.get();
                    if (cancelled || window == null || window.isFinishing()) {
                        return;
                    }
                    items.clear();
                    items.addAll(names);
                    window.storageLayout.removeAllViews();
                    for (String name : items) {
                        TextView line = new TextView(window);
                        line.setText(name);
                        window.storageLayout.addView(line);
                    }
                    window.storageLayout.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
                }
            });
        }
    }
}
