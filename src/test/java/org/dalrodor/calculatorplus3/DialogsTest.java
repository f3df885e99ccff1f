/*
 * Launches MainActivity a chosen number of times, presses back, and checks which exit dialog
 * StartApp.dialogShowing reports, which store page each button opens, and that the activity
 * finishes. Launch counts add up within a test, and every test binds BillingServiceStandIn. The
 * cases expect rate us on launch 1, remove ads on launch 15, the premium dialog once the purchase
 * flag is set, and no dialog on launch 3.
 */
package org.dalrodor.calculatorplus3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.android.vending.billing.BillingServiceStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    /**
     * Prefix of every store page the tests expect; a package name follows it.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=";

    @Before
    public void setUp() throws Exception {
        StartApp.resetApp();
        StartApp.registerBilling(new BillingServiceStandIn());
    }

    /**
     * Takes the next recorded started activity off the queue and returns its data URI, so each
     * call checks one start; if nothing was started, getData is called on null and the test
     * errors.
     */
    private static String started(ActivityController<MainActivity> app) {
        return shadowOf(app.get()).getNextStartedActivity().getData().toString();
    }

    @Test
    public void rateUsOnFirstLaunchOpensStorePageClearsRateFlagAndFinishes() {
        ActivityController<MainActivity> app = StartApp.launch(1);
        StartApp.tap(app, "back");
        assertEquals("1 (rate us)", StartApp.dialogShowing());
        StartApp.tap(app, "btnrate_us_1");
        // The rate button opens this app's own page and clears the rate flag.
        assertEquals(STORE + "org.dalrodor.calculatorplus3", started(app));
        assertFalse(AppPreferences.getInstance(app.get()).getAppRate());
        assertTrue(app.get().isFinishing());
    }

    @Test
    public void removeAdsDialogPastTwelveLaunchesListsAppsAndOpensProPage() {
        ActivityController<MainActivity> app = StartApp.launch(15);
        StartApp.tap(app, "back");
        assertEquals("2 (remove ads, pro version, more apps)", StartApp.dialogShowing());
        ListView list = (ListView) StartApp.find(app.get(), "list_container3");
        // Positions 3 and 16 hold the same item. Both of them, like btnPro_Version_3, open the
        // page of the package with the pd suffix.
        assertEquals(list.getItemAtPosition(3), list.getItemAtPosition(16));
        StartApp.tap(app, "list_container3:3");
        assertEquals(STORE + "org.dalrodor.calculatorplus3pd", started(app));
        StartApp.tap(app, "list_container3:16");
        assertEquals(STORE + "org.dalrodor.calculatorplus3pd", started(app));
        StartApp.tap(app, "btnPro_Version_3");
        assertEquals(STORE + "org.dalrodor.calculatorplus3pd", started(app));
        assertTrue(app.get().isFinishing());
    }

    @Test
    public void proVersionDialogWhenPremium() {
        // The flag is set during launch 1, so launch(7) brings the count to 8 with premium on.
        AppPreferences.getInstance(StartApp.launch(1).get()).setAppPurchase(true);
        ActivityController<MainActivity> app = StartApp.launch(7);
        StartApp.tap(app, "back");
        assertEquals("3 (premium: pro version, more apps)", StartApp.dialogShowing());
        StartApp.tap(app, "btnPro_Version_1");
        assertEquals(STORE + "org.dalrodor.calculatorplus3pd", started(app));
        assertTrue(app.get().isFinishing());
    }

    @Test
    public void noDialogOtherwiseAndTheAppFinishes() {
        // Launch 3 is not the first launch, is not past twelve and is not premium, so no dialog
        // shows and back finishes at once.
        ActivityController<MainActivity> app = StartApp.launch(3);
        StartApp.tap(app, "back");
        assertEquals("none", StartApp.dialogShowing());
        assertTrue(app.get().isFinishing());
    }

    @Test
    public void laterAndExitCloseTheApp() {
        ActivityController<MainActivity> app = StartApp.launch(1);
        StartApp.tap(app, "back");
        StartApp.tap(app, "btnLater_1");
        assertTrue(app.get().isFinishing());
        // The count carries on, so this call reaches launch 15 and the remove-ads dialog's Later
        // button. The later launch(5) reaches launch 20 with premium on, where Exit must start
        // nothing.
        app = StartApp.launch(14);
        StartApp.tap(app, "back");
        StartApp.tap(app, "btnLater_3");
        assertTrue(app.get().isFinishing());
        AppPreferences.getInstance(app.get()).setAppPurchase(true);
        app = StartApp.launch(5);
        StartApp.tap(app, "back");
        assertEquals("3 (premium: pro version, more apps)", StartApp.dialogShowing());
        StartApp.tap(app, "btnExit_3");
        assertTrue(app.get().isFinishing());
        assertNull(shadowOf(app.get()).getNextStartedActivity());
    }
}
