/*
 * Purchase callback that holds its billing fragment only through a weak reference, so a pending
 * purchase does not keep the fragment alive.
 */
package unnamed;

import com.lorsaza.gphone.playbilling.BillingManager;

import java.lang.ref.WeakReference;

public final class WeakPurchaseListener implements BillingManager.PurchaseListener {
	public final WeakReference listenerRef;

	public WeakPurchaseListener(WeakReference weakReference) {
		this.listenerRef = weakReference;
	}

	@Override
	public final void onPurchaseResult(com.android.billingclient.api.BillingResult result, PurchaseRecord purchaseRecord) {
		WeakReference weakReference = this.listenerRef;
		PurchaseActivity fromReference = PurchaseActivity.BillingFragment.fromReference(weakReference);
		// Once the activity can no longer be obtained from the reference, the result is dropped.
		if (fromReference == null) {
			return;
		}
		// On success, the signature check and the purchase-state log run before the refresh; a
		// failed result still refreshes the fragment if it is alive.
		if (BillingUtils.isResultOk(result)) {
			PurchaseActivity.checkAppSignature(fromReference);
			PurchaseActivity.logPurchaseState(fromReference, purchaseRecord, true, true);
		}
		PurchaseActivity.BillingFragment fragment = (PurchaseActivity.BillingFragment) weakReference.get();
		if (fragment != null) {
			fragment.postRefresh();
		}
	}
}
