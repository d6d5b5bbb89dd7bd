/*
 * UI tests for the pack list screen, run on a tall layout so that every row is laid out and
 * getChildAt can reach it. Each test resets the process through Host.providers and may add its own
 * pack directories with chosen timestamps. launch then waits until both the adapter and the
 * laid-out children reach the expected row count. row reads one row as "name|info". longPress
 * drives the options dialog and returns whichever dialog the chosen item opened.
 */
package packs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import sticker.maker.stickers.everything.EditActivity;
import sticker.maker.stickers.everything.MainActivity;
import stickers.whasticker.maker.R;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1200dp")
public class MainListTest {
    /**
     * Set by launch; list, row and longPress all read the activity it holds, so launch must run
     * first.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        Host.providers();
    }

    /** Starts the main list and waits for its rows: the 5 seeded packs plus the test's own. */
    private Activity launch(int rows) {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Both counts are needed, because the adapter can know every row before the RecyclerView
        // has laid out their views, and row reads the laid-out children.
        Host.waitFor(() -> list().getAdapter().getItemCount() == rows && list().getChildCount() == rows);
        return controller.get();
    }

    private RecyclerView list() {
        return controller.get().findViewById(R.id.recyclerView);
    }

    /**
     * For example "doge|3 stickers" for a seeded pack.
     */
    private String row(int i) {
        return ((TextView) list().getChildAt(i).findViewById(R.id.name)).getText() + "|"
                + ((TextView) list().getChildAt(i).findViewById(R.id.info)).getText();
    }

    /** The launcher activity named in the manifest shows the packs seeded from assets/decor. */
    @Test
    public void launcherShowsSeededPacks() throws Exception {
        PackageManager pm = Host.app().getPackageManager();
        // Resolves the launcher entry that the manifest declares for this package.
        Intent launch = pm.getLaunchIntentForPackage(Host.app().getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        launch(5);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < 5; i++) rows.append(row(i)).append(' ');
        // Row order is not checked here, so each seeded pack is looked for in the joined text of
        // all five rows.
        for (String pack : new String[]{"doge", "gabethedog", "grumpycat", "mixed", "trollfaces"}) {
            assertTrue(rows.toString(), rows.toString().contains(pack + "|3 stickers"));
        }
        assertEquals(Host.app().getString(R.string.main_title), controller.get().getTitle().toString());
        assertNotNull(controller.get().findViewById(R.id.select));
        assertNotNull(controller.get().findViewById(R.id.whatsapp));
    }

    /** Job 1: newest pack first; select opens the editor with no pack; whatsapp only when installed. */
    @Test
    public void mainListButtons() throws Exception {
        File old = Host.pack("old", 1);
        File newer = Host.pack("newer", 1);
        // Timestamps this far in the past put both packs after the five seeded ones, at rows 5 and
        // 6, with the newer first.
        old.setLastModified(1_000_000L);
        newer.setLastModified(2_000_000L);
        Activity main = launch(7);
        assertTrue(row(5).startsWith("newer|"));
        assertTrue(row(6).startsWith("old|"));

        main.findViewById(R.id.select).performClick();
        Intent editor = shadowOf(main).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), editor.getComponent().getClassName());
        assertNull(editor.getParcelableExtra("stickerPack"));

        // With activity checking on, an intent that no installed activity resolves is not started,
        // so the first whatsapp click records nothing.
        shadowOf(Host.app()).checkActivities(true);
        main.findViewById(R.id.whatsapp).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        Host.install("com.whatsapp", Intent.ACTION_SEND, null, "text/plain");
        main.findViewById(R.id.whatsapp).performClick();
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals("com.whatsapp", share.getPackage());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(main.getString(R.string.download_stickers)));
    }

    private AlertDialog longPress(int row, int item) {
        list().getChildAt(row).performLongClick();
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks the item by position: item 0 is rename and item 1 is remove, as the tests below
        // use them.
        options.getListView().performItemClick(null, item, item);
        // Lets the dialog for the chosen item show before it is read back as the latest dialog.
        Host.idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Job 3: long-press, rename; the new pack name shows in the list. */
    @Test
    public void renamePack() throws Exception {
        // A timestamp a minute in the future makes this the newest pack, so it lands on row 0.
        Host.pack("mine", 2).setLastModified(System.currentTimeMillis() + 60_000);
        launch(6);
        AlertDialog rename = longPress(0, 0);
        ((EditText) rename.findViewById(R.id.stickerPackName)).setText("  Holiday ");
        ((EditText) rename.findViewById(R.id.publisherName)).setText("Ann");
        // The spaces around " Holiday " are expected to be trimmed away, so the row shows
        // "Holiday".
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertFalse(rename.isShowing());
        assertEquals("Holiday|2 stickers", row(0));
    }

    /** The rename dialog wants both names, trimmed; an empty one shows the error and keeps it open. */
    @Test
    public void renameNeedsBothNames() throws Exception {
        launch(5);
        AlertDialog rename = longPress(0, 0);
        EditText name = rename.findViewById(R.id.stickerPackName);
        EditText publisher = rename.findViewById(R.id.publisherName);
        String empty = Host.app().getString(R.string.empty);
        // A name made only of spaces counts as empty once trimmed.
        name.setText("   ");
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(empty, name.getError());
        assertTrue(rename.isShowing());
        name.setText("New");
        publisher.setText("");
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(empty, publisher.getError());
        assertTrue(rename.isShowing());
        // Neither failed attempt may rename the pack.
        assertFalse(row(0).startsWith("New|"));
    }

    /** Job 4: long-press, remove, confirm: the directory goes, a toast shows, the list reloads. */
    @Test
    public void removePack() throws Exception {
        File dir = Host.pack("gone", 1);
        dir.setLastModified(System.currentTimeMillis() + 60_000);
        launch(6);
        assertTrue(row(0).startsWith("gone|"));
        AlertDialog confirm = longPress(0, 1);
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits for the reload without the removed pack: 6 rows become 5.
        Host.waitFor(() -> list().getAdapter().getItemCount() == 5);
        assertFalse(dir.exists());
        assertEquals("Removed", ShadowToast.getTextOfLatestToast());
        // After the reload, the title carries the pack count.
        assertEquals(Host.app().getString(R.string.main_title) + " (5)", controller.get().getTitle().toString());
    }
}
