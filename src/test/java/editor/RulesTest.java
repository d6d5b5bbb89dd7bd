/*
 * Robolectric tests of the sticker editor's rules: picture writes fail with IOException, the
 * snapshot is a fixed 512-square transparent picture with the layers scaled into it, export
 * shrinks a noisy sticker to its size bound, and touch gestures move, turn and scale layers. Most
 * tests go through withImage, which opens EditActivity through the base-class helpers and hands it
 * an image file as a picker result. It then waits until that image is the only layer. The touch
 * and twoFingers helpers build raw multi-pointer MotionEvents and dispatch them to the canvas
 * view, so gestures pass through the editor's real touch handling.
 */
package editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Random;

import bitmap.BitmapUtils;
import colorpicker.BaseEditorActivity;
import sticker.maker.stickers.everything.EditActivity;
import sticker.maker.stickers.everything.StickerPack;
import sticker.maker.stickers.everything.TextStyle;
import sticker.maker.stickers.phedit.PhotoEditor;

@RunWith(RobolectricTestRunner.class)
public class RulesTest extends EditorBase {

    /**
     * Marks the tips as seen before the editor opens, then calls onActivityResult with request
     * code 3142, RESULT_OK and a "type" extra of 1, as a picker result would arrive. The intent
     * may be null, as most tests pass it, and goes straight to the editor helper. The wait makes
     * sure the layer exists before the caller inspects it.
     */
    private EditActivity withImage(Intent intent, Bitmap image) throws Exception {
        tipsSeen();
        EditActivity a = editor(intent);
        Intent picked = new Intent().setData(Uri.fromFile(write(image, "layer.png"))).putExtra("type", 1);
        a.onActivityResult(3142, Activity.RESULT_OK, picked);
        waitFor(() -> layers(a).size() == 1);
        return a;
    }

    /**
     * eraseColor sets every pixel to the one colour, so the alpha follows the colour given, fully
     * opaque for Color.RED.
     */
    private static Bitmap filled(int w, int h, int color) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    /** A picture that can't be written reaches its caller as an IOException. */
    @Test
    public void failedImageWritesThrow() {
        // Nothing in this test creates the "missing" folder, so the write has no parent directory
        // to land in.
        File nowhere = new File(app.getCacheDir(), "missing/x.png");
        Bitmap b = filled(4, 4, Color.RED);
        assertThrows(IOException.class, () -> BitmapUtils.savePng(b, nowhere));
        // The WebP writer is held to the same rule as the PNG writer.
        assertThrows(IOException.class, () -> BitmapUtils.saveWebp(b, nowhere, Bitmap.CompressFormat.WEBP));
    }

    @Test
    public void snapshotIsTheTransparentCanvasWithItsLayers() throws Exception {
        EditActivity a = withImage(null, filled(100, 100, Color.RED));
        // The editor's PhotoEditor is read by reflection with access forced on, since the test
        // needs its snapshot directly.
        Field field = BaseEditorActivity.class.getDeclaredField("photoEditor");
        field.setAccessible(true);
        Bitmap snap = ((PhotoEditor) field.get(a)).getSnapshot().getBitmap();
        // The snapshot is 512 square whatever the canvas width is.
        assertEquals(512, snap.getWidth());
        assertEquals(512, snap.getHeight());
        assertEquals(Bitmap.Config.ARGB_8888, snap.getConfig());
        // The 100 px layer on the 270 px canvas covers 190 of the 512 snapshot pixels, centred.
        float shown = 100f * 512 / canvas(a).getWidth();
        assertEquals(Color.RED, snap.getPixel(256, 256));
        // With shown about 189.6, the layer's lower edge sits near y 350.8; the probes at 347 and
        // 353 lie 3 px inside and outside it, so small rounding in the scaling can't flip them.
        assertEquals(Color.RED, snap.getPixel(256, (int) (256 + shown / 2 - 3)));
        assertEquals(0, Color.alpha(snap.getPixel(256, (int) (256 + shown / 2 + 3))));
        // The corner lies outside the layer, so the background is left transparent rather than
        // filled.
        assertEquals(0, Color.alpha(snap.getPixel(0, 0)));
    }

