/*
 * Handles a purchases update from the billing client for a purchase screen that is held only
 * weakly, so a closed screen is not kept alive. On a successful result it checks the app
 * signature, logs each purchase the holder reports and, when a restore finds no purchases, shows a
 * toast. Whatever the result, the fragment is then asked to refresh if it still exists.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

import com.lorsaza.gphone.playbilling.BillingClientHolder;
import com.android.billingclient.api.BillingResult;

public final class BillingResultHandler implements BillingClientHolder.PurchasesListener
{
    public final WeakReference<PurchaseActivity.BillingFragment> activityRef;
    public final BillingClientHolder billingHelper;

    public BillingResultHandler(WeakReference<PurchaseActivity.BillingFragment> activityRef, BillingClientHolder billingHelper)
        {
            super();
            this.activityRef = activityRef;
            this.billingHelper = billingHelper;
        }

    @Override
    public final void onPurchasesUpdated(BillingResult result)
        {
            // If the screen is gone, the handler stops here and the final refresh is skipped too.
            PurchaseActivity activity = PurchaseActivity.BillingFragment.fromReference(this.activityRef);
            if (activity == null)
                {
                    return;
                }
            if (BillingUtils.isResultOk(result))
                {
                    PurchaseActivity.checkAppSignature(activity);
                    List<PurchaseRecord> list = Collections.unmodifiableList(this.billingHelper.getPurchases());
                    if (list != null)
                        {
                            for (PurchaseRecord purchase : list)
                                PurchaseActivity.logPurchaseState(activity, purchase, false, false);
                        }
                    // The toast appears only when a restore finds zero purchases; an empty list
                    // outside a restore shows nothing.
                    if (activity.restoring && list.size() == 0)
                        {
                            CoroutineUtils.showToastFromResource(activity, 2131886458, 0);
                        }
                }
            // Runs after both successful and failed results, so the screen refreshes either way.
            WeakReference<PurchaseActivity.BillingFragment> billingFragment2 = this.activityRef;
            PurchaseActivity.BillingFragment billingFragment3 = (PurchaseActivity.BillingFragment) billingFragment2.get();
            if (billingFragment3 != null)
                {
                    billingFragment3.postRefresh();
                }
        }
}
