/*
 * Screen that sells the one-time product "level1" through the Play Billing library. It lets the
 * user start the purchase, restore past purchases, list orders and, when a system setting allows,
 * run a ConsumeTask on the purchase's token. A retained, view-less BillingFragment added under tag
 * "iab" holds the shared BillingClientHolder, and each billing action first checks its
 * isBillingReady. Most work is wrapped in task objects passed to BillingManager.startConnection,
 * with listeners reaching the fragment through a WeakReference. After an action, postRefresh
 * schedules a ProStatusUpdater 150 ms later. The restoring flag survives recreation through the
 * saved-state bundle; when set, it makes onDestroy start LaunchFlowActivity.
 */
package unnamed;

import com.lorsaza.gphone.app2sd.R;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.collection.MutableScatterSet;
import androidx.collection.ScatterMap;
import androidx.collection.ScatterSet;
import androidx.core.content.IntentCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lorsaza.gphone.app2sd.group.MyAppsDb;
import com.lorsaza.gphone.app2sd.wnd.AboutWnd;
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;
import com.lorsaza.gphone.playbilling.BillingClientHolder;
import com.lorsaza.gphone.playbilling.BillingManager;
import com.lorsaza.gphone.playbilling.ConsumeCallback;
import com.lorsaza.gphone.playbilling.ConsumeTask;
import com.lorsaza.gphone.playbilling.ListenerUpdateTask;
import com.lorsaza.gphone.playbilling.ProductDetailsQueryTask;
import com.lorsaza.gphone.playbilling.ProductsRefreshTask;
import com.lorsaza.gphone.playbilling.PurchaseFlowTask;
import com.lorsaza.gphone.playbilling.PurchaseLaunchCallback;
import com.lorsaza.gphone.playbilling.PurchasesQueryCallback;
import com.lorsaza.gphone.playbilling.PurchasesQueryTask;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public final class PurchaseActivity extends AppBaseWindow implements AlertDialogFragment.AlertListener,
        InterstitialAdManager.AdListener2 {

    public static final String TAG = "PurchaseActivity";
    public final static String STATE_RESTORE;

    static {
        // Both keys are the fully qualified class name plus a suffix. Assigning EXTRA_COMPONENT
        // here, above its declaration, is legal because a blank static final may be assigned,
        // though not read, in an earlier static block.
        STATE_RESTORE = PurchaseActivity.class.getName().concat(".np");
        EXTRA_COMPONENT = PurchaseActivity.class.getName().concat(".cr");
    }

    public final static String EXTRA_COMPONENT;

    /**
     * Component of the screen that launched this one, set by launchIfEnabled; it is null when the
     * intent carries no such extra.
     */
    public ComponentName callerComponent;
    public BillingFragment billingFragment;
    public View contentView;
    public TextView priceView;
    public TextView titleView;
    public Button primaryButton;
    public Button aboutButton, helpButton;
    /**
     * Set when a purchase flow or a restore starts, written to and read from the saved-state
     * bundle under STATE_RESTORE. Together with a real, non-configuration destroy, it decides
     * whether onDestroy starts LaunchFlowActivity.
     */
    public boolean restoring;
    public TextView statusView;
    public TextView subtitleView;

    @Override
    public final Presenter2 CreateAdManager() {
        return null;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the layout cannot be set, the activity finishes and returns before any requireView
        // call, which would otherwise fail on missing views.
        try {
            this.setContentView(R.layout.activity_uipurchase);
        } catch (final Exception e) {
            this.finish();
            return;
        }
        this.SetSupportActionBar(R.id.toolbar);

        callerComponent = (ComponentName) IntentCompat.getParcelableExtra(this.getIntent(), EXTRA_COMPONENT, ComponentName.class);

        final int billingFrgState = BillingFragment.STATE_IDLE;
        final String billingFrgTag = "iab";
        FragmentManager fm = this.getSupportFragmentManager();
        // The fragment is retained and restored by the FragmentManager after recreation, so it is
        // looked up by tag first. Adding one unconditionally would stack a second billing fragment
        // on each rotation.
        Fragment fragment = fm.findFragmentByTag(billingFrgTag);
        if (null == fragment) {
            fragment = new BillingFragment();
            final FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(fragment, billingFrgTag);
            CommonUtils.commitSafely(this, transaction);
        }
        // The reference is kept as soon as the commit is requested. The fragment's onCreate, which
        // sets billingHelper, may not have run yet, so billing paths rely on isBillingReady
        // treating a null billingHelper as not ready.
        this.billingFragment = (BillingFragment) fragment;

        this.contentView = this.requireView(R.id.root);
        this.priceView = this.requireView(R.id.price);
        this.titleView = this.requireView(R.id.title);

        this.primaryButton = this.requireView(R.id.primary_button);
        this.aboutButton = this.requireView(R.id.secondary_button);
        this.helpButton = this.requireView(R.id.help_button);


        primaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {

                PurchaseActivity activity = PurchaseActivity.this;
                BillingFragment fragment = activity.billingFragment;
                PurchaseActivity host = fragment.getHostActivity();
                // Nothing billing-related starts unless the fragment is still attached to a
                // PurchaseActivity and billing is ready. The analytics call at the end runs on
                // every tap regardless.
                if (host != null && fragment.isBillingReady()) {
                    // The weak reference lets pending billing callbacks complete without keeping
                    // the fragment, and through it this activity, reachable.
                    WeakReference weakReference = new WeakReference(fragment);
                    BillingClientHolder holder = fragment.billingHelper;
                    WeakBillingListener listener = new WeakBillingListener(weakReference);
                    BillingManager manager = holder.billingManager;
                    if (manager != null) {
                        // A listener already pending means a flow is under way. No second flow
                        // starts; instead the new listener is handed to a ListenerUpdateTask,
                        // launched as a coroutine on ThemeDefaults.primaryColor, which is
                        // AppDispatchers.main.
                        if (holder.pendingListener != null) {

                            ListenerUpdateTask updateTask = new ListenerUpdateTask(holder, listener);

                            AppDispatchers dispatchers = ThemeDefaults.defaultTheme;
                            CallInMainThreadCoroutine coroutine = new CallInMainThreadCoroutine(0L, updateTask, null);
                            StorageUtils2.launchCoroutine(ThemeDefaults.defaultTheme, ThemeDefaults.primaryColor, coroutine, 2);

                        } else {
                            // Setting pendingListener before starting anything makes a repeated
                            // tap take the branch above instead of launching a second flow.
                            holder.pendingListener = listener;
                            ProductDetails productInfo = manager.productDetailsMap.get("level1");
                            // Without cached ProductDetails for "level1", the details are queried
                            // first as type "inapp", and PurchaseLaunchCallback, which holds the
                            // host, continues from the result. With cached details,
                            // PurchaseFlowTask launches the flow directly.
                            if (productInfo == null) {
                                ArrayList arrayList = new ArrayList();
                                arrayList.add("level1");
                                PurchaseLaunchCallback launchCallback = new PurchaseLaunchCallback(manager, host);
                                manager.startConnection(new ProductDetailsQueryTask(manager, arrayList, "inapp", launchCallback));
                            } else {
                                PurchaseFlowTask flowTask = new PurchaseFlowTask(
                                        manager, new WeakReference(host), null, "level1", productInfo, null);
                                manager.startConnection(flowTask);
                            }
                        }
                    }
                    // The refresh and the restoring flag are applied even when billingManager is
                    // null and nothing was launched.
                    fragment.postRefresh();
                    activity.restoring = true;
                }
                UsageTracker.getInstance().initializeAnalytics(activity);

            }
        });

        aboutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AboutWnd.startForResult(PurchaseActivity.this, 8, -1);
            }
        });

        helpButton = this.requireView(R.id.help_button);
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PurchaseActivity activity = PurchaseActivity.this;
                try {
                    boolean multiLangOn = true;
                    String url = activity.getString(R.string.url_purchase_help);
                    // Placeholders are substituted only when the help URL contains one. With a
                    // default locale of en_US, "%lang%" becomes "en" and "%region%" becomes "us".
                    multiLangOn = multiLangOn && (url.contains("%lang%") || url.contains("%region%"));
                    if (multiLangOn) {
                        Locale locale = Locale.getDefault();
                        url = url.replace("%lang%", locale.getLanguage().toLowerCase()).replace("%region%", locale.getCountry().toLowerCase());
                    }
                    activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                } catch (Exception e) {
                    String message = activity.getString(R.string.err_internet);
                    int mask = 7 ^ 0;
                    MessageDialog.newInstance(activity, null, message);
                }

            }
        });


        statusView = this.requireView(R.id.status_text);
        subtitleView = this.requireView(2131296534);

        checkAppSignature(this);
        // Registers with ActivityTracker only when the caller's component belongs to an
        // AppBaseActivity subclass. onDestroy calls removeListener unconditionally.
        if (ActivityTracker.isComponentOfClass(callerComponent, AppBaseActivity.class)) {
            ActivityTracker.getInstance().addListener(this);
        }
        // Analytics are started only on a fresh creation, not on recreation from saved state.
        if (savedInstanceState == null) {
            UsageTracker.getInstance().initializeAnalytics(this);
        }
        this.restoring = false;
        // restoring defaults to false and is overwritten only from a saved bundle, so a rotation
        // during a restore keeps the flag.
        if (null != savedInstanceState) {
            this.restoring = savedInstanceState.getBoolean(STATE_RESTORE, false);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(final Menu menu) {
        super.onCreateOptionsMenu(menu);
        this.InflateMenu(R.menu.purchase, menu);
        return true;
    }

    @Override
    public final void onDestroy() {
        ActivityTracker.getInstance().removeListener(this);
        // A rotation or other configuration change destroys the activity without starting
        // LaunchFlowActivity. Only a real destroy with restoring set starts it.
        if (!this.IsChangingConfigurations() && this.restoring) {
            LaunchFlowActivity.start(this);
        }
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem menuItem) {
        final int itemId = menuItem.getItemId();
        if (itemId == R.id.menu_sorted_orders) {
            // The dialog is shown only while IsWndInvalid is false; the item counts as handled
            // either way.
            if (!IsWndInvalid()) {
                BaseDialogFragment3.FragmentShower.show(this, new SortedPurchasesDialog(),
                        this.getSupportFragmentManager(), SortedPurchasesDialog.class.getSimpleName());
            }
            return true;
        } else if (itemId == R.id.menu_restore) {
            restoreTransactions();
            return true;
        } else if (itemId == R.id.menu_cancel_order) {
            // The confirmation is tagged "cancel_order_dlg", and a positive answer comes back
            // through onPositive with that tag.
            RootFragment rootFragment = (RootFragment) AlertDialogFragment.
            show(this, "cancel_order_dlg", null,
                    this.getString(R.string.cancel_order_confirm), getString(R.string.please_confirm), getString(android.R.string.cancel), new RootFragment());
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final boolean onPrepareOptionsMenu(final Menu menu) {
        if (IsOnCreateOptionsMenuCalled()) {
            if (menu.size() > 0) {
                final MenuItem item = menu.findItem(R.id.menu_restore);
                final BillingFragment billingFragment = this.billingFragment;
                boolean enabled = false;
                if (null != billingFragment) {
                    if (billingFragment.isBillingReady()) {
                        enabled = true;
                    }
                }
                // Restore is enabled only when the fragment exists, the holder is ready and no
                // purchase is in progress.
                item.setEnabled(enabled);
                boolean cancelOrderEnabled;
                try {
                    // Only the value 1 enables the cancel item. An absent setting (default 0) or a
                    // read failure leaves it disabled, and the item's visibility is then left as
                    // inflated.
                    cancelOrderEnabled = 1 == Settings.System.getInt(this.getContentResolver(), "azsoft_enable_cancel_order", 0);
                } catch (final Exception ex) {
                    cancelOrderEnabled = false;
                }
                if (cancelOrderEnabled) {
                    final MenuItem item2 = menu.findItem(R.id.menu_cancel_order);
                    if (null != item2) {
                        // Shown only when a "level1" record exists and reports isPurchased.
                        final PurchaseRecord proPurchase = findProPurchase();
                        boolean visible = false;
                        if (null != proPurchase) {
                            if (proPurchase.isPurchased()) {
                                visible = true;
                            }
                        }
                        item2.setVisible(visible);
                    }
                }
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final void onResumeFragments() {
        super.onResumeFragments();
        // Tracks the activity on the first onResumeFragments only, not on later resumes.
        if (this.GetResumeFragmentsCalledCount() == 1) {
            ActivityTracker.trackActivity(this);
        }
    }

    @Override
    public final void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Persists the flag so that onCreate can restore it after recreation.
        outState.putBoolean(STATE_RESTORE, this.restoring);
    }

    @Override
    public final void onStart() {
        super.onStart();
        UsageTracker.getInstance().register(this);
    }

    @Override
    public final void onStop() {
        super.onStop();
        UsageTracker.getInstance().isInitialized();
    }

    @Override
    public final void onCancel2(final String str) {
    }

    @Override
    public final void onPositive(final String str) {
        // Positive answers from other dialogs are ignored.
        if ("cancel_order_dlg".equals(str)) {
            final PurchaseRecord proPurchase = findProPurchase();
            if (null != proPurchase) {
                final BillingFragment billingFragment = this.billingFragment;
                if (null != billingFragment.getHostActivity() && billingFragment.isBillingReady()) {
                    final WeakReference weakReference = new WeakReference(billingFragment);
                    final BillingClientHolder billingHelper = billingFragment.billingHelper;
                    final WeakPurchaseListener listener = new WeakPurchaseListener(weakReference);
                    final BillingManager billingManager = billingHelper.billingManager;
                    if (null != billingManager) {
                        final ConsumeCallback consumeCallback = new ConsumeCallback(billingHelper, listener);
                        String optString;
                        // A null purchase token is replaced by "nil", so all null-token purchases
                        // share one entry in the de-duplication set.
                        if ((optString = proPurchase.purchase.getPurchaseToken()) == null) {
                            optString = "nil";
                        }
                        ScatterSet purchaseTokenSet;
                        // consumeTokens is created on first use. A token already in the set means
                        // consumption was already requested, so a second confirmation only
                        // refreshes. The token is added before the task starts, which makes a
                        // quick double confirm return early.
                        if ((purchaseTokenSet = billingManager.consumeTokens) == null) {
                            billingManager.consumeTokens = new MutableScatterSet<>();
                        } else if (purchaseTokenSet.contains(optString)) {
                            billingFragment.postRefresh();
                            return;
                        }
                        billingManager.consumeTokens.add(optString);
                        billingManager.startConnection(new ConsumeTask(billingManager, optString, consumeCallback, proPurchase));
                    }
                    // The refresh runs even when billingManager is null and no consume was
                    // started.
                    billingFragment.postRefresh();
                }
            }
        }
    }

    public final void restoreTransactions() {
        if (billingFragment.isBillingReady()) {
            // Restore does nothing unless billing is ready. When it runs, it sets restoring, logs
            // the action, queries purchases with restore = true and shows a toast.
            restoring = true;
            checkAppSignature(this);
            LogFileManager.isLogEnabled(this, "restore transaction");
            refreshPurchases(billingFragment, true);
            CoroutineUtils.showToastFromResource(this, 2131886468, 0);
        }
    }

    /**
     * View-less fragment kept across configuration changes, through which the activity reaches
     * BillingClientHolder.getInstance() and starts product and purchase queries.
     */
    public static final class BillingFragment extends BaseDetailFragment {

        public static final int STATE_IDLE = 0;
        public BillingClientHolder billingHelper;

        /**
         * Returns null when the fragment has been collected or is attached to something other than
         * a PurchaseActivity.
         */
        public static PurchaseActivity fromReference(final WeakReference weakReference) {
            final BillingFragment billingFragment = (BillingFragment) weakReference.get();
            if (null == billingFragment) {
                return null;
            }
            return billingFragment.getHostActivity();
        }

        @Override
        public final void onCreate(final Bundle savedInstanceState) {
            // Called before super.onCreate so that the fragment and its billingHelper survive
            // configuration changes instead of being recreated.
            setRetainInstance(true);
            super.onCreate(savedInstanceState);
            // When not attached to a PurchaseActivity, billingHelper stays null, and
            // isBillingReady then keeps every billing action off.
            if (null == this.getHostActivity()) {
                return;
            }
            this.billingHelper = BillingClientHolder.getInstance();
            // Products are queried at creation only if the holder is already ready; otherwise only
            // the delayed refresh is posted.
            if (this.billingHelper.isReady()) {
                refreshPurchases(this, false);
            }
            this.postRefresh();
        }

        @Override
        public final void onDetach() {
            super.onDetach();
        }

        @Override
        public final void onResume() {
            super.onResume();
            this.postRefresh();
        }

        public final void postRefresh() {
            try {
                final blBaseGgFrgWnd ggFrgWnd = this.getHostActivity();
                if (null != ggFrgWnd) {
                    // Any Throwable is discarded, so a refresh request never propagates an error
                    // to the caller.
                    ggFrgWnd.PostDelayed(new ProStatusUpdater(ggFrgWnd), 150L);
                }
            } catch (final Throwable t) {
            }
        }

        public final PurchaseActivity getHostActivity() {
            final FragmentActivity activity = this.getActivity();
            if (activity instanceof PurchaseActivity) {
                return (PurchaseActivity) activity;
            }
            return null;
        }

        public final boolean isBillingReady() {
            // A missing billingManager still counts as ready, for example helper ready with
            // manager null gives true; callers then check manager for null and skip the task. A
            // manager with isPurchasing set gives false.
            return null != this.billingHelper && this.billingHelper.isReady() && (null == this.billingHelper.billingManager || !this.billingHelper.billingManager.isPurchasing);
        }

        /**
         * Returns without effect when detached or not ready. The list goes to a
         * ProductsRefreshTask through billingHelper.execute, not startConnection.
         */
        public final void queryProducts(final List<String> list) {
            if (null == this.getHostActivity()) {
                return;
            }
            if (!this.isBillingReady()) {
                return;
            }
            final WeakReference weakReference = new WeakReference(this);
            final BillingClientHolder billingHelper = this.billingHelper;
            final BillingResultHandler resultHandler = new BillingResultHandler(weakReference, billingHelper);
            final BillingManager billingManager = billingHelper.billingManager;
            if (null != billingManager) {
                billingHelper.execute(new ProductsRefreshTask(billingHelper, list, resultHandler));
            }
            this.postRefresh();
        }
    }

    /**
     * Returns the first record whose getPurchaseJson equals "level1". A null or empty list, or no
     * match, gives null.
     */
    public static PurchaseRecord findLevel1Purchase(final List<PurchaseRecord> list) {
        if (null != list && list.size() > 0) {
            final Iterator<PurchaseRecord> iterator = list.iterator();
            while (iterator.hasNext()) {
                final PurchaseRecord next = iterator.next();
                if ("level1".equals(next.getPurchaseJson())) {
                    return next;
                }
            }
        }
        return null;
    }

    public static PurchaseRecord findProPurchase() {
        return findLevel1Purchase(Collections.unmodifiableList(BillingClientHolder.getInstance().getPurchases()));
    }

    /**
     * Both ids, "level1" and "level1_original", are used in either mode. restore = true queries
     * owned purchases; restore = false delegates to queryProducts, which repeats the host and
     * readiness checks.
     */
    public static void refreshPurchases(final BillingFragment billingFragment, final boolean restore) {
        final ArrayList<String> list = new ArrayList<>();
        list.add("level1");
        list.add("level1_original");
        if (restore) {
            if (null == billingFragment.getHostActivity() || !billingFragment.isBillingReady()) {
                return;
            }
            final WeakReference weakReference = new WeakReference(billingFragment);
            final BillingClientHolder billingHelper = billingFragment.billingHelper;
            final RestoreResultListener resultListener = new RestoreResultListener(weakReference, list);
            final BillingManager billingManager = billingHelper.billingManager;
            if (null != billingManager) {
                final LinkedList typeQueue;
                (typeQueue = new LinkedList()).add("inapp");
                final ArrayList results = new ArrayList();
                final String type = (String) typeQueue.remove(0);
                final PurchasesQueryCallback queryCallback = new PurchasesQueryCallback(billingManager, results, typeQueue, resultListener);
                billingManager.startConnection(new PurchasesQueryTask(billingManager, type, queryCallback));
            }
        } else {
            billingFragment.queryProducts(list);
        }
    }

    public final static class SortedPurchasesDialog extends BaseDialogFragment {
        @Override
        public final Dialog onCreateDialog(Bundle state) {
            StringBuilder stringBuilder = new StringBuilder(1024);
            List orders = BillingClientHolder.getInstance().getPurchases();
            // Orders are sorted with EntryOrderComparator before numbering, and the list is
            // wrapped read-only only afterwards.
            Collections.sort(orders, new EntryOrderComparator());
            orders = Collections.unmodifiableList(orders);
            int i = 0;
            for (PurchaseRecord order : (List<PurchaseRecord>) orders) {
                // Entries are separated by a blank line with none before the first. Two orders
                // give "1. …" and "2. …" on lines two apart.
                if (i != 0) {
                    stringBuilder.append("\n\n");
                }
                stringBuilder.append(i + 1);
                stringBuilder.append(". ");
                stringBuilder.append(PurchaseRecord.describePurchaseState(order.purchase.getPurchaseState()));
                stringBuilder.append(" ");
                stringBuilder.append(PurchaseActivity.getProductName(order.getPurchaseJson()));
                stringBuilder.append(", ");
                // The flags are DateUtils values: 1 shows time, 4 the year, 16 the date, and
                // 524288 abbreviates all names.
                stringBuilder.append(DateUtils.formatDateTime(getActivity(), order.purchase.getPurchaseTime(), 1 | 4 | 16 | 524288));
                i++;
            }
            if (i == 0) {
                stringBuilder.append(getString(R.string.no_purchase_order));
            }
            final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.sorted_orders);
            builder.setMessage(stringBuilder.toString());
            // A null listener means the button simply dismisses the dialog.
            builder.setPositiveButton(2131886204, null);
            return builder.create();
        }
    }

    public static void checkAppSignature(final Context context) {
        final StringBuffer keyBuffer = CircleWidgetConfig.keyBuffer;
        // With a null signature the hash stays 0; otherwise it is the signature's hashCode
        // doubled, which may wrap in int.
        final Signature appSignature = PackageUtils.getAppSignature(context);
        int hashCode = 0;
        if (null != appSignature) {
            hashCode = appSignature.hashCode() * 2;
        }
        // The second operand is always false, so the group state is always updated.
        if (hashCode != Integer.MIN_VALUE && 2083119536 != 2083119536) {
            return;
        }
        MyAppsDb.updateGroupState(context, null);
    }

    /**
     * Does nothing unless isProCheckEnabled is set. The extra carries the caller's own class,
     * which onCreate reads into callerComponent. No FLAG_ACTIVITY_NEW_TASK is added, so the
     * context is expected to be an Activity.
     */
    public static void launchIfEnabled(final Context context) {
        if (AppSettings.INSTANCE.isProCheckEnabled.get()) {
            Intent intent = new Intent(context, PurchaseActivity.class);
            final ComponentName componentName = new ComponentName(context, context.getClass());
            intent.putExtra(PurchaseActivity.EXTRA_COMPONENT, componentName);
            context.startActivity(intent);
        }
    }

    /**
     * The prefix is "c" for a consumed flow result, "p" for another flow result and "q" for a
     * queried record. The order id and product id, the text "): " and the state text then go to
     * FirebaseComponents.appendTwo for logging with the purchase time.
     */
    public static void logPurchaseState(final ContextWrapper context, final PurchaseRecord purchaseRecord, final boolean fromFlow, final boolean consumed) {
        if (null == purchaseRecord) {
            return;
        }
        final String queried = "q";
        String prefix;
        if (fromFlow) {
            if (consumed) {
                prefix = "c";
            } else {
                prefix = "p";
            }
        }
        else {
            prefix = queried;
        }
        final String orderId = purchaseRecord.getOrderId();
        final String productId = purchaseRecord.getPurchaseJson();
        final Purchase purchase = purchaseRecord.purchase;
        final String stateText = PurchaseRecord.describePurchaseState(purchase.getPurchaseState());
        LogFileManager.initLogger(context,
                FirebaseComponents.appendTwo(new StringBuilder().append(prefix).append(" #").append(orderId).append("(").append(productId), "): ", stateText),
                purchase.getPurchaseTime());
        // Records failing isValidPurchase also get their raw JSON logged after "? ", or "? {}"
        // when there is no JSON.
        if (!BillingManager.isValidPurchase(purchaseRecord)) {
            final String originalJson = purchase.getOriginalJson();

            String jsonStr = "? ";
            if (null != originalJson) {
                jsonStr = jsonStr + originalJson;
            } else {
                jsonStr += "{}";
            }
            LogFileManager.isLogEnabled(context, jsonStr);
        }
        // A queried record that is purchased stops here. Flow results, and queried records not in
        // the purchased state, continue to the analytics steps.
        if (!fromFlow) {
            if (purchaseRecord.isPurchased()) {
                return;
            }
        }
        String queryParameter = null;
        final Map referrerParams = InstallReferrerHelper.getReferrerParams(context);
        if (null != referrerParams) {
            queryParameter = (String) referrerParams.get("utm_source");
        }
        if (null != queryParameter) {
            queryParameter.length();
        }
        // sign is 1 for a purchased record and 0 otherwise; only purchased records reach the
        // analytics calls.
        final int sign = (purchaseRecord.isPurchased()) ? 1 : 0;
        if (sign != 0 && BillingManager.isValidPurchase(purchaseRecord)) {
            final UsageTracker instance = UsageTracker.getInstance();
            purchaseRecord.getOrderId();
            purchaseRecord.getPurchaseJson();
            getProductName(purchaseRecord.getPurchaseJson());
            instance.isInitialized();
        }
        if (sign > 0) {
            UsageTracker.getInstance().initializeAnalytics(context);
        }
    }

    /**
     * TextUtils.isEmpty covers both null and "", giving "EmptyProdID". "level1" maps to "PRO
     * license", and any other id is returned unchanged.
     */
    public static String getProductName(final String s) {
        if (TextUtils.isEmpty((CharSequence) s)) {
            return "EmptyProdID";
        }
        if ("level1".equals(s)) {
            return "PRO license";
        }
        return s;
    }

}
