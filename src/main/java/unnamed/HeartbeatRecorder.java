/*
 * Keeps per-process heartbeat history in an MmkvStore: the last 24 heartbeat times under "hb",
 * idle-task times under "ihb", and per-day counters under "cnt_"/"hbc_" keys listed in "date",
 * trimmed to 14 days. HeartbeatState chains two workers. heartbeatTask records a heartbeat and
 * hands hourlyTask, together with 600000 ms, to a coroutine launch. hourlyTask runs heartbeatTask
 * again once an hour has passed since the last heartbeat, otherwise hands itself on the same way,
 * and on every run it also queues the idle task. The static readers rebuild these lists and
 * counts, and appendReport formats them as text.
 */
package unnamed;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import org.json.JSONArray;

public final class HeartbeatRecorder {

    public HeartbeatState state;

    /**
     * Null when there is no application instance or the process is neither main nor background;
     * recording is then a no-op.
     */
    public final MmkvStore prefs;

    public HeartbeatRecorder() {
        BaseApplication app = BaseApplication.getInstance();
        if (app == null) {
            prefs = null;
        } else {
            String processName = ProcessUtils.getProcessName(app);
            if (ProcessUtils.isMainOrBackgroundProcessName(app, processName)) {
                MmkvStore store = openPrefs(processName);
                prefs = store;
                // The process name goes under "ps" only the first time this store is opened.
                // putObject takes the value first and the key second.
                if (!store.contains("ps")) {
                    NamedItem.Editor editor = store.new Editor();
                    editor.putObject(processName, "ps");
                    editor.apply(true);
                }
            } else {
                prefs = null;
            }
        }
    }

    /**
     * Singleton created on first use through class-holder initialization; every worker records
     * into this instance.
     */
    public static final class InstanceHolder {
        public static final HeartbeatRecorder INSTANCE = new HeartbeatRecorder();
    }

    public static final class HeartbeatState {
        /**
         * Time of the last heartbeat, read and written only under the HeartbeatState class lock.
         */
        public long lastHeartbeatMillis;
        public final JsonWorker heartbeatTask;
        public final JsonWorker hourlyTask;
        public final IdleHeartbeatTask idleTask;

        public HeartbeatState() {
            heartbeatTask = new JsonWorker() {
                @Override
                public final void run() {
                    long curTime;
                    HeartbeatState hbState;

                    synchronized (HeartbeatState.class) {
                        curTime = System.currentTimeMillis();
                        recordHeartbeat(InstanceHolder.INSTANCE, curTime);
                        hbState = HeartbeatState.this;
                        hbState.lastHeartbeatMillis = curTime;
                    }

                    AppDispatchers dispatchers = ThemeDefaults.defaultTheme;
                    JsonWorker next = HeartbeatState.this.hourlyTask;
                    CallInMainThreadCoroutine cont = new CallInMainThreadCoroutine(600000L, next, null);
                    StorageUtils2.launchCoroutine(ThemeDefaults.defaultTheme, ThemeDefaults.primaryColor, cont, 2);
                }
            };
            hourlyTask = new JsonWorker() {
                @Override
                public final void run() {
                    long curTime = System.currentTimeMillis();
                    boolean recorded = false;
                    synchronized (HeartbeatState.class) {
                        // A heartbeat is due once at least 3600000 ms (one hour) have passed. With
                        // the last at 0, a time of 3600000 is due and 3599999 is not.
                        recorded = curTime >= lastHeartbeatMillis + 3600000L;
                    }

                    if (recorded) {
                        BackgroundExecutor.runNow(HeartbeatState.this.heartbeatTask);
                    } else {
                        AppDispatchers dispatchers = ThemeDefaults.defaultTheme;
                        JsonWorker next = HeartbeatState.this.hourlyTask;
                        CallInMainThreadCoroutine cont = new CallInMainThreadCoroutine(600000L, next, null);
                        StorageUtils2.launchCoroutine(ThemeDefaults.defaultTheme, ThemeDefaults.primaryColor, cont, 2);
                    }

                    // Runs on every hourlyTask pass, whether or not a heartbeat was due.
                    BackgroundExecutor.execute(HeartbeatState.this.idleTask);
                }
            };
            idleTask = new IdleHeartbeatTask();
        }
    }

    public static final void recordHeartbeat(HeartbeatRecorder _this, long curTime) {
        // Locks the recorder itself, the same monitor IdleHeartbeatTask uses.
        synchronized (_this) {
            MmkvStore prefs = _this.prefs;
            if (prefs != null) {
                ArrayList list = new ArrayList();
                prefs.getLongList("hb", list);
                list.add(Long.valueOf(curTime));
                // Each call adds one entry, so removing the oldest keeps the list at no more than
                // 24.
                if (list.size() > 24) {
                    list.remove(0);
                }

                MmkvStore store = _this.prefs;
                NamedItem.Editor editor;
                editor = store.new Editor();
                editor.putObject(new JSONArray(list), "hb");
                // The editor already holds the "hb" list. updateDailyCounter adds the hbc_
                // increment and applies both in one write.
                updateDailyCounter(_this.prefs, editor, curTime, false);
            }
        }
    }

    public static MmkvStore openPrefs(String pname) {
        // A null or empty process name maps to "main".
        if (TextUtils.isEmpty(pname)) {
            pname = "main";
        }

        String pattern = "%s%08X";
        Locale locale = Locale.US;
        int hash = pname.hashCode();
        // The key is "_" plus the name's hashCode as eight uppercase hex digits. "main" hashes to
        // 3343801 and gives "_003305B9"; a hash of -1 gives "_FFFFFFFF".
        String tag = String.format(locale, pattern, "_", hash);

        MmkvStore spMgr = MmkvCache.Holder.INSTANCE.getDb(tag);
        return spMgr;
    }

