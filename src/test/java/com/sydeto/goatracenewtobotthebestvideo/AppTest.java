package com.sydeto.goatracenewtobotthebestvideo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;

import java.lang.reflect.Field;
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
    private static boolean serving;
    protected ActivityController<? extends Activity> controller;

    @Before
    public void reset() throws Exception {
        if (!serving)
            StandInServer.start();
        serving = true;
        StandInServer.data = java.nio.file.Paths.get("stubs", "server");
        // The app keeps these for the life of its process; each test is a new process.
        setStatic(BaseActivity.class, "pref", null);
        setStatic(AdHelper.class, "adHelper", null);
        setStatic(AdHelper.class, "config", null);
        setStatic(AdHelper.class, "counter", 0);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    @SuppressWarnings("unchecked")
    protected viazaaazjmc launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        String name = context.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        controller = Robolectric.buildActivity((Class<Activity>) Class.forName(name), intent).setup();
        return (viazaaazjmc) controller.get();
    }

    /** Launches the app and waits for the home list. */
    protected viazaaazjmc launchHome() throws Exception {
        viazaaazjmc app = launch();
        idleUntil(() -> list(app) != null && list(app).getCount() > 0);
        return app;
    }

    protected static ListAdapter list(viazaaazjmc app) {
        ListFragment shown = (ListFragment) app.getSupportFragmentManager().findFragmentById(R.id.holder);
        return shown == null ? null : shown.getListAdapter();
    }

    /** Runs the main looper, as the device would, until done holds. */
    protected static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
