/*
 * Checks rules in the main screen's helpers and the pack classes: WebP compression to a size cap,
 * the file filters with newest-first listing, the folder names the pack list leaves out, mapping
 * storage document URIs to paths, and the 30-sticker limit. A MainActivity instance, typed as
 * StickerHomeActivity, is used only for its helper methods and as a Context. Host makes the pack
 * folders and files the pack tests read.
 */
package packs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.provider.DocumentsContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import app.packs.PackUtils;
import app.packs.StickerHomeActivity;
import sticker.maker.stickers.everything.FilePathUtils;
import sticker.maker.stickers.everything.MainActivity;
import sticker.maker.stickers.everything.StickerPack;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    /**
     * Built but not set up, so no lifecycle method runs; the activity serves only as a Context and
     * as the owner of the helpers.
     */
    private final StickerHomeActivity home = Robolectric.buildActivity(MainActivity.class).get();

    /** saveCompressed lowers the WebP quality from 80 in steps of 10 until the file is at most 91 KB. */
    @Test
    public void saveCompressedLowersQuality() throws Exception {
        // The red channel is random and green and blue follow x and y, so the image compresses
        // poorly and stays above 92,000 bytes at quality 80. The fixed seed 7 gives the same sizes
        // on every run.
        Bitmap noise = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
        Random random = new Random(7);
        for (int y = 0; y < 512; y++) {
            for (int x = 0; x < 512; x++) noise.setPixel(x, y, Color.rgb(random.nextInt(256), x / 2, y / 2));
        }
        File at80 = new File(home.getCacheDir(), "80.webp");
        home.saveWebp(noise, at80, 80);
        // This precondition makes sure saveCompressed really has to lower the quality.
        assertTrue(at80.length() > 92_000);
        File out = new File(home.getCacheDir(), "out.webp");
        home.saveCompressed(noise, out);
        // The cap counts whole thousands: 91,999 / 1000 = 91 fits, while 92,000 / 1000 = 92 does
        // not.
        assertTrue(out.length() <= 91_999);
        List<Long> sizes = new ArrayList<>();
        // Re-encodes at 70, 60, … 20 into the same file and records each size, the sequence
        // saveCompressed is expected to try.
        for (int q = 70; q >= 20; q -= 10) {
            home.saveWebp(noise, at80, q);
            sizes.add(at80.length());
        }
        // the first quality that fits, not a lower one
        long expected = sizes.stream().filter(size -> size / 1000 <= 91).findFirst().get();
        // Equal sizes show saveCompressed stopped at the first quality that fits. For example, if
        // 70 gives 95,000 bytes and 60 gives 88,000, the expected size is 88,000.
        assertEquals(expected, out.length());

        // A blank 64×64 bitmap already fits at 80, so the output must match a plain quality-80
        // save byte for byte.
        Bitmap small = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        home.saveWebp(small, at80, 80);
        home.saveCompressed(small, out);
        assertArrayEquals(Files.readAllBytes(at80.toPath()), Files.readAllBytes(out.toPath()));
    }

    /** The file filters, the newest-first listing and the names the pack list leaves out. */
    @Test
    public void filters() throws Exception {
        File root = new File(home.getCacheDir(), "f");
        // The names cover extension case, a name with no dot, and a file in a subfolder.
        String[] names = {"a.WEBP", "xwebp", "b.jpeg", "c.JPG", "d.png", "e.gif", "sub/f.webp"};
        for (int i = 0; i < names.length; i++) {
            File file = new File(root, names[i]);
            Host.write(file, new byte[]{1});
            // Modification times rise with the index, from a.WEBP at 1,000,000 ms to sub/f.webp at
            // 7,000,000 ms, which fixes the newest-first order.
            file.setLastModified(1_000_000L * (i + 1));
        }
        // A folder named like a WebP file must not appear in any listing.
        new File(root, "g.webp").mkdirs();
        // The webp filter ignores case and also takes "xwebp", so it matches the name ending
        // rather than a dotted extension. It searches subfolders, and the results come newest
        // first: f (7), xwebp (2), a (1).
        assertEquals(List.of("sub/f.webp", "xwebp", "a.WEBP"), relative(root, home.listNewestFiles(root, home.webpFilter, 9)));
        // The image filter takes every name except e.gif, six in all; the limit of 5 drops the
        // oldest, a.WEBP.
        assertEquals(List.of("sub/f.webp", "d.png", "c.JPG", "b.jpeg", "xwebp"), relative(root, home.listNewestFiles(root, home.imageFilter, 5)));
        // Only the jpeg, JPG and png files pass, whatever their case.
        assertEquals(List.of("d.png", "c.JPG", "b.jpeg"), relative(root, home.listNewestFiles(root, home.jpegPngFilter, 9)));
        // A folder that does not exist yields an empty list rather than an exception.
        assertTrue(home.listFilesRecursive(new File(root, "none"), home.imageFilter).isEmpty());

        // Four single-sticker packs are made, but only "one" is listed; the other three names are
        // left out of the pack list.
        for (String pack : new String[]{"one", "splitcompat", "templates", "packs"}) Host.pack(pack, 1);
        List<StickerPack> packs = PackUtils.listPacks(Host.app());
        assertEquals(1, packs.size());
        assertEquals("one", packs.get(0).getDirName());
    }

    /** A picked storage document maps to a path on its own volume: primary, or an SD card. */
    @Test
    public void storageDocumentPaths() throws Exception {
        String authority = "com.android.externalstorage.documents";
        // Registers a provider under the external storage documents authority that answers the
        // documents interface, so DocumentsContract recognises these URIs as document URIs.
        ProviderInfo provider = new ProviderInfo();
        provider.authority = authority;
        provider.packageName = "com.android.externalstorage";
        provider.name = "ExternalStorageProvider";
        shadowOf(home.getPackageManager()).addOrUpdateProvider(provider);
        shadowOf(home.getPackageManager()).addIntentFilterForProvider(new ComponentName(provider.packageName, provider.name),
                new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
        // The document id is the volume before the colon and the path after it; "primary" maps to
        // the external storage directory.
        assertEquals(Environment.getExternalStorageDirectory() + "/DCIM/a.png",
                FilePathUtils.getPath(home, DocumentsContract.buildDocumentUri(authority, "primary:DCIM/a.png")));
        // Any other volume id maps to /storage/<id>/.
        assertEquals("/storage/1234-5678/DCIM/a.png",
                FilePathUtils.getPath(home, DocumentsContract.buildDocumentUri(authority, "1234-5678:DCIM/a.png")));
    }

    /**
     * Turns files into paths relative to root for comparison, so root/sub/f.webp becomes
     * "sub/f.webp".
     */
    private static List<String> relative(File root, List<File> files) {
        List<String> names = new ArrayList<>();
        for (File file : files) names.add(root.toPath().relativize(file.toPath()).toString());
        return names;
    }

    /** A pack lists at most 30 stickers (webp, 101 B to 99,999 B); a full pack takes no more. */
    @Test
    public void thirtyStickerLimit() throws Exception {
        // Thirty-one valid stickers are written, but only 30 are counted.
        File full = Host.pack("big", 31);
        StickerPack big = StickerPack.create(Host.app(), "big");
        assertEquals(30, big.getStickerCount());
        // The full pack cannot take more, so a free name with the suffix 2 is offered.
        assertEquals("big2", StickerPack.createAvailable(Host.app(), "big").getDirName());
        File few = Host.pack("few", 29);
        // The 100-byte file falls below the 101-byte minimum and the 100,000-byte file is above
        // 99,999; other.png holds WebP bytes but the wrong extension. None of the three counts, so
        // the total stays 29.
        Host.write(new File(few, "tiny.webp"), new byte[100]);
        Host.write(new File(few, "huge.webp"), new byte[100_000]);
        Host.write(new File(few, "other.png"), Files.readAllBytes(new File(full, "00.webp").toPath()));
        StickerPack pack = StickerPack.create(Host.app(), "few");
        assertEquals(29, pack.getStickerCount());
        // A pack with room is returned under its own name.
        assertEquals("few", StickerPack.createAvailable(Host.app(), "few").getDirName());
        Host.write(new File(few, "extra.webp"), Files.readAllBytes(new File(full, "00.webp").toPath()));
        // After one valid WebP file is added, a reload counts it as the 30th sticker.
        pack.reloadStickers(Host.app());
        assertEquals(30, pack.getStickerCount());
        // Once full, "few" is absent from the listing that excludes "other".
        assertFalse(PackUtils.listPacksExcluding(Host.app(), "other").stream().anyMatch(p -> p.getDirName().equals("few")));
    }
}
