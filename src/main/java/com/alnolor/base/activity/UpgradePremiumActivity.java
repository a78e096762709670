/*
 * Shows the premium upgrade screen and runs subscription purchases through the Play Billing
 * library's BillingClient. onCreate wires the views, builds the client with a purchase-update
 * listener and starts its connection; once setup succeeds, existing subscriptions are queried and
 * written into AppStateManager. Tapping the purchase view either thanks an already premium user
 * and closes, or fades in an overlay holding the monthly and yearly options. Picking an option
 * hides the overlay, looks up that subscription's details and launches the billing flow. The
 * flow's outcome arrives in the purchase-update listener, which records subscribed ids,
 * acknowledges new purchases and closes the screen with RESULT_OK.
 */
package com.alnolor.base.activity;

import android.animation.Animator;
import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.base.AttrIds;
import app.base.LayoutIds;
import app.base.StringIds;
import app.base.ViewIds;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.alnolor.base.view.TextViewExt;

import app.launcher.helper.AppStateManager;
import app.launcher.helper.Logger;

import java.util.ArrayList;
import java.util.List;

import androidx.appcompat.app.AppCompatActivity;

public class UpgradePremiumActivity extends AppCompatActivity {
    private LinearLayout monthlyLayout;
    private LinearLayout yearlyLayout;
    private ProgressBar progressBar;
    private RelativeLayout overlayLayout;

    /**
     * Built once in onCreate and shared by the details query, the billing flow, the acknowledge
     * call and the purchases query; purchaseSubscription returns early while it is still null.
     */
    private BillingClient billingClient;

