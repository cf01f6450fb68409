/*
 * Covers what surrounds the list: tab reuse and back, the quit dialog, share, the more dialog,
 * store and playback links, and the navigation state across recreate. started() consumes one
 * queued intent per call, so each check reads the intent from the action just before it. Dialogs
 * are found as the latest one ShadowDialog saw.
 */
package com.sydeto.goatracenewtobotthebestvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;

import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

/** Tabs, quit, share, more, store and rotation. */
public class ScreenTest extends AppTest {
    static String started(viazaaazjmc app) {
        // Fails with a NullPointerException if nothing was started.
        return shadowOf(app).getNextStartedActivity().getDataString();
    }

    @Test
    public void tabsAreReusedAndBackReturnsHome() throws Exception {
        viazaaazjmc app = launchHome();
        Fragment home = shown(app);
        ListTest.tab(app, 0);
        Fragment recent = shown(app);
        ListTest.tab(app, 2);
        ListTest.tab(app, 0);
        // Going back to tab 0 shows the same fragment object, so tabs are kept rather than
        // rebuilt.
        assertSame(recent, shown(app));

        app.onBackPressed();
        idleUntil(() -> shown(app) == home);
        // Back from a tab returns to home and costs exactly one interstitial request.
        assertEquals(1, inters());
    }

    @Test
    public void backOnHomeOpensQuitDialog() throws Exception {
        viazaaazjmc app = launchHome();
        app.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup banner = dialog.findViewById(R.id.banner);
        idleUntil(() -> banner.getChildCount() > 0);
        // The banner loads later. Its minimum height is 250 dp in pixels: 250 at density 1, 500 at
        // density 2.
        assertEquals((int) (250 * app.getResources().getDisplayMetrics().density),
                ((AdView) banner.getChildAt(0)).getMinHeight());

        dialog.findViewById(R.id.rate).performClick();
        assertEquals("market://details?id=" + app.getPackageName(), started(app));
        dialog.findViewById(R.id.quit).performClick();
        assertTrue(app.isFinishing());
    }

    @Test
    public void shareOpensChooser() throws Exception {
        // No waiting for home here, since share does not need the list.
        viazaaazjmc app = launch();
        app.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals("Share With", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser wraps the send intent in EXTRA_INTENT, and the text is read from that inner
        // intent.
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains(app.getString(R.string.app_name)));
        assertTrue(text.contains("https://play.google.com/store/apps/details?id=" + app.getPackageName()));
    }

    @Test
    public void morePromotesAnAppOrOpensPublisher() throws Exception {
        viazaaazjmc app = launchHome();
        app.findViewById(R.id.more).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        String sub = ((TextView) dialog.findViewById(R.id.sub)).getText().toString();
        dialog.findViewById(R.id.install).performClick();
        // The offer the dialog shows is not fixed, so the expected link is looked up by its
        // subtitle. An unknown subtitle gives null and the check fails.
        assertEquals(Map.of("Sheep races, every day", "market://details?id=com.sydeto.sheepracevideos",
                "All our apps", "market://search?q=pb:Sydeto").get(sub), started(app));
        dialog.dismiss();
        idle();
        // Closing the dialog makes one interstitial request.
        assertEquals(1, inters());

        DataSet.Config config = app.getData();
        config.apps = new String[0][];
        app.putData("config", new Gson().toJson(config));
        app.findViewById(R.id.more).performClick();
        // With no apps in the saved config, More skips the dialog and opens the publisher search
        // directly.
        assertEquals("market://search?q=pb:Sydeto", started(app));
    }

    @Test
    public void storeAndPlayFallBackToWeb() throws Exception {
        viazaaazjmc app = launch();
        ComponentName browser = new ComponentName("web", "web.Browser");
        IntentFilter https = new IntentFilter(Intent.ACTION_VIEW);
        https.addCategory(Intent.CATEGORY_DEFAULT);
        https.addDataScheme("https");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, https);
        // Only an https browser is registered. checkActivities makes startActivity throw for
        // intents nothing handles, so the market and vnd.youtube intents fail and the app must
        // fall back to web URLs.
        shadowOf(app.getApplication()).checkActivities(true);
        app.openStore("com.other");
        assertEquals("https://play.google.com/store/apps/details?id=com.other", started(app));
        // A pb: id gives a search URL; any other id gives a details page.
        app.openStore("pb:Sydeto");
        assertEquals("https://play.google.com/store/search?q=pb:Sydeto", started(app));
        app.playVideo("g0atRace003");
        assertEquals("https://www.youtube.com/watch?v=g0atRace003", started(app));
    }

    @Test
    public void navigationKeepsSelectionAcrossRecreate() throws Exception {
        ListTest.tab(launchHome(), 0);
        // No config arrives after the restart, so nothing moves the selection.
        StandInServer.data = Files.createTempDirectory("empty");
        // recreate() destroys the activity and builds it again from its saved state, so the Recent
        // selection must come from that state.
        controller.recreate();
        ViewGroup navi = controller.get().findViewById(R.id.navi);
        assertTrue(navi.getChildAt(0).isSelected());
        assertFalse(navi.getChildAt(1).isSelected());
    }
}
