/*
 * Tests the pack screen, its per-cell menu, the add-to-app flows and the move screen, on a tall
 * layout so the grid lays out enough cells. open starts StickerPackActivity for a pack id and
 * waits until the title shows a count and the grid has more than three children. It then removes
 * the first-visit enable prompt from the queues, so later reads of started activities see only
 * what the test triggers. cellMenu taps a cell, picks an item from its five-entry menu and returns
 * either the intent that was started or the newest dialog. Stickers made by Host.pack are named
 * 00.webp, 01.webp and so on.
 */
package packs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import bitmap.BitmapUtils;

import sticker.maker.stickers.everything.AddedActivity;
import sticker.maker.stickers.everything.EditActivity;
import sticker.maker.stickers.everything.MainActivity;
import sticker.maker.stickers.everything.MoActivity;
import sticker.maker.stickers.everything.StickerPack;
import sticker.maker.stickers.everything.StickerPackActivity;
import stickers.whasticker.maker.R;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1200dp")
public class PackScreenTest {
    /**
     * Action of the intent that asks the messaging app to enable a sticker pack; it appears both
     * as the first-visit prompt and on the add button.
     */
    private static final String ENABLE = "com.whatsapp.intent.action.ENABLE_STICKER_PACK";

    @Before
    public void setUp() throws Exception {
        Host.providers();
    }

    /** Opens the pack screen as a tap in the main list does, and drops the first-visit prompt. */
    private Activity open(String id) {
        Intent intent = new Intent(Host.app(), StickerPackActivity.class).putExtra("id", id);
        Activity activity = Robolectric.buildActivity(StickerPackActivity.class, intent).setup().get();
        // A title ending in ")" means the count is set, as in "p (3)"; more than three children
        // means cells beyond a three-sticker pack are laid out.
        Host.waitFor(() -> activity.getTitle().toString().endsWith(")") && grid(activity).getChildCount() > 3);
        // The first visit starts the enable prompt for a result with code 202.
        ShadowActivity.IntentForResult first = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(202, first.requestCode);
        assertEquals(ENABLE, first.intent.getAction());
        // Also takes the same prompt off the plain started-activity queue, so
        // getNextStartedActivity in the tests returns only later starts.
        shadowOf(activity).getNextStartedActivity();
        return activity;
    }

    private static RecyclerView grid(Activity activity) {
        return activity.findViewById(R.id.recyclerView);
    }

    private static Object cellMenu(Activity activity, int cell, int item) {
        grid(activity).getChildAt(cell).performClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // Menu positions as the tests use them: 0 edit, 1 remove, 2 move, 3 share, 4 tray icon.
        assertEquals(5, menu.getListView().getCount());
        menu.getListView().performItemClick(null, item, item);
        Host.idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // Items that open another screen give back its intent; the others give back the dialog
        // they show.
        return started != null ? started : ShadowDialog.getLatestDialog();
    }

