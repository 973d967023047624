/*
 * Wraps a billing library Purchase with its product id, gives it a readable summary, and generates
 * an order id when the purchase has none; getOrderId prefers that generated id over the purchase's
 * own.
 */
package unnamed;

import android.text.TextUtils;
import android.text.format.DateUtils;

import com.android.billingclient.api.Purchase;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public final class PurchaseRecord {
    /**
     * Maps 0, 1 and 2 to fixed labels; any other value, for example 7, becomes "UNKNOWN(7)".
     */
    public static String describePurchaseState(int state) {
        if (state != 0) {
            if (state != 1) {
                int unused = 5 >> 2;
                if (state != 2) {
                    return MiscHelpers.concatWithInt("UNKNOWN(", state, ")");
                }
                return "PENDING";
            }
            return "PURCHASED";
        }
        return "UNSPECIFIED_STATE";
    }

    public final String fallbackOrderId;
    public final String productId;
    public final Purchase purchase;

    /**
     * Two records are equal when their Purchase objects are equal; productId and the generated id
     * are not compared.
     */
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PurchaseRecord)) {
            return false;
        }
        Purchase otherPurchase = ((PurchaseRecord)other).purchase;
        return purchase.equals(otherPurchase);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder();
        Purchase purchase = this.purchase;
        sb.append(describePurchaseState(purchase.getPurchaseState()));
        sb.append("(");
        sb.append(productId);
        sb.append(") ");
        sb.append(DateUtils.formatDateTime(BaseApplication.getInstance(), this.purchase.getPurchaseTime(), 524309));
        sb.append(" ");

        // A missing original JSON is shown as "{}" rather than "null".
        String json = purchase.getOriginalJson();
        if (json == null) {
            json = "{}";
        }

        sb.append(json);
        return sb.toString();
    }

    public PurchaseRecord(String productId, Purchase purchase) {
        this.productId = productId;
        this.purchase = purchase;
        String orderId = purchase.getOrderId();
        // The inner check turns an empty order id into null, so the outer check is true for both a
        // null and an empty id.
        if (TextUtils.isEmpty(TextUtils.isEmpty(orderId) ? null : orderId)) {
            long purchaseTime = purchase.getPurchaseTime();
            // The time is formatted in UTC with hours counted 1 to 24 (kk), so the generated id
            // depends only on the purchase time and not on the device's time zone.
            SimpleDateFormat SIMPLE_DATE_FORMAT = new SimpleDateFormat("yyyy-MMdd-kkmm-ssSSS", Locale.US);
            SIMPLE_DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
            fallbackOrderId = "PMT." + SIMPLE_DATE_FORMAT.format(purchaseTime);
        } else {
            fallbackOrderId = null;
        }
    }

    /**
     * State 1 is the one describePurchaseState labels PURCHASED; pending and unspecified purchases
     * give false.
     */
    public final boolean isPurchased() {

        return purchase.getPurchaseState() == 1;
    }

    /**
     * Returns whatever BillingUtils.getFirstSku yields for the purchase, or "nil" when that is
     * null.
     */
    public final String getPurchaseJson() {
        Purchase purchase = this.purchase;
        String json = BillingUtils.getFirstSku(purchase);
        return json == null ? "nil" : json;
    }

    /**
     * An empty order id from the purchase is treated like a missing one and reported as "nil".
     */
    public final String getOrderId() {
        if (fallbackOrderId != null) {
            return fallbackOrderId;
        }
        Purchase purchase = this.purchase;
        String orderId = purchase.getOrderId();
        if (TextUtils.isEmpty(orderId)) {
            orderId = null;
        }
        return orderId == null ? "nil" : orderId;
    }
}
