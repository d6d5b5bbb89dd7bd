/*
 * Checks that app start saves a session record as JSON in shared preferences, and that calling
 * AppInitializer.init again with the same key keeps that record instead of making a new one. The
 * first half reads what the Robolectric application start has already written. The second half
 * calls init again and compares three things: the session object, its hash against one rebuilt
 * from the saved JSON, and the saved string itself.
 */
package ondevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import model.Session;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SessionStartTest {

    @Test
    public void appStartStoresSessionAndNextStartReadsItBack() throws Exception {
        // The app start (App.onCreate) has already run AppInitializer.init with the app's key.
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences(
                "stickers.whasticker.makercom.fritz.core", Context.MODE_PRIVATE);
        String stored = prefs.getString("fritz_session", null);
        JSONObject json = new JSONObject(stored);
        assertEquals("32444333432222334553333", json.getString("app_token"));
        // Only the length is checked, since the id is random for each install.
        assertEquals(36, json.getString("instance_id").length());
        assertTrue(json.getString("user_agent"), json.getString("user_agent").endsWith(") F/29"));
        assertEquals(0, json.getJSONObject("settings_key").length());
        Session first = AppInitializer.INSTANCE.getSession();
        assertEquals(app, AppInitializer.getAppContext());

        // A second start finds the stored session and keeps it, random id included.
        AppInitializer.init(app, "32444333432222334553333");
        assertEquals(first, AppInitializer.INSTANCE.getSession());
        // Rebuilding a Session from the saved text and matching its hash ties the live session to
        // that text, not merely to itself.
        assertEquals(first.hashCode(), new Session(new JSONObject(stored)).hashCode());
        // The saved string must be exactly the same after the second start.
        assertEquals(stored, prefs.getString("fritz_session", null));
    }
}
