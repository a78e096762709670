package com.ralrefen.openlauncher;

import billing.SetupCallback;

import com.android.billingclient.api.a_2;
import com.android.billingclient.api.d_2;

/**
 * Once the billing connection is set up, queries the owned subscriptions and hands the result to
 * PurchaseUpdateListener.
 */
class BillingSetupCallback implements SetupCallback {

    final a_2 billingClient;

    BillingSetupCallback(Application application, a_2 billingClient) {
        this.billingClient = billingClient;
    }

    @Override
    public void onSetupFinished(d_2 billingResult) {
        // Purchases are only queried when setup returns the success code 0.
        if (billingResult.b() == 0) {
            billingClient.d("subs",
                    new PurchaseUpdateListener(BillingSetupCallback.this));
        }
    }

    @Override
    public void onDisconnected() {

    }

}