    /**
     * Fades the overlay to alpha 0 and only sets it GONE when the fade ends, so the choice views
     * stay covered during the fade. It returns at once when the overlay is missing or already
     * GONE, so a second call does not restart the animation.
     */
    private void hideOverlay() {
        if (overlayLayout == null) return;
        if (overlayLayout.getVisibility() == View.GONE) return;
        overlayLayout.animate()
                .alpha(0f)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // The overlay is left GONE at alpha 0, which is why the show path in
                        // onCreate must set it VISIBLE before animating alpha back to 1.
                        overlayLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {
                    }
                })
                .start();
    }

    /**
     * Takes a subscription product id, for example "subs_premium_month", queries its details and
     * launches the purchase flow for it. The purchase result itself is delivered to the
     * PurchasesUpdatedListener built in onCreate, not to this method.
     */
    private void purchaseSubscription(String id) {
        hideOverlay();
        if (billingClient == null) return;
        // The spinner stays visible until the details response arrives, whatever its result code.
        progressBar.setVisibility(View.VISIBLE);
        List<String> skuList = new ArrayList<>();
        skuList.add(id);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        // The type must be SUBS because both ids are subscriptions; the query carries only the one
        // id passed in.
        params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
        SkuDetailsResponseListener skuDetailsListener = new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                // Posting through runOnUiThread keeps the view change on the main thread,
                // whichever thread delivers this callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                    }
                });
                Logger.info("onSkuDetailsResponse " + billingResult.getResponseCode());
                // A non-OK code or a null list only hides the spinner, so the tap ends with
                // nothing launched.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                    // The unconditional break means only the first returned SkuDetails starts a
                    // flow, matching the single id in the query.
                    for (SkuDetails skuDetails : skuDetailsList) {
                        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
                        // launchBillingFlow shows the purchase UI over this activity; the returned
                        // result only says whether the flow started and is just logged.
                        BillingResult responseCode = billingClient.launchBillingFlow(UpgradePremiumActivity.this, billingFlowParams);
                        Logger.error("purchase result: " + responseCode.getResponseCode() + " " + responseCode.getDebugMessage());
                        break;
                    }
                }
            }
        };
        billingClient.querySkuDetailsAsync(params.build(), skuDetailsListener);
    }

    /**
     * Closes the screen, then replaces the transition with AttrIds.attrPrimary as the enter and
     * AttrIds.attrQuaternary as the exit animation. The close button, the already-premium path and
     * a completed purchase all leave through here, so they share this transition.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(AttrIds.attrPrimary, AttrIds.attrQuaternary);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.layoutSecondary);

        overlayLayout = findViewById(ViewIds.viewOverlay);
        monthlyLayout = findViewById(ViewIds.viewMonthly);
        yearlyLayout = findViewById(ViewIds.viewYearly);
        progressBar = findViewById(ViewIds.viewProgress);
        // Both price labels are cast to TextViewExt, and the strike-through flag is ORed into
        // their current paint flags so any flags already set are kept.
        TextView tvStrikeMonthly = (TextViewExt) findViewById(ViewIds.viewStrikeMonthly);
        TextView tvStrikeYearly = (TextViewExt) findViewById(ViewIds.viewStrikeYearly);
        tvStrikeMonthly.setPaintFlags(tvStrikeMonthly.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        tvStrikeYearly.setPaintFlags(tvStrikeYearly.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // Each option passes a fixed subscription id; the purchases query below resets these same
        // two ids, so the strings must stay in step.
        monthlyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                purchaseSubscription("subs_premium_month");
            }
        });

        yearlyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                purchaseSubscription("subs_premium_year");
            }
        });

        // Tapping the overlay outside the options dismisses it without buying anything.
        overlayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideOverlay();
            }
        });

        findViewById(ViewIds.viewPurchase).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An already premium user gets the thanks toast and RESULT_OK right away instead
                // of the overlay.
                if (AppStateManager.getInstance().isPremium()) {
                    Toast.makeText(UpgradePremiumActivity.this, getString(StringIds.stringThanks), Toast.LENGTH_SHORT).show();
                    setResult(Activity.RESULT_OK);
                    onBackPressed();
                } else {
                    // The overlay must be made VISIBLE first because hideOverlay left it GONE. The
                    // animator returned by animate() is shared, so this empty listener replaces
                    // the one hideOverlay attached; without it that listener would set the overlay
                    // GONE again when this fade-in ends.
                    overlayLayout.setVisibility(View.VISIBLE);
                    overlayLayout.animate()
                            .alpha(1f)
                            .setListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animator) {
                                }

                                @Override
                                public void onAnimationEnd(Animator animator) {
                                }

                                @Override
                                public void onAnimationCancel(Animator animator) {
                                }

                                @Override
                                public void onAnimationRepeat(Animator animator) {
                                }
                            })
                            .start();
                }
            }
        });

        findViewById(ViewIds.viewClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Receives the outcome of each launched billing flow. OK and ITEM_ALREADY_OWNED both count
        // as success; any other code, such as a user cancel, leaves the screen open with nothing
        // recorded.
        PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                Logger.info("onPurchasesUpdated " + billingResult.getResponseCode() + " - " + billingResult.getDebugMessage());
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK && billingResult.getResponseCode() != BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                    billingResult.getResponseCode();
                } else {
                    if (purchases != null && purchases.size() > 0) {
                        for (Purchase purchase : purchases) {
                            // Purchases in any state other than PURCHASED, such as pending ones,
                            // are skipped, so a payment not yet completed grants nothing.
                            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                                continue;
                            }
                            // Every product id in the purchase is marked subscribed, so a purchase
                            // carrying several ids records them all.
                            for (String id : purchase.getSkus()) {
                                AppStateManager.getInstance().setSubscribed(id, true);
                            }
                            // Play Billing requires each new purchase to be acknowledged or it is
                            // refunded automatically; purchases already acknowledged are skipped,
                            // and the rest are acknowledged by their purchase token.
                            if (!purchase.isAcknowledged()) {
                                AcknowledgePurchaseParams acknowledgeParams = AcknowledgePurchaseParams.newBuilder()
                                        .setPurchaseToken(purchase.getPurchaseToken())
                                        .build();
                                AcknowledgePurchaseResponseListener listener = new AcknowledgePurchaseResponseListener() {
                                    @Override
                                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {

                                    }
                                };
                                billingClient.acknowledgePurchase(acknowledgeParams, listener);
                            }
                        }
                    }

                    // Reached on every success code, even when the list is null or empty as can
                    // happen with ITEM_ALREADY_OWNED, so the user is thanked and the screen closes
                    // with RESULT_OK in both cases.
                    Toast.makeText(UpgradePremiumActivity.this, getString(StringIds.stringThanks), Toast.LENGTH_SHORT).show();
                    setResult(Activity.RESULT_OK);
                    onBackPressed();
                }
            }
        };
        // enablePendingPurchases lets the client accept purchases that complete later; these reach
        // the listener above with a non-PURCHASED state and are skipped there.
        billingClient = BillingClient.newBuilder(this)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();

        // Only a successful setup triggers the subscription query; a failed setup and a disconnect
        // are both ignored.
        BillingClientStateListener stateListener = new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, new PurchasesResponseListener() {
                        @Override
                        public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                            // Both known ids are first set to false, then set true for each
                            // PURCHASED subscription in the list, so one that is no longer
                            // returned stops counting. For example, a list holding only an active
                            // yearly purchase leaves month false and year true.
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                AppStateManager.getInstance().setSubscribed("subs_premium_month", false);
                                AppStateManager.getInstance().setSubscribed("subs_premium_year", false);
                                for (Purchase p : list) {
                                    if (p.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                                        continue;
                                    }
                                    for (String id : p.getSkus()) {
                                        AppStateManager.getInstance().setSubscribed(id, true);
                                    }
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        };
        // startConnection returns at once; the setup result reaches the state listener above
        // later.
        billingClient.startConnection(stateListener);
    }
}
