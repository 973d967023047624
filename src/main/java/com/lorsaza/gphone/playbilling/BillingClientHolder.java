package com.lorsaza.gphone.playbilling;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import unnamed.BillingUtils;
import unnamed.PurchaseRecord;
import unnamed.PurchaseStore;

/**
 * The app's one billing holder, created by CoreApp.onCreate. It owns the BillingManager, keeps the
 * verified purchases (saved in the "_gpb" preferences that PurchaseStore reads back) and tells its
 * Listener and the purchase screen when they change.
 */
public final class BillingClientHolder implements BillingManager.BillingListener {

    /** Both products the app sells; "level1" is the PRO licence, "level1_original" its list price. */
    public static final List<String> PRODUCT_IDS = Arrays.asList("level1", "level1_original");

    public static volatile BillingClientHolder instance;
    /** Set when CoreApp finds the holder already built; shown before the manager's last result. */
    public static BillingResult initResult;

    public final Object lock = new Object();
    public final Context context;
    public final BillingManager billingManager;
    public Listener listener;
    /** The purchase screen's listener while a purchase flow runs; cleared when its result comes. */
    public BillingManager.PurchasesListener pendingListener;
    public boolean connected;
    public BillingResult setupResult;

    public BillingClientHolder(Context context, Listener listener) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // The store's public key is not part of this tree: with none, no purchase signature
        // verifies, so every purchase is rejected and the app stays unpaid.
        this.billingManager = new BillingManager(this.context, null, this);
        start(listener);
    }

    public static BillingClientHolder getInstance() {
        return instance;
    }

    /**
     * Hands the stored purchases to the listener, then connects; once connected, the products and
     * purchases are queried again.
     */
    public final void start(Listener listener) {
        this.listener = listener;
        if (listener != null) {
            listener.onPurchasesLoaded(getPurchases());
        }
        billingManager.startConnection(new BillingManager.SetupListener() {
            @Override
            public void onSetupFinished(BillingResult billingResult) {
                boolean ok = BillingUtils.isResultOk(billingResult);
                synchronized (lock) {
                    connected = ok;
                    setupResult = billingResult;
                }
                if (ok) {
                    if (BillingClientHolder.this.listener != null) {
                        BillingClientHolder.this.listener.onConnected();
                    }
                    refresh(null);
                }
            }
        });
    }

    public final boolean isReady() {
        return billingManager.isSetupOk && billingManager.isReady();
    }

    /** False once the store answered that billing is unavailable on this device. */
    public final boolean isBillingAvailable() {
        synchronized (lock) {
            return setupResult == null || setupResult.getResponseCode() != BillingClient.BillingResponseCode.BILLING_UNAVAILABLE;
        }
    }

    public final boolean hasProductDetails() {
        return billingManager.productDetailsMap.isNotEmpty();
    }

    public final ProductDetails getProductInfo(String productId) {
        return billingManager.productDetailsMap.get(productId);
    }

    /** A sorted copy of the stored purchases; the caller may change it. */
    public final ArrayList<PurchaseRecord> getPurchases() {
        return PurchaseStore.SingletonHolder.INSTANCE.getPurchases();
    }

    /** Runs the task once the connection is set up, or at once with the failed set-up result. */
    public final void execute(BillingManager.SetupListener task) {
        billingManager.startConnection(task);
    }

    /** Queries the products and then the purchases again, and tells then when both are done. */
    public final void refresh(PurchasesListener then) {
        execute(new ProductsRefreshTask(this, PRODUCT_IDS, then));
    }

    /** Same as refresh: the attached listener hears once the purchases are checked again. */
    public final void attach(PurchasesListener then) {
        refresh(then);
    }

    /** Queries the owned in-app purchases, keeps them and tells then. */
    public final void refreshPurchases(final PurchasesListener then) {
        PurchasesQueryCallback callback = new PurchasesQueryCallback(billingManager, new ArrayList(), new LinkedList(), new BillingManager.OrdersListener() {
            @Override
            public void onOrdersResult(BillingResult billingResult, ArrayList records) {
                BillingClientHolder.this.onOrdersResult(billingResult, records);
                if (then != null) {
                    then.onPurchasesUpdated(billingResult);
                }
            }
        });
        execute(new PurchasesQueryTask(billingManager, BillingClient.ProductType.INAPP, callback));
    }

    /** A query lists every owned purchase, so a good answer replaces the stored ones. */
    public final void onOrdersResult(BillingResult billingResult, ArrayList records) {
        if (!BillingUtils.isResultOk(billingResult)) {
            return;
        }
        savePurchases(records);
        if (listener != null) {
            listener.onPurchasesUpdated(getPurchases());
        }
    }

    /** The result of a purchase flow: new purchases join the stored ones, then the screen hears. */
    @Override
    public final void onPurchasesResult(BillingResult billingResult, List<PurchaseRecord> list) {
        if (BillingUtils.isResultOk(billingResult) && list != null) {
            ArrayList<PurchaseRecord> all = getPurchases();
            for (PurchaseRecord record : list) {
                if (!all.contains(record)) {
                    all.add(record);
                }
            }
            savePurchases(all);
            if (listener != null) {
                listener.onPurchasesUpdated(getPurchases());
            }
        }
        BillingManager.PurchasesListener pending = pendingListener;
        pendingListener = null;
        if (pending != null) {
            pending.onPurchasesResult(billingResult, list);
        }
    }

    /** Writes record i under "k"+i, "s"+i and "j"+i with the count in "n", as PurchaseStore reads them. */
    public final void savePurchases(List<PurchaseRecord> records) {
        PurchaseStore store = PurchaseStore.SingletonHolder.INSTANCE;
        synchronized (store.lock) {
            SharedPreferences.Editor editor = context.getSharedPreferences("_gpb", Context.MODE_PRIVATE).edit().clear();
            editor.putInt("n", records.size());
            for (int i = 0; i < records.size(); i++) {
                PurchaseRecord record = records.get(i);
                editor.putString("k" + i, record.productId);
                editor.putString("s" + i, record.purchase.getSignature());
                editor.putString("j" + i, record.purchase.getOriginalJson());
            }
            editor.apply();
            // Read back (and checked again) on the next getPurchases.
            store.orders = null;
        }
    }

    public interface Listener {
        void onPurchasesLoaded(ArrayList records);

        void onConnected();

        void onPurchasesUpdated(ArrayList records);
    }

    public interface PurchasesListener {
        void onPurchasesUpdated(BillingResult billingResult);
    }
}
