package cutout;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import sticker.maker.stickers.cutout.CutActivity;
import sticker.maker.stickers.cutout.DrawingView;
import stickers.whasticker.maker.R;

/** The manual cut-out screen, entered with a picture ("faceFile") as the user's finger uses it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ToolsTest {
    private CutActivity a;
    private DrawingView draw;
    private View frame;

    @Before
    public void setUp() throws Exception {
        host.AppHost.startProviders();
    }

    private void open(Bitmap picture) throws Exception {
        a = RemovalTest.open("faceFile", picture, "tools.png");
        Host.waitFor(() -> a.findViewById(R.id.drawView) != null
                && a.findViewById(R.id.drawView).getWidth() > 0, 10000);
        draw = a.findViewById(R.id.drawView);
        frame = a.findViewById(R.id.gestureView);
    }

    private Bitmap bitmap() {
        return draw.getCurrentBitmap();
    }

    /** The view point over bitmap point (bx, by); the tools act a lift above the finger. */
    private float[] at(float bx, float by, boolean lifted) {
        int toolbar = 2 * (int) DrawingView.baseSize;
        int ox = (draw.getWidth() - bitmap().getWidth()) / 2;
        int oy = Math.max(0, (draw.getHeight() - bitmap().getHeight()) / 2 - toolbar / 2);
        return new float[]{bx + ox, by + oy + (lifted ? DrawingView.baseSize : 0)};
    }

    private void touch(float bx, float by) {
        float[] p = at(bx, by, true);
        Host.stroke(frame, p[0], p[1]);
    }

    private int alpha(float bx, float by) {
        return Color.alpha(bitmap().getPixel((int) bx, (int) by));
    }

    private void click(int id) {
        a.findViewById(id).performClick();
        Host.idle();
    }

    @Test
    public void toolsEraseRepairAutoMagicZoomAndUndo() throws Exception {
        open(Host.picture(200, 200));
        float w = bitmap().getWidth(), c = w / 2;
        // The eraser is on at once, with the stroke bar's starting size (30 dp: radius 15).
        touch(c, c);
        assertEquals(0, alpha(c, c));
        assertEquals(255, alpha(c + 20, c));
        // A wider stroke from the bar.
        SeekBar bar = a.findViewById(R.id.strokeBar);
        float left = bar.getPaddingLeft(), span = bar.getWidth() - left - bar.getPaddingRight();
        Host.stroke(bar, left + span * 30 / 80, bar.getHeight() / 2f, left + span * 60 / 80, bar.getHeight() / 2f);
        assertEquals(60, bar.getProgress(), 1);
        touch(c, c - 40);
        assertEquals(0, alpha(c + 20, c - 40));

        click(R.id.manual_repair_button);
        touch(c, c);
        assertEquals(255, alpha(c, c));
        assertEquals(Color.RED, bitmap().getPixel((int) c, (int) c));
        click(R.id.undo);
        assertEquals(0, alpha(c, c));

        // Auto clear takes the white under the cursor near the disc's edge, not the red.
        float edge = c - w / 3;
        click(R.id.auto_clear_button);
        touch(edge - 6, c);
        assertEquals(0, alpha(edge - 4, c));
        assertEquals(255, alpha(edge + 6, c));

        // The magic area clears all the white around the disc at a tap (where the finger is).
        click(R.id.toggle_magic_area);
        float[] p = at(5, 5, false);
        Host.stroke(frame, p[0], p[1]);
        assertEquals(0, alpha(w - 3, w - 3));
        assertEquals(0, alpha(3, w / 2));
        assertEquals(255, alpha(c, c + w / 4));

        // Zoom: two fingers spread zoom the picture in; one finger pans it; nothing is drawn.
        click(R.id.toggle_zoom);
        Bitmap before = bitmap().copy(Bitmap.Config.ARGB_8888, false);
        long t = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[1].id = 1;
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, 200, 0));
        for (int i = 0; i <= 4; i++) {
            MotionEvent.PointerCoords[] xy = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            xy[0].x = 150 - 5 * i; xy[0].y = 200;
            xy[1].x = 200 + 5 * i; xy[1].y = 200;
            int action = i == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : MotionEvent.ACTION_MOVE;
            frame.dispatchTouchEvent(MotionEvent.obtain(t, t + i + 1, action, 2, props, xy, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        assertEquals(1.8f, draw.getScaleX(), 0.01f);
        Host.stroke(frame, 100, 100, 80, 100, 60, 100);
        assertNotEquals(0f, draw.getTranslationX());
        assertTrue(before.sameAs(bitmap()));

        // Back to the eraser, zoomed in: the touch reaches the picture through the frame, lifted
        // by the zoomed-down lift the frame reported.
        click(R.id.manual_clear_button);
        float z = draw.getScaleX(), bx = c + w / 5, by = c + w / 5;
        float[] local = at(bx, by, false);
        float fx = local[0] * z + draw.getTranslationX(), fy = (local[1] + DrawingView.baseSize / z) * z + draw.getTranslationY();
        assertEquals(255, alpha(bx, by));
        assertTrue(fx < frame.getWidth() && fy < frame.getHeight());
        Host.stroke(frame, fx, fy);
        assertEquals(0, alpha(bx, by));

    }

    @Test
    public void autoClearStaysInTheRowsUnderTheCursor() throws Exception {
        // White on the left, red on the right: a square wrapping a row would reach the red edge.
        Bitmap halves = Bitmap.createBitmap(100, 300, Bitmap.Config.ARGB_8888);
        halves.eraseColor(Color.RED);
        for (int x = 0; x < 50; x++) {
            for (int y = 0; y < 300; y++) {
                halves.setPixel(x, y, Color.WHITE);
            }
        }
        open(halves);
        int w = bitmap().getWidth(), y = bitmap().getHeight() / 2;
        assertTrue(draw.getWidth() - w > 10);
        click(R.id.auto_clear_button);
        // Just left of the picture: nothing is taken.
        touch(-3, y);
        assertEquals(255, alpha(w - 3, y - 1));
        // On the white at the left edge: the white goes, the red at the right edge stays.
        touch(2, y);
        assertEquals(0, alpha(0, y));
        for (int dy = -20; dy <= 20; dy++) {
            assertEquals(255, alpha(w - 1, y + dy));
        }
    }

    @Test
    public void undoKeepsTheLastTenSteps() throws Exception {
        open(Host.picture(240, 240));
        float w = bitmap().getWidth();
        for (int i = 0; i < 12; i++) {
            touch(w / 2, 20 + i * (w - 40) / 11);
        }
        for (int i = 0; i < 12; i++) {
            click(R.id.undo);
        }
        // Ten snapshots are kept: the first two strokes can't be undone, the third could.
        assertEquals(0, alpha(w / 2, 20));
        assertEquals(0, alpha(w / 2, 20 + (w - 40) / 11));
        assertEquals(255, alpha(w / 2, 20 + 2 * (w - 40) / 11));
        assertEquals(255, alpha(w / 2, w - 20));
    }

    @Test
    public void magicAreaTakesColoursWithinTwentyPerChannel() throws Exception {
        Bitmap bands = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        // Grey, then a band 19 off in red and blue, then one 20 off in red.
        bands.eraseColor(Color.rgb(120, 100, 100));
        for (int x = 0; x < 160; x++) {
            for (int y = 0; y < 240; y++) {
                bands.setPixel(x, y, x < 80 ? Color.rgb(100, 100, 100) : Color.rgb(119, 100, 81));
            }
        }
        open(bands);
        float w = bitmap().getWidth();
        click(R.id.toggle_magic_area);
        float[] p = at(w / 6, w / 2, false);
        Host.stroke(frame, p[0], p[1]);
        assertEquals(0, alpha(w / 6, w / 6));
        assertEquals(0, alpha(w / 2, w - 3));
        assertEquals(255, alpha(5 * w / 6, w / 2));
        assertEquals(255, alpha(w - 3, 3));
    }
}
