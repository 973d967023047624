/*
 * Wraps a OneTimeWorkRequest builder for a worker class together with a time of day, and passes
 * that time to the worker as input data under the key :blBaseDailyWorker:.s.
 */
package unnamed;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;

import java.util.Calendar;

public final class DailyWorkRequest {
   public final OneTimeWorkRequest.Builder requestBuilder;
   public final long timeOfDayMillis;

   public DailyWorkRequest(Class<? extends ListenableWorker> workerClass, long timeOfDayMillis) {
      this.requestBuilder = new OneTimeWorkRequest.Builder(workerClass);
      // The time is reduced modulo one day (86400000 ms): 90061001 becomes 3661001, which splits
      // into 1 h, 1 min, 1 s and 1 ms. A negative input stays negative, because Java's % keeps the
      // sign.
      this.timeOfDayMillis = timeOfDayMillis % 86400000L;
      Calendar mCalendar = Calendar.getInstance();
      int hour = (int)(this.timeOfDayMillis / 3600000L);
      int minute = (int)((this.timeOfDayMillis - 3600000L * hour) / 60000L);
      int second = (int)((this.timeOfDayMillis - 3600000L * hour - 60000L * minute) / 1000L);
      int millis = (int)(this.timeOfDayMillis - 3600000L * hour - 60000L * minute - 1000L * second);
      mCalendar.set(11, hour);
      mCalendar.set(12, minute);
      mCalendar.set(13, second);
      mCalendar.set(14, millis);
   }

   public final void setInputData(Data data) {
      Data.Builder dataBuilder = new Data.Builder();
      // Caller data is copied first, so a caller key equal to :blBaseDailyWorker:.s is overwritten
      // by the stored time. Null data yields that key alone.
      if (data != null) {
         dataBuilder.putAll(data);
      }

      dataBuilder.putLong(":blBaseDailyWorker:.s", this.timeOfDayMillis);
      Data inputData = dataBuilder.build();
      this.requestBuilder.setInputData(inputData);
   }
}
