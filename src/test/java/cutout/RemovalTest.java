/*
 * Drives the cut-out screen under Robolectric through online background removal: each test writes
 * a picture to a PNG, opens CutActivity with its file Uri, and watches the original and cut-out
 * pair, the rmbg_cache directory and any alert dialog. A server from RemovalServer on port 443
 * answers in three tests, while the fourth starts none until late, so its first requests fail.
 * setUp clears the remover singleton before each test, and tearDown stops any server still
 * running.
 */
package cutout;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.lang.reflect.Field;

import imageservice.RemovalServer;
import removebg.BackgroundRemover;
import sticker.maker.stickers.cutout.CutActivity;
import sticker.maker.stickers.cutout.DrawingView;
import stickers.whasticker.maker.R;

/** Online removal through the stand-in service on port 443, its cache, and the service down. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class RemovalTest {
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        host.AppHost.startProviders();
        // The remover is a process-wide singleton: each test's app starts with a new one.
        Field instance = BackgroundRemover.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Null as the first argument is the target reflection takes for a static field;
        // setAccessible above lets the write reach the field whatever its access modifier.
        instance.set(null, null);
    }

    @After
    public void tearDown() {
        // Only tests that started a server have one to stop; a delay of 0 closes it without
        // waiting for open exchanges, and a test that stops its own server nulls the field so it
        // is not stopped twice.
        if (server != null) server.stop(0);
    }

    /**
     * Shared with the tools tests, which pass "faceFile" where these pass "tmpFile"; setup() takes
     * the activity through create, start and resume before it is returned.
     */
    static CutActivity open(String extra, Bitmap picture, String name) throws Exception {
        File in = Host.png(picture, name);
        return Robolectric.buildActivity(CutActivity.class,
                new Intent(Host.app(), CutActivity.class).putExtra(extra, Uri.fromFile(in))).setup().get();
    }

    private static boolean shown(CutActivity a) {
        // The null check covers the moments before the layout holding the pair is in place, so
        // polling on this never throws.
        View images = a.findViewById(R.id.original_images);
        return images != null && images.getVisibility() == View.VISIBLE;
    }

    private static Bitmap image(CutActivity a, int id) {
        // Assumes the ImageView holds a BitmapDrawable; any other drawable makes the cast throw
        // and the test fail.
        return ((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable()).getBitmap();
    }

    private static Bitmap drawn(CutActivity a) {
        return ((DrawingView) a.findViewById(R.id.drawView)).getCurrentBitmap();
    }

    private static File[] cache() {
        return new File(Host.app().getCacheDir(), "rmbg_cache").listFiles();
    }

    @Test
    public void onlineRemovalShowsOriginalAndCutout() throws Exception {
        server = RemovalServer.start(443);
        CutActivity a = open("tmpFile", Host.picture(300, 240), "in.png");
        Host.waitFor(() -> shown(a), 20000);
        // Once the pair shows, the loading indicator must be hidden again.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.original_loading).getVisibility());
        assertEquals(300, image(a, R.id.image1).getWidth());
        Bitmap cut = image(a, R.id.image2);
        assertEquals(300, cut.getWidth());
        assertEquals(240, cut.getHeight());
        // Worked example: the 300×240 cut-out keeps the input's size, its corner at (5, 5) lies in
        // cleared background with alpha 0, and the middle at (150, 120) stays opaque with red
        // above 200 and green below 60, a margin rather than exact values.
        assertEquals(0, Color.alpha(cut.getPixel(5, 5)));
        int middle = cut.getPixel(150, 120);
        assertTrue(Color.alpha(middle) == 255 && Color.red(middle) > 200 && Color.green(middle) < 60);
        // One removal leaves exactly one cached file.
        assertEquals(1, cache().length);

        // The cut-out goes to the manual tools; from there back, the original goes whole.
        a.findViewById(R.id.image2).performClick();
        Host.idle();
        assertEquals(0, Color.alpha(drawn(a).getPixel(1, 1)));
        a.onBackPressed();
        // Back returns to the pair, and the original then reaches the drawing view opaque at (1,
        // 1).
        Host.waitFor(() -> shown(a), 20000);
        a.findViewById(R.id.image1).performClick();
        Host.idle();
        assertEquals(255, Color.alpha(drawn(a).getPixel(1, 1)));
    }

    @Test
    public void allBackgroundMatteCountsAsFailure() throws Exception {
        // A plain picture is all background: the service clears it whole, which is no cut-out.
        server = RemovalServer.start(443);
        Bitmap plain = Bitmap.createBitmap(200, 160, Bitmap.Config.ARGB_8888);
        plain.eraseColor(Color.WHITE);
        CutActivity a = open("tmpFile", plain, "plain.png");
        // Either outcome ends the wait, so the assertions below can tell a dialog from a wrongly
        // shown pair.
        Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null || shown(a), 20000);
        assertFalse(shown(a));
        assertEquals(a.getString(R.string.rmbg_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void samePictureAgainComesFromCacheWithoutRequest() throws Exception {
        server = RemovalServer.start(443);
        Bitmap picture = Host.picture(280, 200);
        CutActivity first = open("tmpFile", picture, "again.png");
        Host.waitFor(() -> shown(first), 20000);
        server.stop(0);
        // With the field null, tearDown does not stop this server a second time.
        server = null;
        // Nothing listens any more: only the cache can answer, and at once.
        long start = System.currentTimeMillis();
        CutActivity second = open("tmpFile", picture, "again.png");
        // The same bitmap under the same file name must come from the cache; the 2500 limit is
        // under the 3 s retry wait seen in the service-down test.
        Host.waitFor(() -> shown(second), 2500);
        assertTrue(System.currentTimeMillis() - start < 2500);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(0, Color.alpha(image(second, R.id.image2).getPixel(3, 3)));
        // A cache hit adds no second entry.
        assertEquals(1, cache().length);
    }

    @Test
    public void serviceDownRetriesThenAsksOfflineOrOnline() throws Exception {
        long start = System.currentTimeMillis();
        CutActivity a = open("tmpFile", Host.picture(200, 160), "down.png");
        // Waits only for the layout, not for removal, so the in-progress state can be checked
        // while the request is still failing.
        Host.waitFor(() -> a.findViewById(R.id.original_loading) != null, 5000);
        assertEquals(View.VISIBLE, a.findViewById(R.id.original_loading).getVisibility());
        assertFalse(shown(a));
        Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 20000);
        // One failed request, 3 s, the retry, then the face check found no face.
        assertTrue(System.currentTimeMillis() - start >= 3000);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(R.string.rmbg_title), shadowOf(dialog).getTitle().toString());
        // The negative button takes the offline path: the whole original goes to the drawing view,
        // opaque at (1, 1).
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.idle();
        assertEquals(255, Color.alpha(drawn(a).getPixel(1, 1)));

        // Back to the edit screen asks the service again; it fails again, and "online" retries.
        ShadowAlertDialog.reset();
        a.onBackPressed();
        Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 20000);
        // The server comes up only after the second failure, so the retry from the positive button
        // is the request that succeeds.
        server = RemovalServer.start(443);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitFor(() -> shown(a), 20000);
        assertEquals(0, Color.alpha(image(a, R.id.image2).getPixel(2, 2)));
    }

    /**
     * Fully qualified because this file has no static import of Robolectric's shadowOf; returns
     * the shadow whose getTitle the tests read.
     */
    private static org.robolectric.shadows.ShadowAlertDialog shadowOf(AlertDialog d) {
        return org.robolectric.Shadows.shadowOf(d);
    }
}
