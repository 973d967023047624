/*
 * Loads purchase records persisted in the private preferences file "_gpb", where "n" holds the
 * count and each index i stores "k"+i, "s"+i and "j"+i. One shared instance comes from
 * SingletonHolder. On its first call under lock, getPurchases reads and validates every stored
 * record, sorts them and caches the result; later calls hand out copies.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.lorsaza.gphone.playbilling.BillingManager;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.Collections;

public final class PurchaseStore {
    public final Object lock = new Object();

    @Nullable
    public ArrayList<PurchaseRecord> orders;
    @Nullable
    public ArrayList<Integer> storedIndices;

    public static final class SingletonHolder {
        public static final PurchaseStore INSTANCE = new PurchaseStore();
    }

    /**
     * Any missing part or failed validation is reported and yields null. Example: with n = 3 and
     * index 1 lacking its signature, getPurchases returns two records.
     */
    public static PurchaseRecord readPurchase(SharedPreferences sp, int index) {
        try {
            final String key = sp.getString("k" + index, null);
            final String signature = sp.getString("s" + index, null);
            final String json = sp.getString("j" + index, null);
            if (TextUtils.isEmpty(key)) {
                throw new IllegalArgumentException("prod type is null");
            }
            if (TextUtils.isEmpty(signature)) {
                throw new IllegalArgumentException("signature is null");
            }
            if (TextUtils.isEmpty(json)) {
                throw new IllegalArgumentException("json is null");
            }

            final PurchaseRecord order = new PurchaseRecord(key, new Purchase(json, signature));
            return BillingManager.isValidPurchase(order) ? order : null;
        } catch (final Throwable err) {
            BaseApplication.reportError("IAB: get order", err);
            return null;
        }
    }

    public PurchaseStore() {
        final Context ctx = BaseApplication.getInstance();
        synchronized (this.lock) {
            final SharedPreferences sp = ctx.getSharedPreferences("_gpb", Context.MODE_PRIVATE);
            sp.getInt("n", 0);
            this.storedIndices = null;
        }
    }

    public final ArrayList getPurchases() {
        final Context ctx = BaseApplication.getInstance();
        synchronized (this.lock) {
            if (this.orders == null) {
                final SharedPreferences sp = ctx.getSharedPreferences("_gpb", Context.MODE_PRIVATE);

                final ArrayList rv = new ArrayList();

                int rdIndex = 0;
                final int count = sp.getInt("n", 0);
                while (rdIndex < count) {
                    final PurchaseRecord order = readPurchase(sp, rdIndex);

                    if (order != null) {
                        rv.add(order);
                    }
                    ++rdIndex;
                }
                Collections.sort(rv, new EntryOrderComparator());
                // The cache holds its own copy, so the list returned now can be changed by the
                // caller without touching the cache.
                this.orders = new ArrayList(rv);
                return rv;
            } else {
                // Later calls return a fresh copy of the cached, already sorted list.
                return new ArrayList(this.orders);
            }
        }
    }
}
