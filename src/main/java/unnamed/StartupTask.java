/*
 * run checks key "t" in the MmkvCache store "1" and discards the answer.
 */
package unnamed;

import android.content.Context;

public final class StartupTask extends JsonWorker {
    public StartupTask(Context context) {
    }

    @Override
    public final void run() {
        MmkvCache.Holder.INSTANCE.getDb("1").contains("t");
    }
}
