/*
 * Robolectric tests of the editor's tool sheets and pickers: the emoji sheet, the decoration
 * picker DecActivity and the brush properties sheet. Each test opens EditActivity through the
 * base-class helpers and clicks a tool button. It then drives the sheet or activity that appears
 * and checks the resulting canvas layers and the current-tool label. The shown helper finds a
 * fragment by class, so a test can both reach a sheet and check that it closed.
 */
package editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.InputStream;
import java.util.Arrays;

import colorpicker.EmojiDialogFragment;
import colorpicker.PropertiesDialogFragment;
import sticker.maker.stickers.decor.DecActivity;
import sticker.maker.stickers.everything.EditActivity;
import sticker.maker.stickers.phedit.PhotoEditor;
import stickers.whasticker.maker.R;

@RunWith(RobolectricTestRunner.class)
public class SheetsTest extends EditorBase {

    /**
     * Returns the first fragment in the activity's fragment manager that is an instance of type,
     * or null when there is none. A null after a pick shows the sheet was dismissed.
     */
    private static <T extends Fragment> T shown(EditActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    @Test
    public void emojiSheetAddsTappedEmoji() throws Exception {
        tipsSeen();
        EditActivity a = editor(null);
        a.findViewById(R.id.tool_emoji).performClick();
        idle();
        EmojiDialogFragment sheet = shown(a, EmojiDialogFragment.class);
        RecyclerView grid = sheet.getDialog().findViewById(R.id.rvEmoji);
        // The emoji grid has four columns and one cell per entry of PhotoEditor.getEmojis.
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(PhotoEditor.getEmojis(a).size(), grid.getAdapter().getItemCount());
        // At least three cells must be laid out before the third child can be tapped.
        waitFor(() -> grid.getChildCount() > 2);
        grid.getChildAt(2).performClick();
        idle();
        // The tapped third cell's emoji becomes a TextView layer holding that same string.
        assertEquals(PhotoEditor.getEmojis(a).get(2), ((TextView) layers(a).get(0)).getText().toString());
        assertEquals("Emoji", ((TextView) a.findViewById(R.id.txtCurrentTool)).getText().toString());
        assertNull(shown(a, EmojiDialogFragment.class));
    }

    @Test
    public void decorationTapReturnsCopiedFile() throws Exception {
        tipsSeen();
        EditActivity a = editor(null);
        a.findViewById(R.id.tool_decor).performClick();
        // The decoration button must have started DecActivity for a result, with request code
        // 23419.
        ShadowActivity.IntentForResult start = startedForResult(a, DecActivity.class);
        assertEquals(23419, start.requestCode);

        // DecActivity is started with the intent the editor sent, so the test can drive it
        // directly.
        DecActivity d = start(DecActivity.class, start.intent);
        // Folder names are listed in tab order, so the pager's current index selects the folder
        // whose assets are checked below.
        String[] folders = {"doge", "gabethedog", "grumpycat", "mixed", "trollfaces"};
        TabLayout tabs = d.findViewById(R.id.tabs);
        assertEquals(folders.length, tabs.getTabCount());
        ViewPager pager = d.findViewById(R.id.view_pager);
        assertTrue(pager.getCurrentItem() > 0);
        String folder = folders[pager.getCurrentItem()];
        assertEquals(folder, tabs.getTabAt(pager.getCurrentItem()).getText().toString());
        RecyclerView grid = null;
        // The grid is taken from the page fragment that reports itself visible to the user.
        for (Fragment f : d.getSupportFragmentManager().getFragments()) {
            if (f.getUserVisibleHint()) grid = f.getView().findViewById(R.id.rvEmoji);
        }
        // An effectively final copy lets the lambda below use the grid.
        RecyclerView shownGrid = grid;
        waitFor(() -> shownGrid.getChildCount() > 0);
        shownGrid.getChildAt(0).performClick();
        waitFor(d::isFinishing);

        // The result gives the picked decoration as a file path in "decorationFile".
        String path = shadowOf(d).getResultIntent().getStringExtra("decorationFile");
        String[] files = a.getAssets().list("decor/" + folder);
        // The first cell is taken to be the first asset name in sorted order, and the expected
        // file has that name in the cache directory with the asset's exact bytes.
        Arrays.sort(files);
        String first = files[0];
        assertEquals(new File(a.getCacheDir(), first).getPath(), path);
        try (InputStream asset = a.getAssets().open("decor/" + folder + "/" + first)) {
            assertTrue(Arrays.equals(asset.readAllBytes(), java.nio.file.Files.readAllBytes(new File(path).toPath())));
        }
        // DecActivity's result code and intent are delivered back to the editor as the answer to
        // its launch, and the editor then adds one layer.
        shadowOf(a).receiveResult(start.intent, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
        assertEquals(1, layers(a).size());
    }

    @Test
    public void brushDrawsWithSheetSettings() throws Exception {
        tipsSeen();
        EditActivity a = editor(null);
        a.findViewById(R.id.tool_brush).performClick();
        idle();
        PropertiesDialogFragment sheet = shown(a, PropertiesDialogFragment.class);
        View sheetView = sheet.getView();
        // Per the checks below, a tenth of the size slider gives a 10 px line and half the opacity
        // slider gives about half alpha.
        slide(sheetView.findViewById(R.id.sbSize), 0.1f);
        slide(sheetView.findViewById(R.id.sbOpacity), 0.5f);
        RecyclerView colours = sheetView.findViewById(R.id.rvColors);
        waitFor(() -> colours.getChildCount() > 2);
        colours.getChildAt(2).performClick();
        idle();
        // Picking a colour closes the sheet and leaves the current tool named "Brush".
        assertNull(shown(a, PropertiesDialogFragment.class));
        assertEquals("Brush", ((TextView) a.findViewById(R.id.txtCurrentTool)).getText().toString());

        ViewGroup canvas = canvas(a);
        // A level swipe at y 100 from x 40 to x 200 draws a single stroke.
        swipe(canvas, 40, 100, 120, 100, 200, 100);
        assertEquals(1, layers(a).size());
        // The canvas's topmost child must still be visible after the stroke.
        assertEquals(View.VISIBLE, canvas.getChildAt(canvas.getChildCount() - 1).getVisibility());
        // The stroke layer spans the line: red from the sheet, half opaque, 10 px wide.
        View stroke = layers(a).get(0);
        // The layer's bounds run 6 px past each end of the stroke, so left is 34 and right is 206.
        assertEquals(40 - 6, stroke.getLeft());
        assertEquals(200 + 6, stroke.getRight());
        Bitmap drawn = draw(stroke);
        // The point x 120, y 100 on the canvas is shifted into the layer's own coordinates before
        // reading it.
        int line = drawn.getPixel(120 - stroke.getLeft(), 100 - stroke.getTop());
        assertEquals(255, Color.red(line));
        assertEquals(0, Color.green(line));
        // Half opacity is 127 of 255, with a margin of 3 for rounding.
        assertEquals(127, Color.alpha(line), 3);
        // The layer's top row is clear, so the stroke does not fill the layer's full height.
        assertEquals(0, Color.alpha(drawn.getPixel(120 - stroke.getLeft(), 0)));
    }
}