    /** Job 5: 30 cells, empty ones open the editor; add to WhatsApp with none, one and two sticker apps; a pack under three stickers shows the limits. */
    @Test
    public void packScreen() throws Exception {
        Host.pack("p", 3);
        Activity activity = open("p");
        assertEquals("p (3)", activity.getTitle().toString());
        // Thirty cells for three stickers, so cells 3 to 29 are empty slots with an add button.
        assertEquals(30, grid(activity).getAdapter().getItemCount());
        View empty = grid(activity).getChildAt(3).findViewById(R.id.add_sticker);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, grid(activity).getChildAt(2).findViewById(R.id.add_sticker).getVisibility());
        empty.performClick();
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), editor.getComponent().getClassName());
        // The editor receives pack p, so a sticker made there is meant for p.
        assertEquals("p", ((StickerPack) editor.getParcelableExtra("stickerPack")).getDirName());

        // With activity checking on, an intent that no installed activity resolves is not started,
        // so with no sticker app installed the error dialog shows.
        shadowOf(Host.app()).checkActivities(true);
        activity.findViewById(R.id.add_to_whatsapp).performClick();
        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.error_adding_sticker_pack),
                ((TextView) error.findViewById(android.R.id.message)).getText().toString());
        // Installing a handler for market: links lets the dialog's positive button open the store
        // page for com.whatsapp.
        Host.install("com.android.vending", Intent.ACTION_VIEW, "market", null);
        error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertEquals("market://details?id=com.whatsapp", shadowOf(activity).getNextStartedActivity().getDataString());

        // With one app handling the enable action, the add intent goes out with no package set,
        // and the request code is 200.
        Host.install("com.whatsapp", ENABLE, null, null);
        activity.findViewById(R.id.add_to_whatsapp).performClick();
        ShadowActivity.IntentForResult add = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(200, add.requestCode);
        assertEquals("p", add.intent.getStringExtra("sticker_pack_id"));
        assertEquals("stickers.whasticker.maker.stickercontentprovider", add.intent.getStringExtra("sticker_pack_authority"));
        assertEquals("p", add.intent.getStringExtra("sticker_pack_name"));
        assertNull(add.intent.getPackage());

        // With two apps handling the action, a chooser lists both packages, and the picked one is
        // set as the intent's package.
        Host.install("com.whatsapp.w4b", ENABLE, null, null);
        activity.findViewById(R.id.add_to_whatsapp).performClick();
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, chooser.getListView().getCount());
        // The chooser's order is not assumed, so the position of com.whatsapp.w4b is looked up.
        int w4b = "com.whatsapp.w4b".equals(chooser.getListView().getItemAtPosition(1)) ? 1 : 0;
        chooser.getListView().performItemClick(null, w4b, w4b);
        add = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.whatsapp.w4b", add.intent.getPackage());

        // Refused: the reason is shown, and no "added" screen.
        shadowOf(activity).receiveResult(add.intent, Activity.RESULT_CANCELED, new Intent().putExtra("validation_error", "too few stickers"));
        // A cancelled result with validation_error must show that text as a toast.
        Host.idle();
        assertEquals("too few stickers", ShadowToast.getTextOfLatestToast());
        // Only the add intent from before is still queued, so no added screen was started.
        assertEquals(ENABLE, shadowOf(activity).peekNextStartedActivity().getAction());

        // An OK result opens AddedActivity for this pack.
        shadowOf(activity).receiveResult(add.intent, Activity.RESULT_OK, new Intent());
        Intent added = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddedActivity.class.getName(), added.getComponent().getClassName());
        assertEquals("p", added.getStringExtra("packId"));

        // Fewer than three stickers: the limits are shown and nothing is sent.
        Host.pack("s", 2);
        Activity small = open("s");
        // Clears what open left behind, so the null check below sees only starts caused by the
        // click.
        shadowOf(small).clearNextStartedActivities();
        small.findViewById(R.id.add_to_whatsapp).performClick();
        AlertDialog limits = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(small.getString(R.string.limits),
                ((TextView) limits.findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(small).getNextStartedActivity());
    }

    /** Job 5: add to Telegram opens t.me/stickers in Telegram, or shows a toast without it. */
    @Test
    public void addToTelegram() throws Exception {
        Host.pack("t", 1);
        Activity activity = open("t");
        // With no handler for the https link installed, the click shows the toast instead of
        // starting anything.
        shadowOf(Host.app()).checkActivities(true);
        activity.findViewById(R.id.add_to_telegram).performClick();
        assertEquals("Please install Telegram from Google Play", ShadowToast.getTextOfLatestToast());
        // A handler for https in the org.telegram.messenger package lets the link open in that
        // app.
        Host.install("org.telegram.messenger", Intent.ACTION_VIEW, "https", null);
        activity.findViewById(R.id.add_to_telegram).performClick();
        Intent telegram = shadowOf(activity).getNextStartedActivity();
        assertEquals("org.telegram.messenger", telegram.getPackage());
        assertEquals("https://t.me/stickers", telegram.getDataString());
    }

    /** Job 6: a sticker cell's menu: edit, share, tray icon, move, remove. */
    @Test
    public void stickerMenu() throws Exception {
        File dir = Host.pack("m", 3);
        Activity activity = open("m");

        // Edit passes both the pack and this sticker's file, so the editor works on that file.
        Intent edit = (Intent) cellMenu(activity, 0, 0);
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("m", ((StickerPack) edit.getParcelableExtra("stickerPack")).getDirName());
        assertEquals(Uri.fromFile(new File(dir, "00.webp")), edit.getParcelableExtra("tmpFile"));

        // Share returns a chooser that wraps the send intent.
        Intent chooser = (Intent) cellMenu(activity, 0, 3);
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        // The share step is expected to write a 512 px PNG copy under files/shared and offer it
        // through a content URI that the content resolver can open.
        File png = new File(activity.getFilesDir(), "shared/00.png");
        assertEquals(512, BitmapUtils.decodeFile(png).getWidth());
        assertEquals("image/png", share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://stickers.whasticker.maker/shared/00.png", stream.toString());
        assertEquals(512, BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(stream)).getHeight());

        File tray = new File(dir, "tray.png");
        // Deleting the tray icon first shows that the menu item writes a new one.
        tray.delete();
        AlertDialog changed = (AlertDialog) cellMenu(activity, 1, 4);
        assertEquals(activity.getString(R.string.pack_icon_changed),
                ((TextView) changed.findViewById(android.R.id.message)).getText().toString());
        // The new tray icon is expected to be 96 px wide.
        assertEquals(96, BitmapUtils.decodeFile(tray).getWidth());

        Intent move = (Intent) cellMenu(activity, 2, 2);
        assertEquals(MoActivity.class.getName(), move.getComponent().getClassName());
        // The move intent carries the sticker for MoActivity.
        assertTrue(move.hasExtra("sticker"));

        // Remove deletes 00.webp, and the title count drops from 3 to 2.
        cellMenu(activity, 0, 1);
        assertFalse(new File(dir, "00.webp").exists());
        assertEquals("m (2)", activity.getTitle().toString());
    }

    /** Job 7: Move lists the other packs with room, copies the sticker there and returns to the list. */
    @Test
    public void moveSticker() throws Exception {
        // Four packs: src with 2 stickers, dst with 3, full with 30 and empty with 0; the test
        // expects only dst to be offered as a target.
        Host.pack("src", 2);
        File dst = Host.pack("dst", 3);
        Host.pack("full", 30);
        Host.pack("empty", 0);
        Intent move = (Intent) cellMenu(open("src"), 1, 2);
        Activity mover = Robolectric.buildActivity(MoActivity.class, move).setup().get();
        RecyclerView list = mover.findViewById(R.id.recyclerView);
        Host.waitFor(() -> list.getChildCount() > 0);
        // Excludes the source pack and the full 30-sticker pack, which has no room.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("dst", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
        list.getChildAt(0).performClick();
        Host.idle();
        assertTrue(new File(dst, "01.webp").exists());
        assertEquals("Moved to dst", ShadowToast.getTextOfLatestToast());
        Intent main = shadowOf(mover).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // CLEAR_TOP brings back the existing list and closes the screens above it.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
