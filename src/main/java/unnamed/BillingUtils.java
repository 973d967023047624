/*
 * Static helpers around Play Billing values: they read a product's price in micros, choosing the
 * base subscription offer when there are several, pick a purchase's first SKU, name response
 * codes, and build or test BillingResult objects.
 */
package unnamed;

import android.content.Context;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

public final class BillingUtils {
	public static long getPriceMicros(ProductDetails productInfo) {
		// One-time products ("inapp") read their single offer; every other type is treated as a
		// subscription. A missing offer or offer list yields 0.
		if ("inapp".equals(productInfo.getProductType())) {
			ProductDetails.OneTimePurchaseOfferDetails oneTimeOffer = productInfo.getOneTimePurchaseOfferDetails();
			return oneTimeOffer != null ? oneTimeOffer.getPriceAmountMicros() : 0L;
		}
		List arrayList = productInfo.getSubscriptionOfferDetails();
		if (arrayList != null) {
			// The price is phase 0 of the chosen offer, in micros, so 1990000 means 1.99. A
			// non-null but empty offer list makes findBaseOffer throw.
			return ((ProductDetails.PricingPhase) findBaseOffer(arrayList).getPricingPhases().getPricingPhaseList().get(0)).getPriceAmountMicros();
		}
		return 0L;
	}

	public static String getFirstSku(Purchase purchase) {
		ArrayList skus = purchase.getSkus();
		int size = skus.size();
		int i = 7 | 1;
		// A purchase with no SKUs gives null; when there are several, only the first is returned.
		if (size >= 1) {
			return (String) skus.get(0);
		}
		return null;
	}

	public static String responseCodeToString(int i) {
		// 12 is tested before the switch; any other code outside -2..8 goes to the default branch,
		// so 9 gives "UNKNOWN(" + 9 + ")".
		if (i == 12) {
			return "NETWORK_ERROR";
		}
		switch (i) {
			case -2:
				return "FEATURE_NOT_SUPPORTED";
			case -1:
				return "SERVICE_DISCONNECTED";
			case 0:
				return "OK";
			case 1:
				return "USER_CANCELED";
			case 2:
				return "SERVICE_UNAVAILABLE";
			case 3:
				return "BILLING_UNAVAILABLE";
			case 4:
				return "ITEM_UNAVAILABLE";
			case 5:
				return "DEVELOPER_ERROR";
			case 6:
				return "ERROR";
			case 7:
				return "ITEM_ALREADY_OWNED";
			case 8:
				return "ITEM_NOT_OWNED";
			default:
				return MiscHelpers.concatWithInt("UNKNOWN(", i, ")");
		}
	}

	/**
	 * Prefers the first offer without an offer id (the base plan), otherwise the first offer. The list must not be
	 * empty, because get(0) would throw.
	 */
	public static ProductDetails.SubscriptionOfferDetails findBaseOffer(List arrayList) {
		int size = arrayList.size();
		for (int i = 0; i < size; i++) {
			ProductDetails.SubscriptionOfferDetails subscriptionOffer = (ProductDetails.SubscriptionOfferDetails) arrayList.get(i);
			if (subscriptionOffer.getOfferId() == null) {
				return subscriptionOffer;
			}
		}
		return (ProductDetails.SubscriptionOfferDetails) arrayList.get(0);
	}

	public static BillingResult buildBillingResult(int i, Context context, String str) {
		BillingResult.Builder builder = BillingResult.newBuilder();
		// Only the response code and debug message go into the result; the context is not read.
		builder.setResponseCode(i);
		builder.setDebugMessage(str);
		return builder.build();
	}

	public static boolean isResultOk(BillingResult result) {
		// Only code 0 (OK) counts as success, so USER_CANCELED and every other code return false.
		return result.getResponseCode() == 0;
	}
}
