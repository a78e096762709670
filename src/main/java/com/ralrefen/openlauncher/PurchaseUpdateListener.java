/*
 * Turns the subscription query result into premium flags in AppStateManager and acknowledges each
 * purchase not yet acknowledged through the parent's billing client.
 */
package com.ralrefen.openlauncher;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.BillingResult;

import app.launcher.helper.AppStateManager;

import java.util.List;

class PurchaseUpdateListener implements PurchasesResponseListener {

    final BillingSetupCallback parent;

    PurchaseUpdateListener(BillingSetupCallback billingSetupCallback) {
        parent = billingSetupCallback;
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
        if (billingResult.getResponseCode() == 0) {
            // Both known flags are cleared first, so a lapsed subscription reads as false once the
            // purchase list no longer contains it.
            AppStateManager.getInstance().setBoolean("subs_premium_month", false);
            AppStateManager.getInstance().setBoolean("subs_premium_year", false);
            for (Purchase purchase : list) {
                for (String product : purchase.getSkus()) {
                    // Each product id in the purchase becomes a flag set to true, whatever its
                    // name.
                    AppStateManager.getInstance().setBoolean(product, true);
                }
                // Purchases not yet acknowledged are acknowledged here; the response is ignored.
                if (!purchase.isAcknowledged()) {
                    AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();
                    parent.billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                        @Override
                        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {

                        }
                    });
                }
            }
        }
    }
}
