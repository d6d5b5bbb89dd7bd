/*
 * Exercises the sticker editor screen under Robolectric, using EditorBase's helpers to start
 * activities, drive the main looper and find dialogs. Packs are built on disk with a chosen number
 * of stickers; the tests then open the editor from the main list or with a pack, check the
 * full-pack limit, the close-without-saving prompt, adding and undoing layers, and the first-run
 * tips, before the save flow names a pack and exports the sticker. Where saving hands work to the
 * background, the tests poll the looper until the next activity starts.
 */
package editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.content.Context;
import android.net.ConnectivityManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import bitmap.BitmapUtils;
import me.toptas.fancyshowcase.FancyShowCaseView;
import sticker.maker.stickers.everything.CounterPrefs;
import sticker.maker.stickers.everything.MainActivity;
import sticker.maker.stickers.everything.EditActivity;
import sticker.maker.stickers.everything.PackNameStore;
import sticker.maker.stickers.everything.PremActivity;
import sticker.maker.stickers.everything.StickerPack;
import sticker.maker.stickers.everything.StickerPackActivity;
import sticker.maker.stickers.recent.RecActivity;
import stickers.whasticker.maker.R;

@RunWith(RobolectricTestRunner.class)
public class EditorScreenTest extends EditorBase {

    /**
     * Writes the pack's name to PackNameStore, then the given number of 64×64 WebP files named s0,
     * s1 and so on into the pack directory; the pack is created a second time once the files
     * exist, and that instance is returned.
     */
    private StickerPack pack(String id, String name, int stickers) throws Exception {
        new PackNameStore(app).setPackName(id, name);
        File dir = StickerPack.create(app, id).getPackDirectory(app);
        Bitmap noise = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        // Each pixel gets full alpha and a colour taken from its index p, with x = p % 64 and y =
        // p / 64, giving an opaque picture that varies from pixel to pixel.
        for (int p = 0; p < 64 * 64; p++) noise.setPixel(p % 64, p / 64, 0xFF000000 | p * 4099);
        for (int i = 0; i < stickers; i++) {
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(new File(dir, "s" + i + ".webp"))) {
                noise.compress(Bitmap.CompressFormat.WEBP, 100, out);
            }
        }
        return StickerPack.create(app, id);
    }

    @Test
    public void opensFromMainListPackAndStickerEdit() throws Exception {
        // Tips are counted as already seen, so no showcase overlay sits over the screen.
        tipsSeen();
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.select).performClick();
        // The Intent that main started is replayed into a real editor, so the test follows the
        // list button's actual extras.
        EditActivity a = editor(started(main, EditActivity.class));
        assertEquals("New sticker", ((TextView) a.findViewById(R.id.title)).getText().toString());

        // A sticker's Edit passes its pack and file.
        Intent i = new Intent(app, EditActivity.class);
        // The pack name Cats is appended to the title, and the tmpFile image arrives as the single
        // ImageView layer once loading finishes.
        i.putExtra("stickerPack", pack("p1", "Cats", 2));
        i.putExtra("tmpFile", Uri.fromFile(image("tmp.png", 80, 40, Color.RED)));
        EditActivity b = editor(i);
        assertEquals("New sticker - Cats", ((TextView) b.findViewById(R.id.title)).getText().toString());
        waitFor(() -> layers(b).size() == 1);
        assertTrue(layers(b).get(0) instanceof ImageView);
        assertNull(dialogOf(b));
    }

    @Test
    public void fullPackShowsPackIsFullAndOkCloses() throws Exception {
        tipsSeen();
        Intent i = new Intent(app, EditActivity.class);
        // 29 stickers is one short of the limit, so no dialog appears; the same intent then
        // carries a 30-sticker pack, which is refused.
        i.putExtra("stickerPack", pack("p29", "Almost", 29));
        assertNull(dialogOf(editor(i)));

        // putExtra replaces the earlier pack under the same key.
        i.putExtra("stickerPack", pack("p30", "Full", 30));
        EditActivity a = editor(i);
        AlertDialog d = (AlertDialog) dialogOf(a);
        assertEquals("This pack is full", ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(a.isFinishing());

        // Saving a new sticker under the name of a full pack is refused too.
        String id = "a" + Math.abs("Crowded".hashCode());
        File dir = pack(id, "Crowded", 30).getPackDirectory(app);
        EditActivity b = editor(null);
        // Request code 3142 with type 1 matches what the add-image test shows the picker is
        // started with, so this delivers a picked image directly.
        b.onActivityResult(3142, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image("c.png", 60, 60, Color.RED))).putExtra("type", 1));
        waitFor(() -> layers(b).size() == 1);
        b.findViewById(R.id.save).performClick();
        AlertDialog n = (AlertDialog) dialogOf(b);
        find(n.getWindow().getDecorView(), EditText.class).setText("Crowded");
        n.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("This pack is full", ShadowToast.getTextOfLatestToast());
        // Sleeping and then idling gives any background save time to land before counting, so 30
        // files show nothing was written.
        Thread.sleep(500);
        idle();
        assertEquals(30, dir.listFiles((f, name) -> name.endsWith(".webp")).length);
    }

    @Test
    public void backWithLayersAsksBeforeClosing() throws Exception {
        tipsSeen();
        EditActivity a = editor(null);
        // An emoji adds a layer, which is what makes back ask first.
        a.onEmojiPicked("x");
        a.onBackPressed();
        idle();
        AlertDialog d = (AlertDialog) dialogOf(a);
        assertEquals("Close without saving?", ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        assertFalse(a.isFinishing());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void addImageOpensPickerAndUndoRemovesLayers() throws Exception {
        EditActivity a = editor(null);
        a.findViewById(R.id.tool_add_image).performClick();
        idle();
        org.robolectric.shadows.ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(RecActivity.class.getName(), picker.intent.getComponent().getClassName());
        // 3142 is the request code the picked image must come back under.
        assertEquals(3142, picker.requestCode);
        // The tool is counted nowhere: only Save moves the tip counters.
        assertEquals(0, new CounterPrefs(app).getCount("add_image_tool_"));

        Intent picked = new Intent().setData(Uri.fromFile(image("pick.png", 60, 60, Color.BLUE))).putExtra("type", 1);
        // receiveResult routes the picked image back through the request the picker was started
        // for.
        shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, picked);
        waitFor(() -> layers(a).size() == 1);
        assertTrue(layers(a).get(0) instanceof ImageView);

        android.view.View reverse = a.findViewById(R.id.layers_reverse);
        // The reverse button shows only with more than one layer: hidden at one, visible at three.
        assertEquals(android.view.View.INVISIBLE, reverse.getVisibility());
        a.onEmojiPicked("a");
        a.onEmojiPicked("b");
        assertEquals(android.view.View.VISIBLE, reverse.getVisibility());
        reverse.performClick();
        assertEquals("a", ((TextView) layers(a).get(1)).getText().toString());
        a.findViewById(R.id.undo).performClick();
        // One undo here leaves a single layer, and with it the reverse button hides again.
        assertEquals(1, layers(a).size());
        assertEquals(android.view.View.INVISIBLE, reverse.getVisibility());
        a.findViewById(R.id.undo).performClick();
        a.findViewById(R.id.undo).performClick();
        assertEquals(0, layers(a).size());
    }

    /**
     * Each tip is a FancyShowCaseView added straight to the content frame, so counting those
     * children gives how many are up.
     */
    private int tips(Activity a) {
        android.view.ViewGroup content = a.findViewById(android.R.id.content);
        int n = 0;
        for (int i = 0; i < content.getChildCount(); i++) if (content.getChildAt(i) instanceof FancyShowCaseView) n++;
        return n;
    }

    private String tipTitle(Activity a) {
        android.view.ViewGroup content = a.findViewById(android.R.id.content);
        // The newest tip is the last child; its first TextView found depth-first holds the title.
        return ((TextView) find(content.getChildAt(content.getChildCount() - 1), TextView.class)).getText().toString();
    }

    @Test
    public void saveShowsTipsThenNamesPackAndExports() throws Exception {
        EditActivity a = editor(null);
        // Without tipsSeen this test starts with both counters at zero, and opening the editor
        // already puts up one tip.
        assertEquals(1, tips(a));
        a.findViewById(R.id.save).performClick();
        // A Save press with tips pending adds the next tip instead of saving: Add image first,
        // then Add text.
        assertEquals(2, tips(a));
        assertEquals("Add image", tipTitle(a));
        a.findViewById(R.id.save).performClick();
        assertEquals("Add text", tipTitle(a));
        // A tap on the tip dismisses it.
        android.view.ViewGroup content = a.findViewById(android.R.id.content);
        content.getChildAt(content.getChildCount() - 1).performClick();
        assertEquals(2, tips(a));
        a.findViewById(R.id.save).performClick();
        assertEquals("Add image", tipTitle(a));
        // After the tap, the third press comes back to Add image, and both counters stand at one,
        // the state tipsSeen sets up for other tests.
        assertEquals(1, new CounterPrefs(app).getCount("add_image_tool_"));
        assertEquals(1, new CounterPrefs(app).getCount("text_press"));
        assertNull(dialogOf(a));

        Intent picked = new Intent().setData(Uri.fromFile(image("pick.png", 100, 50, Color.RED))).putExtra("type", 1);
        a.onActivityResult(3142, Activity.RESULT_OK, picked);
        waitFor(() -> layers(a).size() == 1);
        a.findViewById(R.id.save).performClick();
        AlertDialog d = (AlertDialog) dialogOf(a);
        EditText name = find(d.getWindow().getDecorView(), EditText.class);
        // A name of only spaces is refused, so nothing starts.
        name.setText("  ");
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(shadowOf(a).getNextStartedActivity());

        a.findViewById(R.id.save).performClick();
        d = (AlertDialog) dialogOf(a);
        find(d.getWindow().getDecorView(), EditText.class).setText("Fun");
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The pack id for a name is "a" plus the absolute value of its hash code, and
        // PackNameStore maps it back to the typed name.
        String id = "a" + Math.abs("Fun".hashCode());
        assertEquals("Fun", new PackNameStore(app).getPackName(id));
        Intent next = null;
        // Export runs off the main thread, so the loop idles and sleeps for up to 500 rounds until
        // the next started activity appears.
        for (int i = 0; i < 500 && next == null; i++) {
            idle();
            next = shadowOf(a).getNextStartedActivity();
            Thread.sleep(10);
        }
        // The store sells a subscription here: the sticker goes to the paywall.
        assertEquals(PremActivity.class.getName(), next.getComponent().getClassName());
        File dir = new File(app.getFilesDir(), "packs/" + id);
        File[] webps = dir.listFiles((f, n) -> n.endsWith(".webp"));
        assertEquals(1, webps.length);
        assertEquals(webps[0], next.getSerializableExtra("file"));
        Bitmap sticker = BitmapUtils.decodeFile(webps[0]);
        assertEquals(512, sticker.getWidth());
        assertEquals(512, sticker.getHeight());
        // Worked example: the 100×50 picture fills 512 wide and 256 tall, centred with 128 rows
        // above and below, so row 128 is the first red row and row 400 lies in the transparent
        // margin; the bounds on red and green allow for drift from scaling and encoding.
        assertEquals(0, Color.alpha(sticker.getPixel(256, 400)));
        int red = sticker.getPixel(256, 128);
        assertTrue(Color.red(red) > 240 && Color.green(red) < 16 && Color.alpha(red) == 255);
        Bitmap tray = BitmapUtils.decodeFile(new File(dir, "tray.png"));
        // The tray icon is written beside the stickers at 96 pixels wide.
        assertEquals(96, tray.getWidth());
        File library = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "sticker_library");
        // A copy also goes to the public Pictures/sticker_library folder, named sp_, the pack id,
        // an underscore and the sticker's file name.
        assertTrue(new File(library, "sp_" + id + "_" + webps[0].getName()).exists());

        // Without a network the store can't sell: the pack screen opens.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        a.findViewById(R.id.save).performClick();
        next = null;
        for (int i = 0; i < 500 && next == null; i++) {
            idle();
            next = shadowOf(a).getNextStartedActivity();
            Thread.sleep(10);
        }
        assertEquals(StickerPackActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getStringExtra("id"));
        // The pack still holds one .webp after this second save, and the editor finishes.
        assertEquals(1, dir.listFiles((f, n) -> n.endsWith(".webp")).length);
        assertTrue(a.isFinishing());
    }
}
