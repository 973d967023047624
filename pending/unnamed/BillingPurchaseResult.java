package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class BillingPurchaseResult {
    public final com.android.billingclient.api.hzv billingResult;
    public final List purchases;

    public BillingPurchaseResult(com.android.billingclient.api.hzv res,
                                 ArrayList purchaseList, int code) {
        // Keeps the given list itself, so later changes to it show here.
        purchases = purchaseList;
        billingResult = res;
    }
}
