/*
 * Before each test, starts the local server once, points it at its data folder and, by reflection,
 * clears the statics the app keeps. The helpers read AdHelper's counter, parse the config file the
 * server hands out, and drain the main looper. Others find the fragment in R.id.holder and its
 * adapter. Results arrive later on the main looper, so tests poll with idleUntil instead of
 * asserting straight after an action.
 */
package com.sydeto.goatracenewtobotthebestvideo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;

import com.google.gson.Gson;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.StandInServer;

/** Starts the app as its launcher does, against the stand-in server on this machine. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Static, so within one class loader the server is started only once across tests.
     */
    private static boolean serving;
    protected ActivityController<? extends Activity> controller;

    @Before
    public void reset() throws Exception {
        if (!serving)
            StandInServer.start();
        serving = true;
        // Reset for every test, because some tests point the server at an empty temp folder to
        // make requests fail.
        StandInServer.data = Paths.get("stubs", "server");
        // The app keeps these for the life of its process; each test is a new process.
        field(BaseActivity.class, "pref").set(null, null);
        field(AdHelper.class, "adHelper").set(null, null);
        field(AdHelper.class, "config").set(null, null);
        // Resetting the counter to 0 makes ad-order checks such as call % 5 in AdTest count from
        // the first call of each test.
        field(AdHelper.class, "counter").set(null, 0);
        // failsToDisplay is static, so a value set by one test would otherwise carry into the
        // next.
        StartAppAd.failsToDisplay = false;
    }

    static Field field(Class<?> type, String name) throws Exception {
        // getDeclaredField finds only fields declared on type itself, not inherited ones.
        // setAccessible allows private statics to be read and set with null as the instance.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    static int inters() throws Exception {
        // ScreenTest expects 1 after a single back press or a closed dialog.
        return field(AdHelper.class, "counter").getInt(null);
    }

    static DataSet.Config config() throws Exception {
        // Each call parses the file again and returns a fresh object, so a test can change it
        // without touching the server's copy.
        return new Gson().fromJson(Files.readString(Paths.get(
                "stubs/server/config/com.sydeto.goatracenewtobotthebestvideo.json")), DataSet.Config.class);
    }

    static void idle() {
        // Runs every task posted to the main looper that is due now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    protected viazaaazjmc launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // The launcher activity is resolved from the manifest's MAIN/LAUNCHER entry, so the tests
        // follow whichever activity the manifest marks.
        String name = context.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        // setup() takes the activity through create, start, resume and visible.
        controller = Robolectric.buildActivity((Class<Activity>) Class.forName(name), intent).setup();
        return (viazaaazjmc) controller.get();
    }

    protected viazaaazjmc launchHome() throws Exception {
        viazaaazjmc app = launch();
        // Home counts as ready only once the adapter exists and holds at least one video.
        idleUntil(() -> list(app) != null && list(app).getCount() > 0);
        return app;
    }

    static ListFragment shown(viazaaazjmc app) {
        // The cast assumes the fragment in R.id.holder is a ListFragment.
        return (ListFragment) app.getSupportFragmentManager().findFragmentById(R.id.holder);
    }

    static ListAdapter list(viazaaazjmc app) {
        // Null while no fragment has been added yet.
        return shown(app) == null ? null : shown(app).getListAdapter();
    }

    /** Runs the main looper, as the device would, until done holds. */
    protected static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Polls up to 500 rounds of a 20 ms sleep plus idle, about 10 s in all. The sleep lets
        // work on other threads post its results back.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
