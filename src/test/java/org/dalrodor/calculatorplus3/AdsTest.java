/*
 * Checks, through StartApp, that the Banner_Ads_back container stays hidden until past the tenth
 * launch, and that MainActivity holds no interstitial ad after a remove-ads attempt in the same
 * session.
 */
package org.dalrodor.calculatorplus3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.android.vending.billing.BillingServiceStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    public void bannersGoneOnFirstLaunchAndShownPastTheTenth() throws Exception {
        StartApp.resetApp();
        // Launch counts add up within one test, so these three calls land on launches 1, 10 and
        // 11: hidden on the tenth, shown on the eleventh.
        assertEquals(View.GONE, StartApp.launch(1).get().findViewById(R.id.Banner_Ads_back).getVisibility());
        assertEquals(View.GONE, StartApp.launch(9).get().findViewById(R.id.Banner_Ads_back).getVisibility());
        assertEquals(View.VISIBLE, StartApp.launch(1).get().findViewById(R.id.Banner_Ads_back).getVisibility());
    }

    @Test
    public void noInterstitialAfterUpgradingInTheSession() throws Exception {
        StartApp.resetApp();
        StartApp.registerBilling(new BillingServiceStandIn());
        ActivityController<MainActivity> app = StartApp.launch(18);
        for (String key : new String[] {"back", "btnRemove_Ads_3", "resume", "Clear", "Clear"}) StartApp.tap(app, key);
        // mInterstitialAd is private, so reflection reads it; null is expected after the refused
        // purchase, the resume and two clears.
        Field interstitial = MainActivity.class.getDeclaredField("mInterstitialAd");
        interstitial.setAccessible(true);
        assertNull(interstitial.get(app.get()));
    }
}
