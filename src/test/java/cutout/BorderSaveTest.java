/*
 * Checks the cutout's border screen, the saving of the sticker template, and two BitmapUtils
 * helpers. openBorder draws a red disc of radius 60 on a 200 x 200 transparent bitmap, opens it in
 * CutActivity through RemovalTest.open and presses next to reach the border screen. border and
 * outside then read the bordered picture shown in borderImage. The fixed 360 x 640 dp screen keeps
 * the slider's track and the colour list at known sizes.
 */
package cutout;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.List;

import bitmap.BitmapUtils;
import colorpicker.ColorAdapter;
import sticker.maker.stickers.cutout.CutActivity;
import sticker.maker.stickers.cutout.DrawingView;
import sticker.maker.stickers.everything.EditActivity;
import stickers.whasticker.maker.R;

/** The border screen, saving the sticker template, and the bitmap rules they use. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class BorderSaveTest {
    /**
     * The cutout screen opened by openBorder, which border and outside read.
     */
    private CutActivity a;

    @Before
    public void setUp() throws Exception {
        // Runs before each test, ahead of any activity being built.
        host.AppHost.startProviders();
    }

    /** A red disc on transparency, opened in the manual tools, then next: the border screen. */
    private Bitmap openBorder() throws Exception {
        Bitmap disc = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        Paint p = new Paint();
        p.setColor(Color.RED);
        new Canvas(disc).drawCircle(100, 100, 60, p);
        a = RemovalTest.open("faceFile", disc, "disc.png");
        // Waits until drawView exists and has been laid out with a non-zero width, so that its
        // bitmap can be read.
        Host.waitFor(() -> a.findViewById(R.id.drawView) != null
                && a.findViewById(R.id.drawView).getWidth() > 0, 10000);
        // The cut is read from drawView before next is pressed; its size can differ from 200,
        // which is why outside scales the radius.
        Bitmap cut = ((DrawingView) a.findViewById(R.id.drawView)).getCurrentBitmap();
        a.findViewById(R.id.next).performClick();
        Host.idle();
        return cut;
    }

    private Bitmap border() {
        return ((BitmapDrawable) ((ImageView) a.findViewById(R.id.borderImage)).getDrawable()).getBitmap();
    }

    /** The pixel 4 px right of the disc's edge, in the bordered picture (41 px margin). */
    private int outside(Bitmap cut) {
        // The radius scales with the cut's width: for a 200 px cut r is 60, so the sample lands at
        // x = 41 + 100 + 60 + 4 = 205 and y = 41 + 100 = 141.
        int r = (int) (cut.getWidth() * 60 / 200f);
        return border().getPixel(41 + cut.getWidth() / 2 + r + 4, 41 + cut.getHeight() / 2);
    }

    private static void near(int expected, int actual) {
        // Each colour channel may differ by up to 12 to absorb antialiasing at the border's edge.
        assertEquals(Color.red(expected), Color.red(actual), 12);
        assertEquals(Color.green(expected), Color.green(actual), 12);
        assertEquals(Color.blue(expected), Color.blue(actual), 12);
    }

    @Test
    public void borderSizeAndColour() throws Exception {
        Bitmap cut = openBorder();
        SeekBar bar = a.findViewById(R.id.borderSizeSeekBar);
        int first = ((ColorDrawable) bar.getBackground()).getColor();
        // The bordered picture is 82 px wider than the cut, a 41 px margin on each side.
        assertEquals(cut.getWidth() + 82, border().getWidth());
        // With the default size, the pixel just outside the disc is opaque and has the colour
        // shown as the slider's background.
        assertTrue(Color.alpha(outside(cut)) > 200);
        near(first, outside(cut));

        List<Integer> colours = ColorAdapter.defaultColors(a);
        // Picks the second default colour if the first is already in use, so that the click really
        // changes the colour.
        int pick = colours.get(0) == first ? 1 : 0;
        RecyclerView list = a.findViewById(R.id.add_text_color_picker_recycler_view);
        Host.waitFor(() -> list.findViewHolderForAdapterPosition(pick) != null, 5000);
        list.findViewHolderForAdapterPosition(pick).itemView.performClick();
        near(colours.get(pick), outside(cut));
        // The slider's background follows the picked colour.
        assertEquals((int) colours.get(pick), ((ColorDrawable) bar.getBackground()).getColor());

        // Under 5 there is no border.
        float left = bar.getPaddingLeft(), span = bar.getWidth() - left - bar.getPaddingRight();
        // Drags the thumb from 10/35 to 4/35 of the track between its paddings, which must leave
        // the progress at 4 give or take 1.
        Host.stroke(bar, left + span * 10 / 35, bar.getHeight() / 2f, left + span * 4 / 35, bar.getHeight() / 2f);
        assertEquals(4, bar.getProgress(), 1);
        assertEquals(0, Color.alpha(outside(cut)));
    }

    @Test
    public void saveKeepsFiftyFiveTemplatesAndEditorAddsTheLayer() throws Exception {
        // Writes 55 empty templates with rising modification times, so 0.webp is the oldest and
        // 1.webp the next oldest.
        File templates = new File(Host.app().getFilesDir(), "templates");
        templates.mkdirs();
        for (int i = 0; i < 55; i++) {
            File old = new File(templates, i + ".webp");
            old.createNewFile();
            old.setLastModified(1_000_000L + i * 1000L);
        }
        // The editor is built first so that it can take the cutout's result at the end; before
        // holds its layer count.
        EditActivity editor = Robolectric.buildActivity(EditActivity.class).setup().get();
        ViewGroup layers = editor.findViewById(R.id.photoEditorView);
        int before = layers.getChildCount();

        Bitmap cut = openBorder();
        Bitmap bordered = border();
        // A second next on the border screen saves the sticker and finishes the cutout with a
        // result.
        a.findViewById(R.id.next).performClick();
        Host.waitFor(a::isFinishing, 10000);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent result = shadowOf(a).getResultIntent();
        Uri saved = result.getParcelableExtra("CUTOUT_EXTRA_RESULT");
        File file = new File(saved.getPath());
        assertEquals(templates, file.getParentFile());
        assertTrue(file.getName().matches("\\d+\\.webp"));
        // After the new file is added the folder still holds 55 files: the oldest, 0.webp, is gone
        // and 1.webp remains.
        assertEquals(55, templates.list().length);
        assertFalse(new File(templates, "0.webp").exists());
        assertTrue(new File(templates, "1.webp").exists());
        // Cropped to what shows: the disc and its border, not the 41 px margins.
        Bitmap sticker = BitmapUtils.decodeFile(file);
        // The sticker is narrower than the bordered picture minus 40, so the margins are gone, but
        // wider than 120/200 of the cut, so the disc's full diameter is kept.
        assertTrue(sticker.getWidth() < bordered.getWidth() - 40);
        assertTrue(sticker.getWidth() > cut.getWidth() * 120 / 200);

        // Feeding the result to the editor with request code 452 adds exactly one layer.
        editor.onActivityResult(452, Activity.RESULT_OK, result);
        Host.waitFor(() -> layers.getChildCount() == before + 1, 5000);
    }

    @Test
    public void cropToContentAndMostlyTransparent() throws Exception {
        Bitmap b = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
        // A fully transparent bitmap counts as mostly transparent, and cropping it keeps its full
        // 100 px width.
        assertTrue(BitmapUtils.isMostlyTransparent(b));
        assertEquals(100, BitmapUtils.cropToContent(b).getWidth());
        for (int x = 20; x < 60; x++) {
            for (int y = 10; y < 50; y++) {
                // Fills a 40 x 40 blue block whose top-left corner is at (20, 10).
                b.setPixel(x, y, Color.BLUE);
            }
        }
        // A pixel with alpha 50 does not widen the crop, so the crop is exactly the 40 x 40 block,
        // starting at its blue corner.
        b.setPixel(90, 70, Color.argb(50, 0, 0, 255));
        Bitmap crop = BitmapUtils.cropToContent(b);
        assertEquals(40, crop.getWidth());
        assertEquals(40, crop.getHeight());
        assertEquals(Color.BLUE, crop.getPixel(0, 0));
        // 8000 pixels: at least 1/30 (266) must be opaque.
        Bitmap few = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
        // Sets i % 100 and i / 100 for i from 0 to 265, which blackens the first 266 pixels of
        // rows 0 to 2.
        for (int i = 0; i < 266; i++) few.setPixel(i % 100, i / 100, Color.BLACK);
        assertFalse(BitmapUtils.isMostlyTransparent(few));
        // (65, 2) is pixel 265, the last black one; making it alpha 49 leaves 265 opaque pixels,
        // below 266, so the bitmap becomes mostly transparent.
        few.setPixel(65, 2, Color.argb(49, 0, 0, 0));
        assertTrue(BitmapUtils.isMostlyTransparent(few));
        // Null also counts as mostly transparent.
        assertTrue(BitmapUtils.isMostlyTransparent(null));
    }
}
