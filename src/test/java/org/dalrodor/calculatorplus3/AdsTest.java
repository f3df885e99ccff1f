package org.dalrodor.calculatorplus3;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    public void bannersGoneOnFirstLaunchAndShownPastTheTenth() throws Exception {
        StartApp.resetApp();
        assertEquals(View.GONE, StartApp.launch(1).get().findViewById(R.id.Banner_Ads_back).getVisibility());
        assertEquals(View.GONE, StartApp.launch(9).get().findViewById(R.id.Banner_Ads_back).getVisibility());
        assertEquals(View.VISIBLE, StartApp.launch(1).get().findViewById(R.id.Banner_Ads_back).getVisibility());
    }
}
