/*
 * Schedules PendingIntents to fire after a delay on its own handler thread, using each alarm id as
 * the handler message code. Intents and trigger times share an id in two sparse arrays, and every
 * method locks on the manager. A CPU lock is acquired when the first alarm is added and released
 * 500 ms after the last one fires, unless a new alarm arrives first.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import androidx.collection.SparseArrayCompat;
import androidx.collection.SparseArrayCompatKt;
import androidx.core.os.MessageCompat;

final public class LocalAlarmManager { //NOPMD
	private static final int BASE_ID = 0x70000000;
	public final SparseArrayCompat<PendingIntent> pendingIntents;
	public final SparseArrayCompat<Long> triggerTimes;
	public final AlarmQueue alarmQueue;
	public LocalAlarmCpuLock pendingTask;

	public int nextId = BASE_ID;
	public final AlarmHandler handler;

	final public static class AlarmHolder {
		public static final LocalAlarmManager INSTANCE = new LocalAlarmManager();
	}

	public LocalAlarmManager() {
		final HandlerThread ht = new HandlerThread("LocalAlarmManager");
		// The thread is started before getLooper is called, since the looper exists only once the
		// thread runs.
		ht.start();

		handler = new AlarmHandler(ht.getLooper());

		pendingIntents = new SparseArrayCompat<>();
		triggerTimes = new SparseArrayCompat<>();
		alarmQueue = new AlarmQueue();
	}

	/**
	 * Fires the intent now when the delay is not positive, else schedules it.
	 * 
	 * @param triggerAtMillis
	 *            delay from current time
	 * @return id of alarm or next id, -1 if the intent was canceled
	 */
	public int set(long triggerAtMillis, PendingIntent operation) {
		synchronized (this) {
			// A positive delay is keyed by wall-clock time; zero or negative sends at once and
			// returns nextId without using it.
			if (triggerAtMillis > 0) {
				final long time = System.currentTimeMillis()
						+ triggerAtMillis;
				return schedule(triggerAtMillis, operation, time);
			} else {
				try {
					operation.send();
					return nextId;
				} catch (PendingIntent.CanceledException e) {
					return -1;
				}
			}
		}
	}

	/**
	 * Schedules the intent at an elapsed-realtime timestamp.
	 */
	public void setAtRealtime(long triggerAtMillis, PendingIntent operation) {
		synchronized (this) {
			long triggerAtMillis2 = triggerAtMillis
					- SystemClock.elapsedRealtime();
			// A target already past is clamped to zero so it fires at once through set.
			if (triggerAtMillis2 < 0) {
				triggerAtMillis2 = 0;
			}
			if (triggerAtMillis2 != 0) {
				schedule(triggerAtMillis2, operation, triggerAtMillis);
			} else {
				set(triggerAtMillis2, operation);
			}
		}
	}

	public int schedule(long delayMs, PendingIntent pi, long time) {
		synchronized (this) {
			// Alarms are deduplicated: a matching trigger time returns that alarm's id, and a
			// matching intent returns its id without rescheduling.
			int id = indexOfTime(time);
			if (id < 0) {
				final int index = indexOfIntent(pi);
				if (index < 0) {
					id = nextId;
					// Ids count up from BASE_ID and wrap back to it after Integer.MAX_VALUE.
					if (id == Integer.MAX_VALUE) {
						nextId = BASE_ID;
					} else {
						++nextId;
					}

					// The first pending alarm starts the CPU lock and cancels any queued release
					// message.
					if (pendingIntents.size() == 0) {
						ensureTicker();
					}
					pendingIntents.put(id, pi);
					triggerTimes.put(id, time);

					final long delayTime = SystemClock.uptimeMillis()
							+ delayMs;
					handler.sendEmptyMessageAtTime(id, delayTime);
				} else {
					id = pendingIntents.keyAt(index);
				}
			}

			return id;
		}
	}

	/**
	 * Returns the alarm id, not an array index, or -1 when no alarm has that time.
	 */
	public int indexOfTime(long time) {
		synchronized (this) {
			final SparseArrayCompat<Long> times = triggerTimes;
			final Long boxedTime = time;
			// compared by value
			for (int i = 0; i < times.size(); ++i) {
				if (boxedTime.equals(times.valueAt(i))) {
					final int id = triggerTimes.keyAt(i);
					return id;
				}
			}
			return -1;
		}
	}

	public int indexOfIntent(PendingIntent pi) {
		synchronized (this) {
			final int targetSize = pendingIntents.size();
			for (int i = 0; i < targetSize; ++i) {
				if (pendingIntents.valueAt(i).equals(pi)) {
					return i;
				}
			}
			return -1;
		}
	}

	public void remove(int id) {
		synchronized (this) {
			pendingIntents.remove(id);
			triggerTimes.remove(id);
			alarmQueue.alarms.remove(id);

			releaseId(id);
		}
	}

	public void releaseId(int id) {
		synchronized (this) {
			// Only the latest id is given back: with nextId at BASE_ID + 3, removing BASE_ID + 2
			// lowers it, removing BASE_ID + 1 does not.
			if (nextId > BASE_ID) {
				final int expectedId = nextId - 1;
				if (id == expectedId) {
					--nextId;
				}
			}
		}
	}

	public static void fire(LocalAlarmManager am, int what) {
		synchronized (am) {
			// The intent is read before remove clears it.
			final PendingIntent pi = am.pendingIntents.get(what);
			am.remove(what);
			if (pi != null) {
				try {
					pi.send();
				} catch (PendingIntent.CanceledException e) {
					// ignore error
				}
			}

			if (am.pendingIntents.size() == 0) {
				am.postTick();
			}
		}
	}

	public void ensureTicker() {
		synchronized (this) {
			if (pendingTask == null) {
				pendingTask = new LocalAlarmCpuLock();
			}
			handler.removeMessages(1);
			pendingTask.acquireCpu();
		}
	}

	public void postTick() {
		synchronized (this) {
			if (pendingTask != null) {
				final Message msg = Message.obtain();
				msg.what = 1;
				MessageCompat.setAsynchronous(msg, true);
				// The delayed release message is cancelled by ensureTicker if another alarm is
				// scheduled within 500 ms.
				handler.sendMessageDelayed(msg, 500L);
			}
		}
	}

	public static final class AlarmHandler extends Handler {
		public AlarmHandler(Looper looper) {
			super(looper);
		}

		@Override
		public final void handleMessage(Message msg) {
			final int what = msg.what;
			// Messages always act on the shared instance, not on any other manager.
			final LocalAlarmManager am = AlarmHolder.INSTANCE;
			// small ids are control messages, alarm ids start at BASE_ID
			if (what <= 100) {
				if (what == 1) {
					synchronized (am) {
						if (am.pendingTask != null) {
							am.pendingTask.releaseCpu();
						}
					}
				}
			} else {
				fire(am, what);
			}
		}
	}
}
