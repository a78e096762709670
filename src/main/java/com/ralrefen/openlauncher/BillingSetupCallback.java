/*
 * Receives the billing client's setup result and, on success (response code 0), asks for
 * subscription purchases, handing them to PurchaseUpdateListener.
 */
package com.ralrefen.openlauncher;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

class BillingSetupCallback implements BillingClientStateListener {

    final BillingClient billingClient;

    BillingSetupCallback(Application application, BillingClient billingClient) {
        this.billingClient = billingClient;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        if (billingResult.getResponseCode() == 0) {
            // Subscriptions are queried; PurchaseUpdateListener uses this callback's billingClient
            // to acknowledge them.
            billingClient.queryPurchasesAsync("subs",
                    new PurchaseUpdateListener(BillingSetupCallback.this));
        }
    }

    @Override
    public void onBillingServiceDisconnected() {

    }

}
