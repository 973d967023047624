package com.lorsaza.gphone.playbilling;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;

import java.util.ArrayList;
import java.util.List;

import unnamed.BillingUtils;

/**
 * Once connected, queries the details of the given products of one type. The manager keeps each
 * product's details and type, which its purchase check needs, before the callback hears.
 */
public final class ProductDetailsQueryTask implements BillingManager.SetupListener {
    public final BillingManager manager;
    public final ArrayList<String> productIds;
    public final String productType;
    public final BillingManager.ProductDetailsListener callback;

    public ProductDetailsQueryTask(BillingManager manager, ArrayList<String> productIds, String productType, BillingManager.ProductDetailsListener callback) {
        this.manager = manager;
        this.productIds = productIds;
        this.productType = productType;
        this.callback = callback;
    }

    @Override
    public final void onSetupFinished(BillingResult billingResult) {
        if (!BillingUtils.isResultOk(billingResult)) {
            callback.onProductDetailsResult(billingResult, new ArrayList<ProductDetails>());
            return;
        }
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (String id : productIds) {
            products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(id).setProductType(productType).build());
        }
        try {
            manager.billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build(), new ProductDetailsResponseListener() {
                @Override
                public void onProductDetailsResponse(BillingResult result, List<ProductDetails> list) {
                    manager.reportError(result, 5);
                    if (BillingUtils.isResultOk(result) && list != null) {
                        for (ProductDetails details : list) {
                            manager.productDetailsMap.set(details.getProductId(), details);
                            manager.skuMap.set(details.getProductId(), details.getProductType());
                        }
                    }
                    callback.onProductDetailsResult(result, list != null ? list : new ArrayList<ProductDetails>());
                }
            });
        } catch (Throwable th) {
            BillingResult result = manager.createErrorResult(th);
            manager.reportError(result, 5);
            callback.onProductDetailsResult(result, new ArrayList<ProductDetails>());
        }
    }
}
