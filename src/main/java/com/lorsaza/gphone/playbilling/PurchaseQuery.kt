package com.lorsaza.gphone.playbilling

import com.android.billingclient.api.BillingResult
import kotlinx.coroutines.suspendCancellableCoroutine
import unnamed.BillingUtils
import unnamed.PurchaseRecord
import kotlin.coroutines.resume

/**
 * For the widgets' refresh: checks the products and owned purchases again through the holder and
 * gives the stored purchases, or null when billing gave no good answer (or there is no holder).
 */
object PurchaseQuery {
    suspend fun queryPurchases(holder: BillingClientHolder?): ArrayList<PurchaseRecord>? {
        holder ?: return null
        val result = suspendCancellableCoroutine<BillingResult> { cont ->
            holder.refresh { billingResult -> if (cont.isActive) cont.resume(billingResult) }
        }
        return if (BillingUtils.isResultOk(result)) holder.purchases else null
    }
}
