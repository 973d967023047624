/*
 * Wraps a Play Billing BillingClient. The constructor builds the client with this object as its
 * purchases listener and asks startConnection to connect right away. Any work that needs a
 * connected client passes a SetupListener to startConnection. That method queues the listener in
 * pendingCallbacks, launches a new connection attempt only while isConnecting is false, and later
 * gives every queued listener the same BillingResult through flushPendingCallbacks. Purchase
 * updates arrive in onPurchasesUpdated, are filtered by verifyPurchases and then handed to
 * listener. Every result passes through reportError, which records the request type and the last
 * failure and routes non-OK results to logging or error reporting.
 */
package com.lorsaza.gphone.playbilling;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.collection.MutableScatterMap;
import androidx.collection.MutableScatterSet;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.android.gms.common.util.Base64Utils;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentLinkedQueue;

import unnamed.BackgroundExecutor;
import unnamed.BaseApplication;
import unnamed.BillingStartListener;
import unnamed.JsonWorker;
import unnamed.BillingUtils;
import unnamed.CallInMainThreadCoroutine;
import unnamed.Logger2;
import unnamed.MiscHelpers;
import unnamed.PurchaseRecord;
import unnamed.StorageUtils2;
import unnamed.ThemeDefaults;

public final class BillingManager implements PurchasesUpdatedListener {

    /**
     * Cached result of getBaseTimeMillis. It stays null until first requested.
     */
    public static Long baseTimeMillis;
    /**
     * SetupListener objects waiting for the next connection outcome. flushPendingCallbacks drains
     * this queue.
     */
    public final ConcurrentLinkedQueue pendingCallbacks;
    public final BillingClient billingClient;
    /**
     * True only after onConnectionFinished receives response code 0. startConnection checks it
     * together with isReady.
     */
    public boolean isSetupOk;
    /**
     * Set when startConnection launches a connection attempt and cleared in onConnectionFinished.
     * While it is set, further requests are only queued.
     */
    public boolean isConnecting;
    /**
     * Cleared each time onPurchasesUpdated delivers a result.
     */
    public boolean isPurchasing;
    /**
     * Passed to the coroutine that runs BillingStartListener, in the position where the first
     * coroutine gets 0L.
     */
    public long retryTimeMs;
    /**
     * The most recent non-OK result seen by reportError. An OK result resets it to null.
     */
    public BillingResult lastBillingResult;
    public final Context appContext;
    /**
     * Purchase tokens that already had an AppQuery started from verifyPurchases. The set is
     * created lazily on first use.
     */
    public MutableScatterSet<String> pendingTokens;
    public final BillingListener listener;
    public final String publicKey;
    public MutableScatterSet<String> consumeTokens;
    /**
     * Maps a purchase's first sku to the string that verifyPurchases stores in its PurchaseRecord.
     * A purchase whose sku has no entry is rejected.
     */
    public final MutableScatterMap<String, String> skuMap = new MutableScatterMap<>();
    public final MutableScatterMap<String, ProductDetails> productDetailsMap = new MutableScatterMap<>();
    /**
     * Request type code of the last reportError call, named by the switch in reportError; for
     * example, 8 is PURCHASES_UPDATED.
     */
    public int lastRequestType = 0;

    // 构造函数
    public BillingManager(Context context, String publicKey, BillingClientHolder host) {
        // A context that is not an Application is replaced by its application context, so the
        // stored context is application-scoped.
        if (!(context instanceof Application)) {
            context = context.getApplicationContext();
        }
        this.appContext = context;
        this.pendingCallbacks = new ConcurrentLinkedQueue();
        this.retryTimeMs = 0;
        this.publicKey = publicKey;
        this.listener = host;
        // The null check runs after the swap, so it also catches a null returned by
        // getApplicationContext.
        if (context == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        // The client sends purchase updates to this object's onPurchasesUpdated and has pending
        // purchases enabled for one-time products.
        this.billingClient = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()).build();
        if (BaseApplication.isInitialized()) {
            BaseApplication.getInstance().reportEvent("IAB: start setup");
        }
        // The first connection attempt starts immediately, and SetupCallback receives its result
        // like any other queued listener.
        startConnection(new SetupCallback(this));
    }

    // 网络错误异常上报
    @Keep
    private static void _SendExceptionLogToServer_NETWORK_ERROR(Context context, String str, String str2) {
        // Uses str2 as the report message and wraps str in a new IllegalStateException; the
        // Context is not used. The six helpers below follow the same pattern and differ only in
        // name and parameters.
        BaseApplication.reportError(str2, new IllegalStateException(str));
    }

