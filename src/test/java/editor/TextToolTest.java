/*
 * Robolectric tests of TxtActivity, the text tool: entering text in its dialog, styling it,
 * refusing blank text, and returning either a TextStyle or a keyboard-committed image to the
 * editor. Helpers type into the dialog's EditText and pick colours through a ColorPickerView
 * dialog. returnToEditor replays TxtActivity's result into EditActivity as the answer to the
 * launch the editor recorded, so the editor builds a layer from it. One test checks that
 * FontAdapter's rows appear only once the main looper runs.
 */
package editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipDescription;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.text.InputType;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;
import androidx.recyclerview.widget.RecyclerView;

import colorpicker.FontAdapter;
import com.iambedant.text.OutlineTextView;
import com.skydoves.colorpickerview.ColorPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import sticker.maker.stickers.everything.EditActivity;
import sticker.maker.stickers.everything.TextStyle;
import sticker.maker.stickers.everything.TxtActivity;
import stickers.whasticker.maker.R;

@RunWith(RobolectricTestRunner.class)
public class TextToolTest extends EditorBase {

    /**
     * Starts TxtActivity on its own with no intent; returnToEditor later ties its result to the
     * editor's recorded launch.
     */
    private TxtActivity text() {
        return start(TxtActivity.class, null);
    }

