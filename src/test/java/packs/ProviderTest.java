/*
 * Exercises the app's sticker content provider through a ContentResolver under Robolectric. setUp
 * creates the providers and keeps the resolver, then one test walks the metadata, stickers and
 * stickers_asset URIs the way a sticker app would, and the other checks that asset paths climbing
 * out of the pack folders are refused. Every call goes to the authority in BASE, so the provider
 * must be registered before the first query.
 */
package packs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;

import sticker.maker.stickers.everything.PackNameStore;

@RunWith(RobolectricTestRunner.class)
public class ProviderTest {
    private static final String BASE = "content://stickers.whasticker.maker.stickercontentprovider/";
    private ContentResolver resolver;

    @Before
    public void setUp() throws Exception {
        // Providers are created before the resolver is taken, so queries to BASE reach a
        // registered provider.
        Host.providers();
        resolver = Host.app().getContentResolver();
    }

    /** Read without closing: closing a ParcelFileDescriptor needs java.io opened to Robolectric. */
    private static byte[] read(InputStream in) throws Exception {
        // readAllBytes reads to the end of the stream in one call; the stream is then left open,
        // as the note above explains.
        return in.readAllBytes();
    }

    /** Job 8: a sticker app reads pack rows, sticker rows and the files themselves. */
    @Test
    public void stickerAppReadsPacks() throws Exception {
        // Only the first pack's folder is kept, because its 00.webp bytes are later compared with
        // what the provider serves.
        File dir = Host.pack("cats", 2);
        Host.pack("dogs", 1);
        // The pack row must report this stored display name, not the folder id "cats".
        new PackNameStore(Host.app()).setPackName("cats", "My cats");

        try (Cursor all = resolver.query(Uri.parse(BASE + "metadata"), null, null, null, null)) {
            // Two packs were made, so the unfiltered metadata query returns two rows.
            assertEquals(2, all.getCount());
        }
        try (Cursor pack = resolver.query(Uri.parse(BASE + "metadata/cats"), null, null, null, null)) {
            assertEquals(1, pack.getCount());
            pack.moveToFirst();
            assertEquals("cats", pack.getString(pack.getColumnIndexOrThrow("sticker_pack_identifier")));
            assertEquals("My cats", pack.getString(pack.getColumnIndexOrThrow("sticker_pack_name")));
            // The tray file named here is the one opened later under stickers_asset/cats.
            assertEquals("tray.png", pack.getString(pack.getColumnIndexOrThrow("sticker_pack_icon")));
        }
        try (Cursor stickers = resolver.query(Uri.parse(BASE + "stickers/cats"), null, null, null, null)) {
            // two stickers, padded to three rows
            assertEquals(3, stickers.getCount());
            // The first row names 00.webp, the first sticker file of the pack.
            stickers.moveToFirst();
            assertEquals("00.webp", stickers.getString(stickers.getColumnIndexOrThrow("sticker_file_name")));
        }
        Uri sticker = Uri.parse(BASE + "stickers_asset/cats/00.webp");
        // The reported type follows the file's extension: .webp gives image/webp and .png gives
        // image/png.
        assertEquals("image/webp", resolver.getType(sticker));
        assertEquals("image/png", resolver.getType(Uri.parse(BASE + "stickers_asset/cats/tray.png")));
        AssetFileDescriptor fd = resolver.openAssetFileDescriptor(sticker, "r");
        // The bytes read through the descriptor must equal the file on disk, byte for byte.
        assertArrayEquals(Files.readAllBytes(new File(dir, "00.webp").toPath()), read(new FileInputStream(fd.getFileDescriptor())));
        assertTrue(read(resolver.openInputStream(Uri.parse(BASE + "stickers_asset/cats/tray.png"))).length > 0);
    }

    /** Only files inside files/packs are served. */
    @Test
    public void pathGuard() throws Exception {
        Host.pack("cats", 1);
        // secret.txt lies in the files folder itself, outside the pack tree, as the target the
        // traversal paths try to reach.
        Host.write(new File(Host.app().getFilesDir(), "secret.txt"), new byte[]{1, 2, 3});
        // The three paths are a parent step straight under stickers_asset, a two-level climb from
        // inside a pack, and an empty asset path.
        for (String path : new String[]{"stickers_asset/../secret.txt", "stickers_asset/cats/../../secret.txt", "stickers_asset/"}) {
            try {
                resolver.openInputStream(Uri.parse(BASE + path));
                // Reaching fail means a stream was returned; the path is the failure message. Any
                // exception other than FileNotFoundException also fails the test.
                fail(path);
            } catch (FileNotFoundException expected) {
            }
        }
    }
}
