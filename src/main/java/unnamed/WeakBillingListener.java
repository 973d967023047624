/*
 * Handles purchase-query results without holding its owner strongly. ownerRef is resolved to a
 * PurchaseActivity on each callback, and the result is dropped if it is gone. An OK result runs
 * the signature check, ITEM_ALREADY_OWNED restores transactions, and any other code does neither.
 * While the fragment is reachable, a refresh is posted for every code.
 */
package unnamed;

import com.lorsaza.gphone.playbilling.BillingManager;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;

import java.lang.ref.WeakReference;
import java.util.List;

public final class WeakBillingListener implements BillingManager.PurchasesListener {
	public final WeakReference ownerRef;

	public WeakBillingListener(WeakReference ownerRef) {
		this.ownerRef = ownerRef;
	}

	@Override
	public final void onPurchasesResult(BillingResult billingResult, List<PurchaseRecord> purchases) {
		final PurchaseActivity owner = PurchaseActivity.BillingFragment
				.fromReference(ownerRef);
		if (null == owner) {
			// leaked, exit directly
			return;
		}

		if (BillingUtils.isResultOk(billingResult)) {
			PurchaseActivity.checkAppSignature(owner);
		} else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
			owner.restoreTransactions();
		}

		final PurchaseActivity.BillingFragment fragment =
				(PurchaseActivity.BillingFragment)ownerRef.get();
		if (null != fragment) {
			fragment.postRefresh();
		}
	}
}
