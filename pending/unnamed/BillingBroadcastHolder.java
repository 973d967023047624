/*
 * Holds one shared billing-library value, created once by a static factory when the interface is
 * first initialized.
 */
package unnamed;

import com.google.android.gms.internal.play_billing.zzal;
import com.google.android.gms.internal.play_billing.zzgv;

public interface BillingBroadcastHolder {

   zzal instance = createBroadcastInstance();


   public static zzal createBroadcastInstance() {
      zzgv broadcastAction = zzgv.BROADCAST_ACTION_UNSPECIFIED;
      return zzal.黂();
   }
}