    /**
     * Fills the EditText found in the dialog's view tree, confirms with the positive button and
     * runs pending main-thread work so the preview updates.
     */
    private void type(TxtActivity t, String s) {
        AlertDialog d = (AlertDialog) dialogOf(t);
        find(d.getWindow().getDecorView(), EditText.class).setText(s);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Picks a colour in the colour dialog the button opens, then presses its OK. */
    private void pickColour(Activity a, int button, int colour) throws Exception {
        a.findViewById(button).performClick();
        idle();
        // The colour dialog is the AppCompat AlertDialog, unlike the framework dialog that the
        // text entry uses.
        androidx.appcompat.app.AlertDialog d = (androidx.appcompat.app.AlertDialog) dialogOf(a);
        find(d.getWindow().getDecorView(), ColorPickerView.class).selectByHsvColor(colour);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Opens the text tool from the editor and hands its result back to the editor. */
    private void returnToEditor(EditActivity e, TxtActivity t) {
        // The editor must have launched the text tool for a result with code 44433229, the same
        // code RulesTest uses to add a text layer. The tool's own result code and intent are then
        // delivered to the editor.
        ShadowActivity.IntentForResult start = startedForResult(e, TxtActivity.class);
        assertEquals(44433229, start.requestCode);
        shadowOf(e).receiveResult(start.intent, shadowOf(t).getResultCode(), shadowOf(t).getResultIntent());
        idle();
    }

    private EditActivity editorOpeningText() {
        tipsSeen();
        EditActivity e = editor(null);
        // Clicking the text tool records the for-result launch that returnToEditor looks up.
        e.findViewById(R.id.tool_text).performClick();
        return e;
    }

    @Test
    public void styledTextBecomesTextLayer() throws Exception {
        EditActivity e = editorOpeningText();
        TxtActivity t = text();
        OutlineTextView preview = t.findViewById(R.id.outline_text);
        type(t, "Hi there");
        assertEquals("Hi there", preview.getText().toString());
        t.findViewById(R.id.format_right).performClick();
        // The mask keeps only the horizontal gravity bits, so vertical gravity can't affect the
        // check.
        assertEquals(Gravity.RIGHT, preview.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        pickColour(t, R.id.textColorButton, Color.RED);
        pickColour(t, R.id.textColorOutlineButton, Color.BLUE);
        assertEquals(Color.RED, preview.getCurrentTextColor());
        // Per the asserts below, a quarter of the stroke slider gives width 2.5 and half the font
        // slider gives size 75.
        slide(t.findViewById(R.id.strokeSize), 0.25f);
        slide(t.findViewById(R.id.fontSize), 0.5f);
        RecyclerView fonts = t.findViewById(R.id.fonts);
        waitFor(() -> fonts.getChildCount() > 0);
        // The first font row is the one with path "fonts/Insanibc.ttf".
        fonts.getChildAt(0).performClick();
        t.findViewById(R.id.next).performClick();
        assertTrue(t.isFinishing());

        // The style comes back as a Serializable in "selectedText".
        TextStyle style = (TextStyle) shadowOf(t).getResultIntent().getSerializableExtra("selectedText");
        assertEquals("Hi there", style.getText());
        assertEquals(Gravity.RIGHT, style.getGravity());
        assertEquals(Color.RED, style.getColor());
        assertEquals(Color.BLUE, style.getStrokeColor());
        assertEquals(2.5f, style.getStrokeWidth(), 0.01f);
        assertEquals(75f, style.getTextSize(), 0.01f);
        assertEquals("fonts/Insanibc.ttf", style.getFontPath());

        // The layer reads the fields as the preview does.
        returnToEditor(e, t);
        OutlineTextView layer = (OutlineTextView) layers(e).get(0);
        assertEquals("Hi there", layer.getText().toString());
        assertEquals(Gravity.RIGHT, layer.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        assertEquals(Color.RED, layer.getCurrentTextColor());
        // The layer applies the size 75 as scaled pixels, so its size in px is 75 times
        // scaledDensity.
        assertEquals(75f * e.getResources().getDisplayMetrics().scaledDensity, layer.getTextSize(), 0.01f);
        android.graphics.Bitmap drawn = draw(layer);
        // Every pixel is scanned for exact blue, which shows the outline is drawn in the stroke
        // colour.
        boolean outline = false;
        for (int x = 0; x < drawn.getWidth(); x++) {
            for (int y = 0; y < drawn.getHeight(); y++) {
                outline |= drawn.getPixel(x, y) == Color.BLUE;
            }
        }
        assertTrue(outline);
    }

    /** The font rows change only with their notice, on the main thread. */
    @Test
    public void fontRowsArriveWithTheirNotice() throws Exception {
        TxtActivity t = text();
        RecyclerView list = t.findViewById(R.id.fonts);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        FontAdapter fonts = new FontAdapter(t, "Aa");
        // Sleeps in 10 ms steps, at most 500 times (5 s), while the main looper has nothing
        // queued. It stops early once the adapter's loading posts work, which must not yet have
        // changed the count.
        for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) Thread.sleep(10);
        assertEquals(0, fonts.getItemCount());
        // Running the posted work delivers the rows, matching the count the activity's own list
        // already shows.
        idle();
        assertEquals(list.getAdapter().getItemCount(), fonts.getItemCount());
    }

    @Test
    public void emptyTextIsRefused() throws Exception {
        TxtActivity t = text();
        // Text of only spaces counts as empty.
        type(t, "   ");
        t.findViewById(R.id.next).performClick();
        idle();
        assertTrue(ShadowToast.showedToast("Please fill in this field"));
        // After the toast the activity stays open instead of returning a result.
        assertTrue(!t.isFinishing());
    }

    @Test
    public void keyboardImageBecomesStickerLayer() throws Exception {
        EditActivity e = editorOpeningText();
        TxtActivity t = text();
        AlertDialog d = (AlertDialog) dialogOf(t);
        EditText field = find(d.getWindow().getDecorView(), EditText.class);
        EditorInfo info = new EditorInfo();
        // Creating the input connection fills info, whose input class must be plain text.
        InputConnection ic = field.onCreateInputConnection(info);
        assertEquals(InputType.TYPE_CLASS_TEXT, info.inputType & InputType.TYPE_MASK_CLASS);
        // The keyboard offers the image through its own provider.
        Uri gif = Uri.parse("content://keyboard.example/kb.png");
        // The fake content resolver serves the 30 by 30 green image file for that content Uri.
        shadowOf(app.getContentResolver()).registerInputStream(gif,
                new java.io.FileInputStream(image("kb.png", 30, 30, Color.GREEN)));
        // Commits the image as a PNG with no link Uri and no flags, as a keyboard inserting an
        // image would.
        InputConnectionCompat.commitContent(ic, info, new InputContentInfoCompat(gif,
                new ClipDescription("kb", new String[]{"image/png"}), null), 0, null);
        waitFor(t::isFinishing);
        String path = shadowOf(t).getResultIntent().getStringExtra("keyboardContent");
        // The image is handed back as a file path in "keyboardContent" ending in keyboard_bitmap.
        assertTrue(path.endsWith("keyboard_bitmap"));

        returnToEditor(e, t);
        assertEquals(1, layers(e).size());
        // The editor adds the keyboard image as a single ImageView layer.
        assertTrue(layers(e).get(0) instanceof ImageView);
    }
}
