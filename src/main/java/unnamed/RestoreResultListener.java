package unnamed;

import com.lorsaza.gphone.playbilling.BillingClientHolder;
import com.lorsaza.gphone.playbilling.BillingManager;
import com.android.billingclient.api.BillingResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The end of a restore: the owned purchases found replace the stored ones, then the purchase
 * screen, if still there, queries its products again and reports what the restore found.
 */
public final class RestoreResultListener implements BillingManager.OrdersListener {
    public final WeakReference<PurchaseActivity.BillingFragment> fragmentRef;
    public final List<String> productIds;

    public RestoreResultListener(WeakReference fragmentRef, List<String> productIds) {
        this.fragmentRef = fragmentRef;
        this.productIds = productIds;
    }

    @Override
    public final void onOrdersResult(BillingResult billingResult, ArrayList records) {
        BillingClientHolder.getInstance().onOrdersResult(billingResult, records);
        PurchaseActivity.BillingFragment fragment = fragmentRef.get();
        if (fragment != null) {
            fragment.queryProducts(productIds);
        }
    }
}
