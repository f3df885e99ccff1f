/*
 * Drives MainActivity's billing through a BillingServiceStandIn bound by StartApp.registerBilling.
 * Its shown code reports billing as supported, returns only the purchases a test adds, and answers
 * every buy intent with response 1. Each test checks the premium flag in AppPreferences, the
 * IabBroadcastReceiver registration or the purchase listener; the last test binds no service at
 * all.
 */
package org.dalrodor.calculatorplus3.AlartDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.android.vending.billing.BillingServiceStandIn;

import org.dalrodor.calculatorplus3.AppPreferences;
import org.dalrodor.calculatorplus3.MainActivity;
import org.dalrodor.calculatorplus3.R;
import org.dalrodor.calculatorplus3.StartApp;
import org.dalrodor.calculatorplus3.util.IabBroadcastReceiver;
import org.dalrodor.calculatorplus3.util.IabHelper;
import org.dalrodor.calculatorplus3.util.IabResult;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {

    /**
     * A new service for each test; addOwnedPurchase fills it before launch so the app's purchase
     * query sees the entry.
     */
    private final BillingServiceStandIn billing = new BillingServiceStandIn();

    @Before
    public void setUp() throws Exception {
        StartApp.resetApp();
    }

    private static AppPreferences prefs() {
        return AppPreferences.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * True when any receiver registered on the application is an IabBroadcastReceiver; the last
     * test expects none when setup fails.
     */
    private static boolean receiverRegistered() {
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(wrapper -> wrapper.broadcastReceiver instanceof IabBroadcastReceiver);
    }

    @Test
    public void premiumFollowsOnlyPurchasesWhoseSignatureVerifies() throws Exception {
        StartApp.registerBilling(billing);
        // The test expects this signature not to verify, so the purchase must not count.
        billing.addOwnedPurchase("{\"productId\":\"premium\",\"developerPayload\":\"\"}", "c2lnbmF0dXJl");
        // The flag is set before launch so the test can see the app clear it; settleUntil gives
        // the billing thread up to 500 rounds to query and reject the purchase.
        prefs().setAppPurchase(true);
        ActivityController<MainActivity> app = StartApp.launch(8);
        StartApp.tap(app, "back");
        assertEquals("3 (premium: pro version, more apps)", StartApp.dialogShowing());
        StartApp.settleUntil(() -> !prefs().getAppPurchase());
        assertTrue(receiverRegistered());
        assertFalse(prefs().getAppPurchase());
    }

    @Test
    public void purchasesUpdatedBroadcastQueriesAgain() throws Exception {
        StartApp.registerBilling(billing);
        ActivityController<MainActivity> app = StartApp.launch(15);
        StartApp.tap(app, "back");
        prefs().setAppPurchase(true);
        // Back has already started billing setup. After the flag is set, the PURCHASES_UPDATED
        // broadcast is expected to start a new query, which finds nothing owned and clears the
        // flag.
        app.get().sendBroadcast(new Intent("com.android.vending.billing.PURCHASES_UPDATED"));
        StartApp.settleUntil(() -> !prefs().getAppPurchase());
        assertFalse(prefs().getAppPurchase());
    }

    @Test
    public void refusedRemoveAdsReachesTheListenerThenTheAppThanksAndHidesAds() throws Exception {
        StartApp.registerBilling(billing);
        ActivityController<MainActivity> app = StartApp.launch(15);
        assertEquals(View.VISIBLE, app.get().findViewById(R.id.Banner_Ads_back).getVisibility());
        StartApp.tap(app, "back");
        DialogMyData dialog = (DialogMyData) app.get().getSupportFragmentManager().findFragmentByTag("DIALOG_FRAGMENT");
        final IabHelper.OnIabPurchaseFinishedListener listener = dialog.mPurchaseFinishedListener;
        final IabResult[] reported = new IabResult[1];
        // Wraps the dialog's listener so the result is recorded and still forwarded, which leaves
        // the app's own handling unchanged.
        dialog.mPurchaseFinishedListener = (result, purchase) -> {
            reported[0] = result;
            listener.onIabPurchaseFinished(result, purchase);
        };
        StartApp.tap(app, "btnRemove_Ads_3");
        // getBuyIntent answers response 1, so the result is a failure, yet the test expects the
        // flag to be true already; resume then shows the thanks toast and hides the banner.
        assertTrue(reported[0].isFailure());
        assertTrue(prefs().getAppPurchase());
        StartApp.tap(app, "resume");
        assertEquals(app.get().getString(R.string.thank_you_for_upgrading_to_premium), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, app.get().findViewById(R.id.Banner_Ads_back).getVisibility());
    }

    @Test
    public void withoutBillingServiceSetupFailsAndTheAppGoesOn() throws Exception {
        // There is no registerBilling call, so binding finds no service: IabHelper logs the
        // failure, no receiver is registered, and the rate-us dialog still works.
        ActivityController<MainActivity> app = StartApp.launch(1);
        StartApp.tap(app, "back");
        assertTrue(ShadowLog.getLogsForTag("IabHelper").stream()
                .anyMatch(log -> log.msg.contains("Billing service unavailable on device.")));
        assertFalse(receiverRegistered());
        assertEquals("1 (rate us)", StartApp.dialogShowing());
        StartApp.tap(app, "btnLater_1");
        assertTrue(app.get().isFinishing());
    }
}
