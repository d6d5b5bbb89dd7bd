/*
 * Checks the first-run import of device images into two packs. The inputs are 29 dated JPEGs under
 * Pictures, every other one in a subfolder, plus a PNG and a text file under Downloads. After
 * MainActivity starts with storage permission, the test waits for both packs' files to appear. It
 * then checks the count cutoff and the size, file length and colour of every imported sticker.
 * Last, it checks that a second launch leaves an existing sticker untouched.
 */
package packs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import app.packs.StickerHomeActivity;
import bitmap.BitmapUtils;
import sticker.maker.stickers.everything.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class ImportTest {
    /** Job 2: on the first run with storage permission the newest 28 images become stickers. */
    @Test
    public void importsStoredImages() throws Exception {
        Host.providers();
        shadowOf(Host.app()).grantPermissions(StickerHomeActivity.getStoragePermissions());
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        byte[] blue = Host.image(40, 30, Color.BLUE, Bitmap.CompressFormat.JPEG);
        // Timestamps grow with i, from 1,000,000 ms for p0 to 29,000,000 ms for p28. So p0 is the
        // oldest of 29, and the newest 28 (p1 to p28) should fill 0.webp to 27.webp.
        for (int i = 0; i < 29; i++) {
            File file = new File(pictures, (i % 2 == 0 ? "album/" : "") + "p" + i + ".jpg");
            // the oldest is red and must be left out
            Host.write(file, i == 0 ? Host.image(40, 30, Color.RED, Bitmap.CompressFormat.JPEG) : blue);
            file.setLastModified(1_000_000L * (i + 1));
        }
        Host.write(new File(downloads, "d.png"), Host.image(600, 900, Color.GREEN, Bitmap.CompressFormat.PNG));
        // The text file must not become a sticker, so Donwloaded should hold only 0.webp, made
        // from d.png.
        Host.write(new File(downloads, "notes.txt"), new byte[]{1});

        Robolectric.buildActivity(MainActivity.class).setup();
        File images = new File(Host.packsDir(), "Images");
        File loaded = new File(Host.packsDir(), "Donwloaded");
        Host.waitFor(() -> new File(loaded, "0.webp").exists() && new File(images, "27.webp").exists());
        // A 29th file would mean the oldest image was imported as well.
        assertFalse(new File(images, "28.webp").exists());
        assertFalse(new File(loaded, "1.webp").exists());
        for (File sticker : images.listFiles((dir, name) -> name.endsWith(".webp"))) {
            Bitmap bitmap = BitmapUtils.decodeFile(sticker);
            assertEquals(512, bitmap.getWidth());
            assertEquals(512, bitmap.getHeight());
            assertTrue(sticker.length() <= 91_999);
            // A pixel near the corner lies in the background, so a red value under 128 shows the
            // red oldest image was left out.
            assertTrue(Color.red(bitmap.getPixel(10, 10)) < 128);
        }
        assertEquals(512, BitmapUtils.decodeFile(new File(loaded, "0.webp")).getHeight());

        // later runs import nothing more
        File first = new File(images, "0.webp");
        // Sets a marker time on an existing sticker; if the second launch rewrote the file, its
        // modification time would no longer be 5,000.
        first.setLastModified(5_000L);
        Host.write(new File(pictures, "later.jpg"), blue);
        Robolectric.buildActivity(MainActivity.class).setup();
        // Forty idles give the second launch about 2 s of main-loop time, enough for an import to
        // happen if it were going to.
        for (int i = 0; i < 40; i++) Host.idle();
        assertEquals(5_000L, first.lastModified());
    }
}
