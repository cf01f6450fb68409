/*
 * Launches the app and checks the main screen's views. Once home has filled, it checks the config
 * form that was sent: pak is the package name in Base64 without line breaks, and neo is 1 on a
 * first launch.
 */
package com.sydeto.goatracenewtobotthebestvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.util.Base64;
import android.view.ViewGroup;

import java.util.Map;

import org.junit.Test;

import server.StandInServer;

/** The start; also README's start command: it prints the titles that the home list shows. */
public class StartTest extends AppTest {
    @Test
    public void startOpensMainScreenAndAsksForConfig() throws Exception {
        viazaaazjmc app = launch();
        ViewGroup navi = app.findViewById(R.id.navi);
        // Three children: the two tab items and the centre button between them.
        assertEquals(3, navi.getChildCount());
        for (int id : new int[] {R.id.progress, R.id.share, R.id.more})
            assertNotNull(app.findViewById(id));

        idleUntil(() -> list(app) != null && list(app).getCount() > 0);
        // The latest request is the one this launch made.
        Map<String, String> form = StandInServer.configRequests.get(StandInServer.configRequests.size() - 1);
        assertEquals(Base64.encodeToString(app.getPackageName().getBytes(), Base64.NO_WRAP), form.get("pak"));
        assertEquals("1", form.get("neo"));
        for (int i = 0; i < list(app).getCount(); i++)
            System.out.println(((DataSet.Video) list(app).getItem(i)).title);
    }
}
