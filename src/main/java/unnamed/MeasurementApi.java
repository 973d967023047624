/*
 * Static helpers that touch the Android ad-services measurement API. They return the manager
 * class, construct a DeletionRequest.Builder, and forward an API status query.
 */
package unnamed;

import android.adservices.measurement.DeletionRequest;
import android.adservices.measurement.MeasurementManager;
import android.os.OutcomeReceiver;
import java.util.concurrent.Executor;

public final class MeasurementApi
{
  public static Class getManagerClass()
  {
    return android.adservices.measurement.MeasurementManager.class;
  }

  public static void newDeletionRequestBuilder()
  {
    DeletionRequest.Builder builder = new DeletionRequest.Builder();
  }

  public static void ensureLoaded()
  {
  }

  public static void getApiStatus(MeasurementManager mng, Executor executor,
      OutcomeReceiver callback)
  {
    // The platform delivers the status or the error to the callback on the given executor.
    mng.getMeasurementApiStatus(executor, callback);
  }
}