    public static ArrayList getIdleHeartbeats(MmkvStore prefs) {
        ArrayList hbs;
        synchronized (HeartbeatRecorder.class) {
            hbs = new ArrayList();
            prefs.getLongList("ihb", hbs);
        }

        return hbs;
    }

    public static ArrayList getHeartbeats(MmkvStore prefs) {
        ArrayList hbs;
        synchronized (HeartbeatRecorder.class) {
            hbs = new ArrayList();
            prefs.getLongList("hb", hbs);
        }

        return hbs;
    }

    public static long getLastHeartbeat(MmkvStore prefs) {
        long lastTimestamp;
        synchronized (HeartbeatRecorder.class) {
            // Idle-task times take precedence, and "hb" is used only when "ihb" is empty; 0 is
            // returned when both are empty. The nested readers re-enter the same class lock.
            ArrayList hbs = HeartbeatRecorder.getIdleHeartbeats(prefs);
            if (hbs.size() == 0) {
                hbs = HeartbeatRecorder.getHeartbeats(prefs);
            }

            if (hbs.size() != 0) {
                lastTimestamp = (Long) hbs.get(hbs.size() - 1);
            } else {
                lastTimestamp = 0L;
            }
        }

        return lastTimestamp;
    }

    /**
     * dailyCnts must be null or have the layout loadDailyCounts returns. hbs must not be null and
     * is read oldest first.
     */
    public static final void appendReport(Object[] dailyCnts, ArrayList<Long> hbs, String tag, StringBuilder sb) {
        if (tag == null) {
            tag = "";
        }
        sb.append(tag).append("app created cnt:");
        if (dailyCnts == null) {
            sb.append("none");
        } else {
            String[] dates = ((String[]) dailyCnts[0]);
            int[] cnts = ((int[]) dailyCnts[1]);
            int[] hb_cnts = ((int[]) dailyCnts[2]);
            for (int i = 0; i < dates.length; ++i) {
                if (i != 0) {
                    sb.append(", ");
                }
                // Each day prints as the date, then its app-created count and heartbeat count; 3
                // and 12 print as ":3/12".
                sb.append(dates[i]).append(':').append(cnts[i]).append('/').append(hb_cnts[i]);
            }
        }
        sb.append("$\n");
        tag = ((tag == null) ? "" : tag);
        sb.append(tag).append("last 3 heart beats(").append(10L).append("m):");
        if (hbs.size() == 0) {
            sb.append("none");
        } else {
            SimpleDateFormat df = new SimpleDateFormat("MMdd_HH:mm:ss", Locale.US);
            int i = 0;
            // Walks back from the newest entry, stopping after three.
            for (int n = (hbs.size() - 1); n >= 0 && i < 3; --n, ++i) {
                long d = 0L;
                long curDate = ((Number) hbs.get(n)).longValue();
                // The gap is to the previous entry, in minutes, and the oldest entry shows 0.00m.
                // Entries 1200000 and 1800000 give 10.00m for the newer one.
                if (n >= 1) {
                    d = curDate - ((Number) hbs.get(n - 1)).longValue();
                }
                if (i != 0) {
                    sb.append(", ");
                }
                sb.append(df.format(Long.valueOf(curDate))).append('/')
                        .append(String.format(Locale.US, "%.2fm", d / 60000.0F));
            }
        }

        sb.append("$\n");
    }

    public static Object[] loadDailyCounts(MmkvStore prefs) {
        synchronized (HeartbeatRecorder.class) {
            ArrayList dates = new ArrayList();
            prefs.getStringList("date", dates);
            int size = dates.size();
            // With no recorded days this returns null, which appendReport prints as "none".
            if (size == 0) {
                return null;
            }
            int[] cnts = new int[size];
            for (int i = 0; i < size; ++i) {
                String tag = "cnt_" + ((String) dates.get(i));
                cnts[i] = prefs.getInt(0, tag);
            }

            int[] hbs = new int[size];
            for (int i = 0; i < size; ++i) {
                String tag = "hbc_" + ((String) dates.get(i));
                hbs[i] = prefs.getInt(0, tag);
            }

            // The three arrays line up by index, and a day with no stored counter reads 0.
            return new Object[] { dates.toArray(new String[size]), cnts, hbs };
        }
    }

    public static final void updateDailyCounter(MmkvStore prefs, NamedItem.Editor editor, long curDate, boolean isAppCreated) {
        ArrayList dates = new ArrayList();
        prefs.getStringList("date", dates);
        // Day keys use the default time zone. yyyyMMdd strings sort in date order, which the
        // trimming below relies on.
        String curDateStr = (new SimpleDateFormat("yyyyMMdd", Locale.US)).format(Long.valueOf(curDate));
        boolean updated = false;
        if (!dates.contains(curDateStr)) {
            dates.add(curDateStr);
            updated = true;
        }

        // isAppCreated selects which counter is bumped; recordHeartbeat passes false, so it
        // increments hbc_.
        String cnt_key = isAppCreated ? "cnt_" : "hbc_";
        String tag = FirebaseComponents.concat(cnt_key, curDateStr);
        int dc = prefs.getInt(0, tag);
        ++dc;
        editor.putInt(dc, tag);
        if (dates.size() > 14) {
            // keep at most 14 days; drop the oldest day's counters
            Collections.sort(dates);
            // Each call adds at most one day, so one removal brings the list back to 14.
            String oldDate = (String) dates.remove(0);
            editor.remove("cnt_" + oldDate);
            editor.remove("hbc_" + oldDate);
        } else if (!updated) {
            editor.apply(true);
            return;
        }

        JSONArray dateIds = new JSONArray(dates);
        editor.putObject(dateIds, "date");
        editor.apply(true);
    }

}
