/*
 * Drives three screens under Robolectric: the added screen's share and close buttons, the send
 * screen's up button, and store-facing calls that must neither finish a screen, start anything
 * extra, nor show a dialog. setUp creates the manifest's providers before each test.
 */
package packs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import sticker.maker.stickers.everything.AddedActivity;
import sticker.maker.stickers.everything.MainActivity;
import sticker.maker.stickers.everything.SendActivity;
import sticker.maker.stickers.everything.StickerPackActivity;
import stickers.whasticker.maker.R;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    @Before
    public void setUp() throws Exception {
        Host.providers();
    }

    /** Job 9: share sends the app link through WhatsApp, else any app; close finishes. */
    @Test
    public void addedScreen() throws Exception {
        // With checks on, starting an intent that no installed activity resolves throws, so each
        // share must find a receiver.
        shadowOf(Host.app()).checkActivities(true);
        // At first only a generic text/plain sender is installed.
        Host.install("some.app", Intent.ACTION_SEND, null, "text/plain");
        Activity added = Robolectric.buildActivity(AddedActivity.class,
                new Intent(Host.app(), AddedActivity.class).putExtra("packId", "p")).setup().get();
        added.findViewById(R.id.share).performClick();
        Intent any = shadowOf(added).getNextStartedActivity();
        // With only the generic app present, the send intent names no package.
        assertNull(any.getPackage());
        // The expected text is the download string followed by the store page address for the
        // app's package.
        String link = added.getString(R.string.download_stickers)
                + " https://play.google.com/store/apps/details?id=stickers.whasticker.maker";
        assertEquals(link, any.getStringExtra(Intent.EXTRA_TEXT));
        // Once com.whatsapp can receive text sends, the next share targets that package.
        Host.install("com.whatsapp", Intent.ACTION_SEND, null, "text/plain");
        added.findViewById(R.id.share).performClick();
        assertEquals("com.whatsapp", shadowOf(added).getNextStartedActivity().getPackage());
        added.findViewById(R.id.close).performClick();
        assertTrue(added.isFinishing());
    }

    /** Job 10: up/home on SendActivity opens the main list. */
    @Test
    public void sendScreenHome() {
        Activity send = Robolectric.buildActivity(SendActivity.class).setup().get();
        // A menu item with android.R.id.home stands for the action bar's up button.
        send.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertEquals(MainActivity.class.getName(), shadowOf(send).getNextStartedActivity().getComponent().getClassName());
    }

    /** Job 13: update check, split install and review requests find no store and change nothing. */
    @Test
    public void storeRequestsFailQuietly() throws Exception {
        // StickerPackActivity is opened with id "p", so a pack of that name must exist.
        Host.pack("p", 1);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity pack = Robolectric.buildActivity(StickerPackActivity.class,
                new Intent(Host.app(), StickerPackActivity.class).putExtra("id", "p")).setup().get();
        // Built without a packId extra, unlike the share test.
        AddedActivity added = Robolectric.buildActivity(AddedActivity.class).setup().get();
        added.requestReview();
        added.checkForUpdate();
        // Repeated idling lets posted answers, and any they post in turn, arrive before the
        // checks.
        for (int i = 0; i < 40; i++) Host.idle();
        for (Activity a : new Activity[]{main, pack, added}) {
            assertFalse(a.isFinishing());
        }
        // the one screen started is the pack screen's first-visit prompt
        assertEquals("com.whatsapp.intent.action.ENABLE_STICKER_PACK", shadowOf(main).getNextStartedActivity().getAction());
        // The added screen started nothing despite the review and update requests.
        assertNull(shadowOf(added).getNextStartedActivity());
        // The shown-dialog list is global, so this covers all three screens.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }
}
