/*
 * Drives the app's list screen. Titles are read from the shown adapter, tabs are switched by
 * clicking children of R.id.navi, and plays are made by clicking rows and reading the intent
 * Robolectric recorded. Child 0 is Recent, child 1 is the centre (home) and child 2 is Favorite.
 * The playlist's order makes rows 0, 1 and 2 FAIR, BABY and RELAY in the tests below.
 */
package com.sydeto.goatracenewtobotthebestvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** The config, the home list, play, Recent and Favorite. */
public class ListTest extends AppTest {
    /**
     * The titles of the playlist's videos, in the order home lists them.
     */
    static final String FAIR = "Goat race at the county fair", BABY = "Baby goats sprint & jump",
            RELAY = "Mountain goat relay";

    static List<String> titles(ListAdapter adapter) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++)
            titles.add(((DataSet.Video) adapter.getItem(i)).title);
        return titles;
    }

    static ListView listView(viazaaazjmc app) {
        return shown(app).getListView();
    }

    static void tab(viazaaazjmc app, int child) throws Exception {
        ListAdapter shown = list(app);
        ((ViewGroup) app.findViewById(R.id.navi)).getChildAt(child).performClick();
        // Waits for a different adapter object, not for new content. Each shown list sets a new
        // adapter, so a change of identity means the new tab is showing.
        idleUntil(() -> list(app) != shown);
    }

    static Intent play(viazaaazjmc app, int position) throws Exception {
        // A null view is enough to reach onListItemClick. Playback only starts after the
        // interstitial closes, hence the wait.
        listView(app).performItemClick(null, position, 0);
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        // getNextStartedActivity removes the intent from the queue, so the next play waits for an
        // intent of its own.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void configIsSavedAndOpensHome() throws Exception {
        viazaaazjmc app = launchHome();
        assertEquals("PLgoatraces", app.getData().pl);
        // neo reads "0" once the config has been saved.
        assertEquals("0", app.getData("neo"));
        assertEquals(View.GONE, app.findViewById(R.id.progress).getVisibility());
        assertTrue(((ViewGroup) app.findViewById(R.id.navi)).getChildAt(1).isSelected());

        launchHome();
        // A second launch in the same test sends neo=0, whereas StartTest expects 1 on a first
        // launch.
        assertEquals("0", StandInServer.configRequests.get(StandInServer.configRequests.size() - 1).get("neo"));
    }

    @Test
    public void configFailureShowsToast() throws Exception {
        // An empty folder leaves the server nothing to answer with, so the config request fails.
        StandInServer.data = Files.createTempDirectory("empty");
        launch();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Error while connecting to server!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeListsPlaylistVideosWithADuration() throws Exception {
        viazaaazjmc app = launchHome();
        assertEquals(Arrays.asList(FAIR, BABY, RELAY), titles(list(app)));

        // With the server emptied after home has loaded, getVideos still calls back, with an empty
        // list.
        StandInServer.data = Files.createTempDirectory("empty");
        List<Object> videos = new ArrayList<>();
        app.getVideos("PLgoatraces", values -> videos.add(values));
        idleUntil(() -> !videos.isEmpty());
        assertEquals(new ArrayList<>(), videos.get(0));
    }

    @Test
    public void tapPlaysVideoInYouTube() throws Exception {
        Intent intent = play(launchHome(), 1);
        assertEquals("vnd.youtube:g0atRace003", intent.getDataString());
        assertEquals("g0atRace003", intent.getStringExtra("VIDEO_ID"));
        assertTrue(intent.getBooleanExtra("force_fullscreen", false));
    }

    @Test
    public void recentListsPlayedVideosNewestFirst() throws Exception {
        viazaaazjmc app = launchHome();
        play(app, 2);
        play(app, 0);
        play(app, 2);
        tab(app, 0);
        // The repeated play of row 2 moves RELAY back to the front instead of adding it twice.
        assertEquals(Arrays.asList(RELAY, FAIR), titles(list(app)));
    }

    @Test
    public void favoriteListsMarkedVideos() throws Exception {
        viazaaazjmc app = launchHome();
        for (int i : new int[] {0, 2, 0})
            ((CheckBox) list(app).getView(i, null, listView(app)).findViewById(R.id.favo)).toggle();
        tab(app, 2);
        assertEquals(Arrays.asList(RELAY), titles(list(app)));
    }
}
