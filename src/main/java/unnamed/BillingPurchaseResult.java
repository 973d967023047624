/*
 * Immutable pair of a billing result and the purchase list that came with it; both are stored as
 * given.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class BillingPurchaseResult {
    public final com.android.billingclient.api.BillingResult billingResult;
    public final List purchases;

    public BillingPurchaseResult(com.android.billingclient.api.BillingResult res,
                                 ArrayList purchaseList, int code) {
        purchases = purchaseList;
        billingResult = res;
    }
}