    @Test
    public void exportKeepsNoisyStickerUnderSizeBound() throws Exception {
        // The fixed seed 7 gives the same noise on every run. & binds tighter than |, so the mask
        // 0x7F7F7F keeps each channel in 0..127 and the 0xFF000000 then makes every pixel fully
        // opaque.
        Bitmap noise = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
        Random random = new Random(7);
        for (int y = 0; y < 512; y++) {
            for (int x = 0; x < 512; x++) noise.setPixel(x, y, 0xFF000000 | random.nextInt(0x1000000) & 0x7F7F7F);
        }
        Intent i = new Intent(app, EditActivity.class);
        // The pack travels to the editor in the "stickerPack" extra; the last assert creates a
        // pack by the same name again and sees one sticker, so the export is stored where that
        // lookup finds it.
        StickerPack pack = StickerPack.create(app, "noisy");
        i.putExtra("stickerPack", pack);
        EditActivity a = withImage(i, noise);
        a.findViewById(stickers.whasticker.maker.R.id.save).performClick();
        File dir = pack.getPackDirectory(app);
        // Noise this fine is over 91 KB at the first quality, 80: the quality steps down until it fits.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        File[] webps = dir.listFiles((f, n) -> n.endsWith(".webp"));
        // Division by 1000 is on longs, so any length up to 91,999 bytes passes, since 91999 /
        // 1000 is 91.
        assertTrue(webps[0].length() / 1000 <= 91);
        // Decoding shows the file is still a readable 512 by 512 picture, so the size bound was
        // met through quality and not by shrinking it.
        Bitmap sticker = bitmap.BitmapUtils.decodeFile(webps[0]);
        assertEquals(512, sticker.getWidth());
        assertEquals(512, sticker.getHeight());
        assertEquals(1, StickerPack.create(app, "noisy").getStickerCount());
    }

    /**
     * Builds one MotionEvent whose n pointers come from xy as x, y pairs, with ids 0 to n-1,
     * finger tool type and pressure 1. An odd trailing value in xy is ignored, since n is length /
     * 2. The down time is shared across a gesture while each event's time is now.
     */
    private static void touch(View v, long down, int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
        }
        // The remaining arguments are meta state 0, button state 0, x and y precision 1, device id
        // 0, edge flags 0, a touchscreen source and flags 0.
        v.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, n, props, coords,
                0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0));
    }

    /** Two fingers put down at from (x0, y0, x1, y1), moved in steps to to, and lifted. */
    private static void twoFingers(View v, float[] from, float[] to) {
        long down = SystemClock.uptimeMillis();
        touch(v, down, MotionEvent.ACTION_DOWN, from[0], from[1]);
        // The pointer-down and pointer-up actions carry the changing pointer's index, 1, shifted
        // into the action's index bits, so the view sees the second finger come and go.
        touch(v, down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), from);
        float[] at = new float[4];
        for (int step = 1; step <= 6; step++) {
            // Linear steps: a finger going from x 100 to 160 is at 110 after step 1, and step 6
            // lands exactly on to.
            for (int i = 0; i < 4; i++) at[i] = from[i] + (to[i] - from[i]) * step / 6;
            touch(v, down, MotionEvent.ACTION_MOVE, at);
        }
        touch(v, down, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), to);
        // Only the first finger is left at this point, so the final up carries just its position.
        touch(v, down, MotionEvent.ACTION_UP, to[0], to[1]);
    }

    @Test
    public void layersMoveTurnAndScaleByTouch() throws Exception {
        EditActivity a = withImage(null, filled(100, 100, Color.RED));
        View canvas = canvas(a);
        View image = layers(a).get(0);
        float cx = canvas.getWidth() / 2f, cy = canvas.getHeight() / 2f;
        swipe(canvas, cx, cy, cx + 15, cy + 5, cx + 30, cy + 10);
        assertEquals(30, image.getTranslationX(), 0.5f);
        assertEquals(10, image.getTranslationY(), 0.5f);

        // The centre is moved by the same 30, 10 the layer was dragged, so the two-finger gesture
        // is centred on the layer's new spot.
        cx += 30;
        cy += 10;
        // The fingers start 60 px apart horizontally and end 60 px apart vertically, a quarter
        // turn with unchanged spacing, so rotation should reach 90 while scale and position stay
        // put.
        twoFingers(canvas, new float[]{cx - 30, cy, cx + 30, cy}, new float[]{cx, cy - 30, cx, cy + 30});
        assertEquals(90, image.getRotation(), 1);
        assertEquals(1, image.getScaleX(), 0.01f);
        assertEquals(30, image.getTranslationX(), 1);

        TextStyle style = new TextStyle();
        style.setText("Hi");
        // Request code 44433229 with a TextStyle in "selectedText" is how a text tool result
        // reaches the editor; it adds a second layer.
        a.onActivityResult(44433229, Activity.RESULT_OK, new Intent().putExtra("selectedText", style));
        idle();
        View text = layers(a).get(1);
        float tx = text.getLeft() + text.getWidth() / 2f, ty = text.getTop() + text.getHeight() / 2f;
        // The fingers spread from 40 px to 80 px apart on a level line, which should double the
        // text layer's scale with no turn. The image's rotation is checked afterwards to show the
        // gesture changed only the layer under the fingers.
        twoFingers(canvas, new float[]{tx - 20, ty, tx + 20, ty}, new float[]{tx - 40, ty, tx + 40, ty});
        assertEquals(2, text.getScaleX(), 0.05f);
        assertEquals(2, text.getScaleY(), 0.05f);
        assertEquals(0, text.getRotation(), 0.5f);
        assertEquals(90, image.getRotation(), 1);
    }
}
