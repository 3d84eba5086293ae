// Stand-in for the app's Google Play billing helper (the billing service is not rebuilt): billing is unavailable and
// the subscription is not purchased, so the app runs as the demo version. Only a test's own call may say otherwise.
package com.bradebex.vcemobileandroid.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

public class BillingHelper {

    private static boolean subscriptionPurchasedForTests;

    public BillingHelper(Context context) {
    }

    /** For tests only (no main code calls it): makes isSubscriptionPurchased() answer {@code purchased}. Reset it after the test. */
    public static void setSubscriptionPurchasedForTests(boolean purchased) {
        subscriptionPurchasedForTests = purchased;
    }

    public boolean isSubscriptionPurchased() {
        return subscriptionPurchasedForTests;
    }

    /** Calls back at once with a failing result: billing is unavailable. */
    public void startSetup(IabHelper.OnIabSetupFinishedListener listener) {
        listener.onIabSetupFinished(new IabResult(IabHelper.BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing is not available"));
    }

    public boolean isSetupDone() {
        return false;
    }

    public boolean subscriptionsSupported() {
        return false;
    }

    public void querySubscriptionsAsync(Handler handler, IabHelper.QueryInventoryFinishedListener listener) {
    }

    public void validateSubscriptionPurchase(Inventory inventory) {
    }

    public void validateSubscriptionPurchase(Purchase purchase) {
    }

    public void launchSubscriptionPurchaseFlow(Activity activity, IabHelper.OnIabPurchaseFinishedListener listener) {
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
    }
}
