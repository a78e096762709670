package com.ralrefen.openlauncher;

import billing.AcknowledgeCallback;
import billing.AcknowledgeParams;
import billing.PurchasesQueryCallback;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.d_2;

import common.AppStateManager;

import java.util.List;

/**
 * Receives the subscription purchase list, turns on the stored flag of each owned product, and
 * acknowledges any purchase not yet acknowledged.
 */
class PurchaseUpdateListener implements PurchasesQueryCallback {

    final BillingSetupCallback parent;

    PurchaseUpdateListener(BillingSetupCallback billingSetupCallback) {
        parent = billingSetupCallback;
    }

    @Override
    public void onPurchasesResult(d_2 billingResult, List<Purchase> list) {
        // 0 is the billing success code. On any other result the stored flags stay as they are.
        if (billingResult.b() == 0) {
            // Both subscription flags are cleared first, so an expired subscription that no longer
            // appears in the list reads as false.
            AppStateManager.getInstance().setBoolean("subs_premium_month", false);
            AppStateManager.getInstance().setBoolean("subs_premium_year", false);
            for (Purchase purchase : list) {
                for (String product : purchase.d()) {
                    AppStateManager.getInstance().setBoolean(product, true);
                }
                // Each purchase not yet acknowledged is acknowledged with its token. The
                // callback's result is ignored.
                if (!purchase.e()) {
                    AcknowledgeParams acknowledgePurchaseParams = AcknowledgeParams.newBuilder()
                            .setPurchaseToken(purchase.b())
                            .build();
                    parent.billingClient.a(acknowledgePurchaseParams, new AcknowledgeCallback() {
                        @Override
                        public void onAcknowledged(d_2 billingResult) {

                        }
                    });
                }
            }
        }
    }
}