    @Keep
    private static void _SendExceptionLogToServer_BILLING_UNAVAILABLE(Context context, String str, String str2) {
        BaseApplication.reportError(str2, new IllegalStateException(str));
    }

    @Keep
    private static void _SendExceptionLogToServer_SERVICE_TIMEOUT(Context context, String str, String str2) {
        BaseApplication.reportError(str2, new IllegalStateException(str));
    }

    @Keep
    private static void _SendExceptionLogToServer_SERVICE_UNAVAILABLE(String str, String str2) {
        BaseApplication.reportError(str2, new IllegalStateException(str));
    }

    @Keep
    private static void _SendExceptionLogToServer_SERVICE_DISCONNECTED(String str, String str2) {
        BaseApplication.reportError(str2, new IllegalStateException(str));
    }

    // 错误异常上报
    @Keep
    private static void _SendExceptionLogToServer_ERROR(String str, String str2) {
        BaseApplication.reportError(str2, new IllegalStateException(str));
    }

    // 错误异常上报
    @Keep
    private static void _SendExceptionLogToServer_OTHERS(String str, String str2) {
        BaseApplication.reportError(str2, new IllegalStateException(str));
    }

    @SuppressLint("MissingPermission")
    public static boolean isNetworkAvailable(BaseApplication baseApplication) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) baseApplication.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                throw new Exception("ConnectivityManager is null");
            }
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.isConnected();
        } catch (Throwable e) {
            // Wrapping the throwable and catching it at once always ends in returning true. Any
            // failure, including a missing ConnectivityManager, therefore counts as available, so
            // callers that gate reporting on this check still report.
            try {
                throw new Exception(e);
            } catch (Exception e2) {
                return true;
            }
        }
    }

    // 获取基础时间毫秒值
    public static long getBaseTimeMillis() {
        // Computed lazily from a GregorianCalendar in the default time zone. The assignment is
        // synchronized on the class, and computing it again stores the same value.
        if (baseTimeMillis == null) {
            synchronized (BillingManager.class) {
                baseTimeMillis = new GregorianCalendar(2013, 0, 1, 0, 0).getTimeInMillis();
            }
        }
        return baseTimeMillis;
    }

    // 检查订单是否有效（已购买过的订单）
    public static boolean isValidPurchase(PurchaseRecord purchaseRecord) {
        try {
            synchronized (BillingManager.class) {
            }
            String orderId = purchaseRecord.getOrderId();
            // A purchase without an order id is never valid.
            if (TextUtils.isEmpty(orderId)) {
                return false;
            }
            // Purchases made before getBaseTimeMillis() are accepted without any order-id checks.
            if (purchaseRecord.purchase.getPurchaseTime() < getBaseTimeMillis()) {
                return true;
            }
            // Whether the id contains '-' is decided on the untrimmed id, before any ".." suffix
            // is cut off.
            boolean contains = orderId.indexOf('-') >= 0;
            // First format: the MD5 of "Context" plus the lowercased first four characters must
            // match the fixed digest. After trimming, such ids need length 24 with a dash or 20
            // without.
            if (orderId.length() > 4 && "9FF349F5EFE6F719C1F143B0CAA9C082".equals(StorageUtils2.md5OfString("Context" + orderId.substring(0, 4).toLowerCase(Locale.US)))) {
                // Everything from the last ".." onward is dropped. For example, a dash-free
                // 23-character id with ".." at index 20 trims to 20 characters and passes.
                int indexOf = orderId.lastIndexOf("..");
                if (indexOf >= 0) {
                    orderId = orderId.substring(0, indexOf);
                }
                int length = orderId.length();
                return contains ? length == 24 : length == 20;
            }
            // Second format: after the same trimming, the id must be 41 characters long with a
            // dash or 37 without.
            int indexOf2 = orderId.lastIndexOf("..");
            if (indexOf2 >= 0) {
                orderId = orderId.substring(0, indexOf2);
            }
            int length2 = orderId.length();
            if (contains) {
                if (length2 != 41) {
                    return false;
                }
            } else if (length2 != 37) {
                return false;
            }
            // The part before the first '.', followed by "Context", must hash to the second fixed
            // digest. An id without any '.' fails.
            int indexOf3 = orderId.indexOf('.');
            if (indexOf3 < 0) {
                return false;
            }
            return "3AE9ACE749584999358B856904F8996E".equals(StorageUtils2.md5OfString(orderId.substring(0, indexOf3) + "Context"));
        } catch (Throwable th) {
            // Any exception is reported with an empty message and counts as invalid.
            BaseApplication.reportError("", th);
            return false;
        }
    }

    /**
     * 查询订单
     *
     * @param purchaseQueryCallback 订单查询回调
     */
    public final void queryPurchases(BillingClient billingClientWrapper, String str, PurchasesResponseListener purchaseQueryCallback) {
        try {
            QueryPurchasesParams.Builder builder = QueryPurchasesParams.newBuilder();
            builder.setProductType(str);
            // If the call succeeds, the client later calls purchaseQueryCallback itself.
            billingClientWrapper.queryPurchasesAsync(builder.build(), purchaseQueryCallback);
        } catch (Throwable th) {
            // If building or sending the query throws, the callback is answered at once with a
            // code-6 result and an empty list, so it always gets a response. The failure is
            // recorded as request type 6 (QUERY_ORDERS).
            String th2 = th.toString();
            BillingResult buildBillingResult = BillingUtils.buildBillingResult(6, appContext, th2);
            reportError(buildBillingResult, 6);
            purchaseQueryCallback.onQueryPurchasesResponse(buildBillingResult, new ArrayList());
        }
    }

    // 开始启用连接
    public final void startConnection(SetupListener callback) {
        // Every decision runs inside a CallInMainThreadCoroutine launched with 0L, so the state
        // checks happen when that coroutine runs, not during this call.
        StorageUtils2.launchCoroutine(ThemeDefaults.defaultTheme, ThemeDefaults.primaryColor, new CallInMainThreadCoroutine(0L, new JsonWorker() {
            @Override
            public final void run() {
                BillingResult buildBillingResult;
                // When setup has succeeded and the client is still ready, the callback skips the
                // queue and is answered directly in the else branch below.
                if (!BillingManager.this.isSetupOk || !BillingManager.this.isReady()) {
                    // The callback is queued first, so whichever path below ends the attempt, or a
                    // later onConnectionFinished, delivers the result to it.
                    BillingManager.this.pendingCallbacks.add(callback);
                    // 正在连接时，只有客户端尚未连接才继续处理
                    if (!BillingManager.this.isConnecting || (BillingManager.this.billingClient != null && BillingManager.this.billingClient.getConnectionState() == 0)) {
                        if (BillingManager.this.billingClient == null) {
                            BillingManager bm = BillingManager.this;
                            // Code 5 is DEVELOPER_ERROR. It is recorded as a START_CONNECTION
                            // failure and sent to every queued listener.
                            buildBillingResult = bm.createResult(5, "billing client is null");
                            bm.reportError(buildBillingResult, 1);
                            BillingManager.this.flushPendingCallbacks(buildBillingResult);
                        } else if (BillingManager.this.isSetupOk && BillingManager.this.isReady()) {
                            if (BaseApplication.isInitialized()) {
                                BaseApplication.getInstance().reportEvent("IAB: srvc connected and ready, don't start connection");
                            }
                            BillingManager bm = BillingManager.this;
                            buildBillingResult = bm.createOkResult();
                            bm.onConnectionFinished(buildBillingResult, false);
                        } else if (BillingManager.this.isConnecting) {
                            if (BaseApplication.isInitialized()) {
                                BaseApplication.getInstance().reportEvent("IAB: srvc connecting, ignore the start connection request");
                            }
                        } else {
                            int pendingTasks = BillingManager.this.pendingCallbacks.size();
                            if (BaseApplication.isInitialized()) {
                                BaseApplication.getInstance().reportEvent("IAB: start connection, ready=" + BillingManager.this.isReady() + ", pending tasks=" + pendingTasks);
                            }
                            // Set before launching, so requests that arrive in the meantime are
                            // queued instead of starting another attempt. onConnectionFinished
                            // clears it.
                            BillingManager.this.isConnecting = true;
                            // The attempt itself runs in BillingStartListener, launched the same
                            // way as this block but with retryTimeMs in place of 0L.
                            CallInMainThreadCoroutine coroutine1 = new CallInMainThreadCoroutine(BillingManager.this.retryTimeMs, new BillingStartListener(BillingManager.this), null);
                            StorageUtils2.launchCoroutine(ThemeDefaults.defaultTheme, ThemeDefaults.primaryColor, coroutine1, 2);
                            return;
                        }
                    } else {
                        return;
                    }
                } else {
                    BillingResult loc;
                    if (BillingManager.this.billingClient == null) {
                        BillingManager bm = BillingManager.this;
                        loc = bm.createResult(5, "billing client is null");
                    } else {
                        BillingManager bm = BillingManager.this;
                        loc = bm.createOkResult();
                    }
                    // This path is recorded as request type 12 (EXECUTE_SERVICE_REQUEST), and an
                    // OK result clears lastBillingResult.
                    BillingManager.this.reportError(loc, 12);
                    // Callbacks still queued from earlier requests are answered first. Then this
                    // callback, which was never queued, receives the same result.
                    BillingManager.this.flushPendingCallbacks(loc);
                    callback.onSetupFinished(loc);
                }
            }
        }, null), 2);
    }

    public final void reportError(BillingResult billingResult, int requestType) {
        String requestName;
        // The type is stored even for OK results, which instead clear lastBillingResult and return
        // here without logging.
        lastRequestType = requestType;
        if (BillingUtils.isResultOk(billingResult)) {
            lastBillingResult = null;
            return;
        }
        lastBillingResult = billingResult;
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        // Example: code 3 with debug message "x" from type 6 reads "billing result is " +
        // responseCodeToString(3) + "(x), from QUERY_ORDERS".
        StringBuilder builder = new StringBuilder().append("billing result is ").append(BillingUtils.responseCodeToString(responseCode)).append("(").append(debugMessage).append("), from ");
        switch (lastRequestType){
            case 0 -> requestName = "NOT_SET";
            case 1 -> requestName = "START_CONNECTION";
            case 2 -> requestName = "QUERY_PROD_DETAILS_FINISHED";
            case 3 -> requestName = "QUERY_PURCHASE_HISTORY_OF_PROD_TYPE";
            case 4 -> requestName = "CONSUME_ORDER";
            case 5 -> requestName = "QUERY_PROD_DETAILS";
            case 6 -> requestName = "QUERY_ORDERS";
            case 7 -> requestName = "ACKNOWLEDGE_ORDER";
            case 8 -> requestName = "PURCHASES_UPDATED";
            case 9 -> requestName = "LAUNCH_BILLING_FLOW";
            case 10 -> requestName = "QUERY_ALL_PROD_DETAILS";
            case 11 -> requestName = "QUERY_PURCHASE_HISTORY";
            case 12 -> requestName = "EXECUTE_SERVICE_REQUEST";
            // Codes outside 0 to 12 are named by MiscHelpers.appendIntAndString from "UNKNOWN(",
            // the code and ")".
            default -> requestName = MiscHelpers.appendIntAndString(new StringBuilder("UNKNOWN("), lastRequestType, ")");
        }
        String concat = builder.append(requestName).toString();
        IllegalStateException illegalStateException = new IllegalStateException(concat);
        BaseApplication baseApplication = BaseApplication.getInstance();
        // Nothing is logged or reported when isNetworkAvailable returns false, and that check
        // returns true if it fails itself.
        if (isNetworkAvailable(baseApplication)) {
            String str2 = "IAB: err, " + illegalStateException;
            switch (responseCode) {
                // Codes -1, 1 and 7 (SERVICE_DISCONNECTED, USER_CANCELED and ITEM_ALREADY_OWNED in
                // Play Billing) go only to the local log.
                case -1:
                case 1:
                case 7:
                    Logger2.log(baseApplication, concat);
                    return;
                case 2:
                    // A SERVICE_UNAVAILABLE result during START_CONNECTION whose debug message
                    // contains "Timeout" goes to Logger2.logException instead of the
                    // SERVICE_UNAVAILABLE helper.
                    if (lastRequestType != 1 || !debugMessage.contains("Timeout")) {
                        _SendExceptionLogToServer_SERVICE_UNAVAILABLE(concat, str2);
                        return;
                    } else {
                        Logger2.logException(baseApplication, str2, illegalStateException, true);
                        return;
                    }
                case 3:
                    // For codes 3 and 12, connection-time failures also go to
                    // Logger2.logException. From other request types they are reported through the
                    // matching helper.
                    if (lastRequestType == 1) {
                        Logger2.logException(baseApplication, str2, illegalStateException, true);
                        return;
                    } else {
                        _SendExceptionLogToServer_BILLING_UNAVAILABLE(baseApplication, concat, str2);
                        return;
                    }
                case 6:
                    _SendExceptionLogToServer_ERROR(concat, str2);
                    return;
                case 12:
                    if (lastRequestType == 1) {
                        Logger2.logException(baseApplication, str2, illegalStateException, true);
                        return;
                    }
                    _SendExceptionLogToServer_NETWORK_ERROR(baseApplication, concat, str2);
                    return;
                // Every other non-OK code, including 4, 5 and 8, is reported through the OTHERS
                // helper.
                default:
                    _SendExceptionLogToServer_OTHERS(concat, str2);
            }
        }
    }

    /**
     * Keeps a purchase only if all of these hold: its signature verifies against publicKey, its
     * first sku is in skuMap, its getPurchaseState() equals 1, and it passes isValidPurchase. A null list gives
     * an empty result, and null entries are skipped.
     */
    public final ArrayList verifyPurchases(List list) {
        ArrayList arrayList = new ArrayList();
        if (list == null) {
            return arrayList;
        }
        Iterator it = list.iterator();
        while (it.hasNext()) {
            Purchase purchase = (Purchase) it.next();
            if (purchase != null) {
                PurchaseRecord purchaseRecord = null;
                boolean isSignatureValid;
                String str = purchase.getOriginalJson();
                // A missing JSON string, key or signature rejects the purchase without raising an
                // exception.
                if (TextUtils.isEmpty(str) || TextUtils.isEmpty(publicKey) || TextUtils.isEmpty(purchase.getSignature())) {
                    isSignatureValid = false;
                } else {
                    isSignatureValid = false;
                    PublicKey key = null;
                    try {
                        // The public key is parsed from its Base64 X.509 form once for each
                        // purchase. A parse failure is reported and rejects the purchase.
                        key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64Utils.decode(this.publicKey)));
                    } catch (Throwable th) {
                        BaseApplication.reportError("", th);
                    }
                    if (key != null) {
                        boolean decoded = true;
                        byte[] bArr = null;
                        try {
                            // A signature that fails to decode is reported and rejects the
                            // purchase; decoded stays true only after a successful decode.
                            bArr = Base64Utils.decode(purchase.getSignature());
                        } catch (Throwable th) {
                            BaseApplication.reportError("", th);
                            decoded = false;
                        }
                        if (decoded) {
                            try {
                                // Verifies SHA1withRSA over the bytes of the original JSON in the default charset,
                                // against the decoded signature.
                                Signature signature = Signature.getInstance("SHA1withRSA");
                                signature.initVerify(key);
                                signature.update(str.getBytes());
                                isSignatureValid = signature.verify(bArr);
                            } catch (Throwable th2) {
                                BaseApplication.reportError("Base64 decoding failed", th2);
                            }
                        }
                    }
                }
                if (isSignatureValid) {
                    String orderASku = BillingUtils.getFirstSku(purchase);
                    // An unmapped sku makes skuMap.get return null, which rejects the purchase.
                    // State 1 is Purchase.PurchaseState.PURCHASED.
                    String str2 = (String) skuMap.get(orderASku);
                    if (str2 != null && purchase.getPurchaseState() == 1) {
                        PurchaseRecord purchaseRecord2 = new PurchaseRecord(str2, purchase);
                        // Each unacknowledged purchase starts a separate AppQuery through
                        // startConnection, whether or not isValidPurchase accepts it below.
                        if (!purchase.isAcknowledged()) {
                            String purchaseTokenFromJson = purchase.getPurchaseToken();
                            // A null token is keyed as "nil", so all null-token purchases share
                            // one entry in pendingTokens.
                            if (purchaseTokenFromJson == null) {
                                purchaseTokenFromJson = "nil";
                            }
                            // 同一 token 只处理一次
                            boolean alreadyPending = false;
                            MutableScatterSet<String> hashSet = this.pendingTokens;
                            if (hashSet == null) {
                                MutableScatterSet<String> tokenSet = new MutableScatterSet<>();
                                this.pendingTokens = tokenSet;
                            } else if (hashSet.contains(purchaseTokenFromJson)) {
                                // A token seen before, in this call or an earlier one, starts no
                                // second AppQuery. This method only ever adds tokens to the set.
                                alreadyPending = true;
                            }
                            if (!alreadyPending) {
                                pendingTokens.add(purchaseTokenFromJson);
                                startConnection(new AppQuery(this, purchaseTokenFromJson, purchaseRecord2));
                            }
                        }
                        // The record is returned only if the order-id checks in isValidPurchase
                        // also pass.
                        if (isValidPurchase(purchaseRecord2)) {
                            purchaseRecord = purchaseRecord2;
                        }
                    }
                }
                if (purchaseRecord != null) {
                    arrayList.add(purchaseRecord);
                }
            }
        }
        return arrayList;
    }

    public final BillingResult createResult(int responseCode, String debugMsg) {
        return BillingUtils.buildBillingResult(responseCode, appContext, debugMsg);
    }

    public final BillingResult createErrorResult(Throwable th) {
        // Wraps any throwable as code 6 (ERROR), using its toString as the debug message.
        return BillingUtils.buildBillingResult(6, appContext, th.toString());
    }

    public final void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        isPurchasing = false;
        reportError(billingResult, 8);
        int i = billingResult.getResponseCode();
        BillingListener billingListener = listener;
        // Only an OK result carries a verified list, which is empty if list was null. Every other
        // code passes null to the listener, not an empty list.
        if (i == 0) {
            ArrayList verifyPurchases = verifyPurchases(list);
            billingListener.onPurchasesResult(billingResult, verifyPurchases);
        } else {
            billingListener.onPurchasesResult(billingResult, null);
        }
    }

    public final void onConnectionFinished(BillingResult billingResult, boolean z) {
        isConnecting = false;
        reportError(billingResult, 1);
        // isSetupOk follows the latest outcome, so a failed attempt clears it and the next
        // startConnection may launch a new attempt.
        isSetupOk = billingResult.getResponseCode() == 0;
        int size = pendingCallbacks.size();
        // z only selects which event text is logged: the full one with response code and
        // readiness, or just the pending-task count.
        if (z) {
            if (BaseApplication.isInitialized()) {
                BaseApplication.getInstance().reportEvent("IAB: start connection finished, response code: " + BillingUtils.responseCodeToString(billingResult.getResponseCode()) + ", ready=" + isReady() + ", pending tasks=" + size);
            }
        } else if (BaseApplication.isInitialized()) {
            BaseApplication.getInstance().reportEvent("IAB: pending tasks=" + size);
        }
        // Every queued listener, including those queued during the attempt, receives this same
        // result.
        flushPendingCallbacks(billingResult);
    }

    public final boolean isReady() {
        boolean z = false;
        try {
            // A client that throws counts as not ready, and the error is reported only when
            // isNetworkAvailable returns true.
            if (this.billingClient != null && this.billingClient.isReady()) {
                z = true;
            }
        } catch (Throwable e) {
            BaseApplication baseApplication = BaseApplication.getInstance();
            if (isNetworkAvailable(baseApplication)) {
                BaseApplication.reportError("IAB: err, " + e, e);
            }
        }
        return z;
    }

    public final BillingResult createOkResult() {
        return createResult(0, "okay");
    }

    // 处理回调
    public final void flushPendingCallbacks(BillingResult billingResult) {
        while (true) {
            // poll removes each listener before it runs, so each is answered once. Listeners added
            // to the queue while this loop runs are answered by it as well.
            SetupListener callback = (SetupListener) pendingCallbacks.poll();
            if (callback == null) {
                return;
            } else {
                callback.onSetupFinished(billingResult);
            }
        }
    }

    /**
     * Receives the outcome of a request passed to startConnection, either from a queue flush or
     * from a direct call.
     */
    public interface SetupListener {
        public abstract void onSetupFinished(BillingResult billingResult);
    }

    public interface PurchaseHistoryListener {
        public abstract void onHistoryResult(BillingResult billingResult, List<PurchaseHistoryRecord> list);
    }

    public interface ProductDetailsListener {
        public abstract void onProductDetailsResult(BillingResult billingResult, List<ProductDetails> list);
    }

    /**
     * Declares no members of its own; the instance held in listener gets onPurchasesResult from
     * onPurchasesUpdated.
     */
    public interface BillingListener extends PurchasesListener {
    }

    public interface OrdersListener {
        public abstract void onOrdersResult(BillingResult billingResult, ArrayList arrayList);
    }

    public interface PurchaseListener {
        public abstract void onPurchaseResult(BillingResult billingResult, PurchaseRecord purchaseRecord);
    }

    public interface PurchasesListener {
        public abstract void onPurchasesResult(BillingResult billingResult, List<PurchaseRecord> list);
    }
}
