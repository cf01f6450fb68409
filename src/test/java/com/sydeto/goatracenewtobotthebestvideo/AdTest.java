/*
 * Checks which ad network AdHelper picks for interstitials and banners, depending on the config's
 * ps flag and its ad ids. The ad classes used here post their loads and closes to the main looper.
 * That is why steps are followed by idle() or idleUntil before anything is asserted.
 */
package com.sydeto.goatracenewtobotthebestvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Interstitials and banners. */
public class AdTest extends AppTest {
    @Test
    public void intersGoToAdmobExceptCalls2And7AndRunHandlerAfterClose() throws Exception {
        // launchHome has loaded the config, so AdHelper is already set up.
        viazaaazjmc app = launchHome();
        idle();
        for (int call = 1; call <= 7; call++) {
            boolean[] ran = {false};
            Object ad = AdHelper.showInters(app, () -> ran[0] = true);
            // The choice follows the call count: call % 5 == 2 expects StartAppAd, so calls 2 and
            // 7 use StartApp (7 % 5 = 2), and calls 1, 3, 4, 5 and 6 use InterstitialAd.
            assertEquals(call % 5 == 2 ? StartAppAd.class : InterstitialAd.class, ad.getClass());
            // The handler waits for the ad's close, which is posted, so it has not run when
            // showInters returns.
            assertFalse(ran[0]);
            idleUntil(() -> ran[0]);
            idle();
        }
    }

    @Test
    public void intersWithoutPsUseStartAppOnly() throws Exception {
        // A plain Activity is used, so none of the app's own screens or config loading take part.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DataSet.Config config = config();
        config.ps = false;
        AdHelper.init();
        AdHelper.loadInters(activity, config);
        boolean[] ran = {false};
        // With ps false and nothing loaded yet, showInters shows nothing, returns null and runs
        // the handler at once.
        assertNull(AdHelper.showInters(activity, () -> ran[0] = true));
        assertTrue(ran[0]);
        idle();
        AdHelper.showInters(activity);
        idle();
        assertTrue(AdHelper.showInters(activity) instanceof StartAppAd);

        idle();
        // With failsToDisplay set, the ad reports adNotDisplayed. The handler must still run: it
        // sets ran back to false, which the assertFalse below checks.
        StartAppAd.failsToDisplay = true;
        AdHelper.showInters(activity, () -> ran[0] = false);
        idle();
        assertFalse(ran[0]);
        // Another StartAppAd is ready after the failed display.
        assertTrue(AdHelper.showInters(activity) instanceof StartAppAd);
    }

    @Test
    public void bannersFollowPsAndTheLoad() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout holder = new FrameLayout(activity);
        AdHelper.init();
        // Before loadInters there is no config, so no banner is made.
        assertNull(AdHelper.showBanner(activity, AdSize.MEDIUM_RECTANGLE, holder));

        DataSet.Config config = config();
        AdHelper.loadInters(activity, config);
        AdView admob = AdHelper.showBanner(activity, AdSize.MEDIUM_RECTANGLE, holder);
        // The AdView is returned at once but is only added to the holder after its posted load
        // succeeds.
        assertEquals(0, holder.getChildCount());
        idle();
        assertSame(admob, holder.getChildAt(0));

        // With an empty config.ads[1], the AdView's load fails and a StartApp Banner fills the
        // holder instead.
        config.ads[1] = "";
        AdHelper.showBanner(activity, AdSize.MEDIUM_RECTANGLE, holder);
        idle();
        assertTrue(holder.getChildAt(0) instanceof Banner);

        config.ps = false;
        holder.removeAllViews();
        // With ps false, showBanner returns null and adds a Banner at once, with no idle needed.
        assertNull(AdHelper.showBanner(activity, AdSize.MEDIUM_RECTANGLE, holder));
        assertTrue(holder.getChildAt(0) instanceof Banner);
    }
}
