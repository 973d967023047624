/*
 * Appends the current time to the recorder's "ihb" list, keeps the newest 24 entries and writes
 * the list back. It holds the recorder's monitor, as recordHeartbeat does, and does nothing when
 * the recorder has no store.
 */
package unnamed;

import java.util.ArrayList;

import org.json.JSONArray;

public final class IdleHeartbeatTask extends JsonWorker {
    @Override
    public final void run() {
        HeartbeatRecorder recorder = HeartbeatRecorder.InstanceHolder.INSTANCE;
        long curTime = System.currentTimeMillis();

        synchronized (recorder) {
            MmkvStore prefs = recorder.prefs;
            if (prefs != null) {
                ArrayList list = new ArrayList();
                prefs.getLongList("ihb", list);
                list.add(Long.valueOf(curTime));
                // Each run adds one entry, so one removal caps the list at 24.
                if (list.size() > 24) {
                    list.remove(0);
                }

                MmkvStore prefsStore = recorder.prefs;
                NamedItem.Editor editor = prefsStore.new Editor();
                editor.putObject(new JSONArray(list), "ihb");
                editor.apply(true);
            }
        }
    }
}
