/*
 * Follows the add-image path from the editor through the picker (RecActivity), and for recent
 * pictures through the crop screen, to the cutout screen. openPicker clicks the editor's tool,
 * builds the picker from the intent the editor started for a result, and grants the storage
 * permissions. Each test then feeds the picker's result back to the editor with receiveResult and
 * checks what the editor starts or adds. Gallery is registered under the "media" authority so that
 * the picker's gallery query gets fixed rows.
 */
package cutout;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import app.packs.StickerHomeActivity;
import sticker.maker.cropper.CropImageActivity;
import sticker.maker.stickers.cutout.CutActivity;
import sticker.maker.stickers.everything.EditActivity;
import sticker.maker.stickers.recent.RecActivity;
import stickers.whasticker.maker.R;

/**
 * The fixed 360 x 640 dp screen gives the crop window and the lists known sizes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class PickerCropTest {
    /**
     * A fresh editor for each test; every flow starts from it and ends with it receiving a result.
     */
    private EditActivity editor;

    @Before
    public void setUp() throws Exception {
        host.AppHost.startProviders();
        editor = Robolectric.buildActivity(EditActivity.class).setup().get();
    }

    /** The editor's add-image tool opens the picker; the picker, once allowed, lists pictures. */
    private RecActivity openPicker() throws Exception {
        editor.findViewById(R.id.tool_add_image).performClick();
        Host.idle();
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        // The editor starts the picker for a result with request code 3142.
        assertEquals(3142, started.requestCode);
        RecActivity picker = Robolectric.buildActivity(RecActivity.class, started.intent).setup().get();
        String[] perms = StickerHomeActivity.getStoragePermissions();
        shadowOf(Host.app()).grantPermissions(perms);
        // Calls the permission callback directly with both results granted, after granting the
        // permissions in the application, since no dialog is shown.
        picker.onRequestPermissionsResult(329, perms, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        return picker;
    }

    private static File write(File dir, String name, Bitmap bitmap, long modified) throws Exception {
        dir.mkdirs();
        File f = new File(dir, name);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(f)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Sets each file's modification time so that the picker's newest-first order is known.
        f.setLastModified(modified);
        return f;
    }

    private static View item(RecyclerView list, int position) throws Exception {
        // View holders exist only after layout, so the test waits for the one at this position.
        Host.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void pickerListsDownloadsNewestFirstAndTemplates() throws Exception {
        // Downloads holds an older PNG, a newer JPEG and a text file, and files/templates holds
        // one template with the latest time.
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File older = write(downloads, "older.png", Host.picture(40, 40), 1_000_000L);
        File newer = write(downloads, "newer.jpg", Host.picture(50, 40), 2_000_000L);
        new File(downloads, "notes.txt").createNewFile();
        File template = write(new File(Host.app().getFilesDir(), "templates"), "1.webp", Host.picture(30, 30), 3_000_000L);

        RecActivity picker = openPicker();
        RecyclerView recent = picker.findViewById(R.id.rvEmoji);
        // Only the two pictures are listed as recent; the text file is skipped and the template
        // goes to its own list.
        Host.waitFor(() -> recent.getAdapter().getItemCount() == 2, 5000);
        Host.waitFor(() -> picker.findViewById(R.id.templates_view).getVisibility() == View.VISIBLE, 5000);
        View first = item(recent, 0);
        Host.waitFor(() -> ((android.widget.ImageView) first.findViewById(R.id.image)).getDrawable() != null, 5000);
        first.performClick();
        assertTrue(picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The first item is the newer picture, returned with type 0.
        assertEquals(Uri.fromFile(newer), result.getData());
        assertEquals(0, result.getIntExtra("type", -1));

        RecActivity again = openPicker();
        RecyclerView templates = again.findViewById(R.id.cropped_list);
        item(templates, 0).performClick();
        assertEquals(Uri.fromFile(template), shadowOf(again).getResultIntent().getData());
        // A template comes back with type 1.
        assertEquals(1, shadowOf(again).getResultIntent().getIntExtra("type", -1));
        // The editor adds a template straight as a layer.
        ViewGroup layers = editor.findViewById(R.id.photoEditorView);
        int before = layers.getChildCount();
        // The editor adds a template straight onto its canvas as one more layer, with no crop
        // step.
        shadowOf(editor).receiveResult(new Intent(editor, RecActivity.class), Activity.RESULT_OK, shadowOf(again).getResultIntent());
        Host.waitFor(() -> layers.getChildCount() == before + 1, 5000);
    }

    private static <T extends View> T find(View root, Class<T> type, String text) {
        // When text is given, a match is cast to Button, so text is only passed together with
        // Button.
        if (type.isInstance(root) && (text == null || ((Button) root).getText().toString().equals(text))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void systemPickThenCropGoesToCutout() throws Exception {
        // A 1600 x 1200 picture plays the system picker's choice.
        File picked = Host.png(Host.picture(1600, 1200), "camera.png");
        RecActivity picker = openPicker();
        picker.findViewById(R.id.select_image).performClick();
        ShadowActivity.IntentForResult system = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, system.intent.getAction());
        assertEquals(3142, system.requestCode);
        shadowOf(picker).receiveResult(system.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Host.waitFor(picker::isFinishing, 5000);
        Intent pick = shadowOf(picker).getResultIntent();
        assertEquals(0, pick.getIntExtra("type", -1));
        // The picker returns type 0 with a Uri other than the picked file's.
        assertNotEquals(Uri.fromFile(picked), pick.getData());

        // The editor sends a recent picture to the crop screen.
        shadowOf(editor).receiveResult(new Intent(editor, RecActivity.class), Activity.RESULT_OK, pick);
        Host.idle();
        ShadowActivity.IntentForResult crop = shadowOf(editor).getNextStartedActivityForResult();
        // A recent picture goes to CropImageActivity with request code 203.
        assertEquals(203, crop.requestCode);
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        Host.idle();
        View window = find(cropper.getWindow().getDecorView(), sticker.maker.cropper.CropImageView.class, null);
        // Drag the bottom right corner in by 200 x 150 picture pixels: the window keeps 1400 x 1050.
        float scale = Math.min(window.getWidth() / 1600f, window.getHeight() / 1200f);
        // right and bottom are the picture's lower-right corner on screen, with the scaled picture
        // centred in the window; the stroke starts 1 px inside that corner and moves 100 x 75,
        // then 200 x 150 picture pixels inward.
        float right = (window.getWidth() + 1600 * scale) / 2, bottom = (window.getHeight() + 1200 * scale) / 2;
        Host.stroke(window, right - 1, bottom - 1, right - 100 * scale, bottom - 75 * scale, right - 200 * scale, bottom - 150 * scale);
        find(cropper.getWindow().getDecorView(), Button.class, "Crop").performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        Intent cropped = shadowOf(cropper).getResultIntent();

        // The crop result goes back to the editor under the crop intent, and the editor then
        // starts CutActivity with request code 452 and a "tmpFile" Uri.
        shadowOf(editor).receiveResult(crop.intent, Activity.RESULT_OK, cropped);
        ShadowActivity.IntentForResult cut = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(452, cut.requestCode);
        assertEquals(CutActivity.class.getName(), cut.intent.getComponent().getClassName());
        Uri tmp = cut.intent.getParcelableExtra("tmpFile");
        BitmapFactory.Options o = new BitmapFactory.Options();
        // Reads only the file's size and type, without decoding its pixels.
        o.inJustDecodeBounds = true;
        try (java.io.FileInputStream in = new java.io.FileInputStream(tmp.getPath())) {
            BitmapFactory.decodeStream(in, null, o);
        }
        assertEquals("image/png", o.outMimeType);
        // 1400 x 1050 of the picture, scaled down to fit the requested 1100 x 1100.
        assertEquals(1100, o.outWidth);
        // Scaling 1400 x 1050 to a width of 1100 gives a height of 1050 * 1100 / 1400 = 825, and 3
        // px of rounding are allowed.
        assertEquals(825, o.outHeight, 3);
    }

    /** The gallery's index: rows in no order, one of them the app's own sticker export. */
    public static class Gallery extends android.content.ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores selection and sort order and returns three rows with their values placed under
         * the columns the caller projects, so the projection must have four columns.
         */
        @Override public android.database.Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            android.database.MatrixCursor c = new android.database.MatrixCursor(p);
            c.addRow(new Object[]{1L, "beach", 100L, "image/jpeg"});
            c.addRow(new Object[]{2L, "sp_Gen_rr5", 300L, "image/webp"});
            c.addRow(new Object[]{3L, "cat", 200L, "image/png"});
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, android.content.ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, android.content.ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void galleryRowsNewestFirstWithoutStickerExports() throws Exception {
        Robolectric.setupContentProvider(Gallery.class, "media");
        RecActivity picker = openPicker();
        RecyclerView recent = picker.findViewById(R.id.rvEmoji);
        // Only two rows are listed, since the "sp_Gen_rr5" row is dropped. Sorted by the third
        // column, cat (200) comes before beach (100), so position 1 is beach, id 1.
        Host.waitFor(() -> recent.getAdapter().getItemCount() == 2, 5000);
        item(recent, 1).performClick();
        assertEquals(Uri.parse("content://media/external/images/media/1"), shadowOf(picker).getResultIntent().getData());
        // This test writes no templates, so the templates section stays hidden.
        assertEquals(View.GONE, picker.findViewById(R.id.templates_view).getVisibility());
    }
}
