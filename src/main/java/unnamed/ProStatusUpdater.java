/*
 * Refreshes a PurchaseActivity's purchase screen from billing state. It first builds error text
 * from the last billing result, then shows one of three states: a purchase in progress, an owned
 * PRO license, or the offer with its price, an optional discount banner and enabled or disabled
 * buttons. It touches the activity's views directly, so it must run on the UI thread. The shared
 * BillingClientHolder supplies the connection, product and purchase data.
 */
package unnamed;

import com.lorsaza.gphone.app2sd.R;
import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.StrikethroughSpan;
import android.widget.TextView;

import com.lorsaza.gphone.playbilling.BillingClientHolder;
import com.lorsaza.gphone.playbilling.BillingManager;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

public final class ProStatusUpdater extends ActivityTask {
    public ProStatusUpdater(Activity activity) {
        super(activity);
    }

    @Override
    public final void onActivity(Activity activity) {
        boolean z;
        PurchaseActivity purchaseActivity = (PurchaseActivity) activity;
        String tag = PurchaseActivity.TAG;
        BillingClientHolder billingClientHolder = BillingClientHolder.getInstance();
        // The holder's stored init result wins; the manager's last result is used only when none
        // is stored, and both may be absent.
        BillingResult billingResult = BillingClientHolder.initResult;
        if (billingResult == null) {
            BillingManager billingManager = billingClientHolder.billingManager;
            billingResult = billingManager == null ? null : billingManager.lastBillingResult;
        }
        String str = null;
        // Response code 0 is the billing library's OK code, so only a failure produces text, made
        // of the code name, a colon and the debug message.
        if (billingResult != null && billingResult.getResponseCode() != 0) {
            str = BillingUtils.responseCodeToString(billingResult.getResponseCode()) + ": " + billingResult.getDebugMessage();
        }
        PurchaseActivity.checkAppSignature(purchaseActivity);
        // The discount title starts hidden (8 is View.GONE); only the discount branch below shows
        // it again.
        purchaseActivity.titleView.setVisibility(8);
        BillingManager manager = billingClientHolder.billingManager;
        // While a purchase is in progress, both buttons are disabled, help is hidden, the subtitle
        // is made invisible and the status shows the purchase text. Nothing else is updated.
        if (manager != null && manager.isPurchasing) {
            purchaseActivity.primaryButton.setEnabled(false);
            purchaseActivity.aboutButton.setEnabled(false);
            purchaseActivity.helpButton.setVisibility(8);
            purchaseActivity.subtitleView.setVisibility(4);
            purchaseActivity.statusView.setVisibility(0);
            purchaseActivity.statusView.setText(R.string.purchase);
            return;
        }
        // PRO is shown only when the settings flag is set and a PRO purchase record is also found;
        // a set flag with no record falls back to the offer view.
        z = AppSettings.INSTANCE.isProLoaded.get();
        PurchaseRecord findProPurchase;
        if (z) {
            findProPurchase = PurchaseActivity.findProPurchase();
            if (findProPurchase == null) {
                z = false;
            }
        } else {
            findProPurchase = null;
        }
        if (z) {
            purchaseActivity.contentView.setVisibility(8);
            purchaseActivity.statusView.setVisibility(0);
            purchaseActivity.helpButton.setVisibility(8);
            String string = purchaseActivity.getString(R.string.count_down);
            // The count-down string is joined with the expire_at text, which is formatted from the
            // purchase time. findProPurchase is non-null here because z stayed true.
            purchaseActivity.statusView.setText(string + purchaseActivity.getString(R.string.expire_at, "PRO license", DateUtils.formatDateTime(purchaseActivity, findProPurchase.purchase.getPurchaseTime(), 524309)));
        } else {
            purchaseActivity.contentView.setVisibility(0);
            purchaseActivity.statusView.setVisibility(8);
            boolean connected;
            // The connection flag is read under the holder's lock, so the value read agrees with
            // writes made under the same lock from other threads.
            synchronized (billingClientHolder.lock) {
                connected = billingClientHolder.connected;
            }
            if (connected) {
                // The price line is updated only when connected and product "level1" is known;
                // otherwise the view keeps its previous text.
                ProductDetails productInfo = billingClientHolder.getProductInfo("level1");
                if (productInfo != null) {
                    TextView priceView = purchaseActivity.priceView;
                    String price;
                    // One-time products use their one-time offer price. Subscriptions use the
                    // first pricing phase of the offer chosen by BillingUtils.findBaseOffer, and a
                    // missing offer sets null text.
                    if ("inapp".equals(productInfo.getProductType())) {
                        ProductDetails.OneTimePurchaseOfferDetails offer = productInfo.getOneTimePurchaseOfferDetails();
                        price = offer != null ? offer.getFormattedPrice() : null;
                    } else {
                        List offers = productInfo.getSubscriptionOfferDetails();
                        price = offers != null
                                ? ((ProductDetails.PricingPhase) BillingUtils.findBaseOffer(offers).getPricingPhases().getPricingPhaseList().get(0)).getFormattedPrice()
                                : null;
                    }
                    priceView.setText(price);
                }
            }
            // If billing is unavailable or product details are missing, purchase is blocked and
            // help is shown. Only the unavailable case adds the not-supported message, which goes
            // on its own line before any billing error.
            if (!billingClientHolder.isBillingAvailable() || !billingClientHolder.hasProductDetails()) {
                purchaseActivity.primaryButton.setEnabled(false);
                purchaseActivity.aboutButton.setEnabled(false);
                purchaseActivity.helpButton.setVisibility(0);
                if (!billingClientHolder.isBillingAvailable()) {
                    String string2 = purchaseActivity.getString(R.string.billing_not_support);
                    if (str != null) {
                        string2 = MiscHelpers.joinAll(string2, "\n", str);
                    }
                    str = string2;
                }
            } else {
                purchaseActivity.primaryButton.setEnabled(true);
                purchaseActivity.aboutButton.setEnabled(true);
                purchaseActivity.helpButton.setVisibility(8);
                BillingClientHolder billingClientHolder2 = BillingClientHolder.getInstance();
                // "level1_original" supplies the undiscounted price that is struck through beside
                // the current "level1" price.
                ProductDetails productInfo2 = billingClientHolder2.getProductInfo("level1_original");
                ProductDetails productInfo3 = billingClientHolder2.getProductInfo("level1");
                if (productInfo2 != null && productInfo3 != null) {
                    TextView titleView = purchaseActivity.titleView;
                    long originalPrice = BillingUtils.getPriceMicros(productInfo2);
                    long currentPrice = BillingUtils.getPriceMicros(productInfo3);
                    if (originalPrice != 0L) {
                        // discount in percent, rounded to the nearest integer
                        int discount = (int) ((double) (originalPrice - currentPrice) / originalPrice * 100.0 + 0.5);
                        // Discounts under 5 percent show no banner, and that includes price rises,
                        // which give negative values.
                        if (discount >= 5) {
                            Locale locale = Locale.US;
                            String discountText = purchaseActivity.getString(2131886472, discount + "%");
                            String currencyCode = null;
                            try {
                                if ("inapp".equals(productInfo3.getProductType())) {
                                    ProductDetails.OneTimePurchaseOfferDetails offer = productInfo3.getOneTimePurchaseOfferDetails();
                                    if (offer != null) {
                                        currencyCode = offer.getPriceCurrencyCode();
                                    }
                                } else {
                                    List offers = productInfo3.getSubscriptionOfferDetails();
                                    if (offers != null) {
                                        currencyCode = ((ProductDetails.PricingPhase) BillingUtils.findBaseOffer(offers).getPricingPhases().getPricingPhaseList().get(0)).getPriceCurrencyCode();
                                    }
                                }
                                // Currency.getInstance throws for a null or unknown code, and the
                                // catch then leaves the title hidden.
                                String symbol = Currency.getInstance(currencyCode).getSymbol();
                                String currencySymbol = TextUtils.isEmpty(symbol) ? "$" : symbol;
                                NumberFormat numberFormat = NumberFormat.getNumberInstance();
                                numberFormat.setMaximumFractionDigits(2);
                                // Micros are divided by one million, so 12,990,000 prints as
                                // 12.99, with at most two decimals.
                                String formattedPrice = purchaseActivity.getString(2131886477, currencySymbol + numberFormat.format(originalPrice / 1E06F));
                                SpannableStringBuilder builder = new SpannableStringBuilder();
                                builder.append(formattedPrice.toUpperCase(Locale.getDefault()));
                                // The strikethrough covers only the original-price part; the
                                // separator and the discount text follow unstruck.
                                builder.setSpan(new StrikethroughSpan(), 0, formattedPrice.length(), 33);
                                builder.append(" | ").append(discountText.toUpperCase(Locale.getDefault()));
                                titleView.setText(builder);
                                titleView.setVisibility(0);
                            } catch (Exception e) {
                                // the original price is only shown when the currency can be resolved
                            }
                        }
                    }
                }
                // Without the "level1" product, the buy button stays disabled even though billing
                // is available.
                if (productInfo3 == null) {
                    purchaseActivity.primaryButton.setEnabled(false);
                }
            }
            // The subtitle shows any collected error text; with none, it is made invisible (4) so
            // that it keeps its layout space.
            if (str != null) {
                purchaseActivity.subtitleView.setVisibility(0);
                purchaseActivity.subtitleView.setText(str);
            } else {
                purchaseActivity.subtitleView.setVisibility(4);
            }
        }
    }
}
