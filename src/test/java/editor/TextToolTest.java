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
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.iambedant.text.OutlineTextView;
import com.skydoves.colorpickerview.ColorPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sticker.maker.stickers.everything.EditActivity;
import sticker.maker.stickers.everything.TextStyle;
import sticker.maker.stickers.everything.TxtActivity;
import stickers.whasticker.maker.R;

@RunWith(RobolectricTestRunner.class)
public class TextToolTest extends EditorBase {

    private TxtActivity text() {
        TxtActivity t = Robolectric.buildActivity(TxtActivity.class).setup().get();
        idle();
        return t;
    }

    private void type(String s) {
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        find(d.getWindow().getDecorView(), EditText.class).setText(s);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Picks a colour in the colour dialog the button opens, then presses its OK. */
    private void pickColour(Activity a, int button, int colour) throws Exception {
        a.findViewById(button).performClick();
        idle();
        androidx.appcompat.app.AlertDialog d = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        find(d.getWindow().getDecorView(), ColorPickerView.class).selectByHsvColor(colour);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Opens the text tool from the editor and hands its result back to the editor. */
    private void returnToEditor(EditActivity e, TxtActivity t) {
        ShadowActivity.IntentForResult start = startedForResult(e, TxtActivity.class);
        assertEquals(44433229, start.requestCode);
        shadowOf(e).receiveResult(start.intent, shadowOf(t).getResultCode(), shadowOf(t).getResultIntent());
        idle();
    }

    private EditActivity editorOpeningText() {
        tipsSeen();
        EditActivity e = editor(null);
        e.findViewById(R.id.tool_text).performClick();
        return e;
    }

    @Test
    public void styledTextBecomesTextLayer() throws Exception {
        EditActivity e = editorOpeningText();
        TxtActivity t = text();
        OutlineTextView preview = t.findViewById(R.id.outline_text);
        type("Hi there");
        assertEquals("Hi there", preview.getText().toString());
        t.findViewById(R.id.format_right).performClick();
        assertEquals(Gravity.RIGHT, preview.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        pickColour(t, R.id.textColorButton, Color.RED);
        pickColour(t, R.id.textColorOutlineButton, Color.BLUE);
        assertEquals(Color.RED, preview.getCurrentTextColor());
        slide(t.findViewById(R.id.strokeSize), 0.25f);
        slide(t.findViewById(R.id.fontSize), 0.5f);
        RecyclerView fonts = t.findViewById(R.id.fonts);
        waitFor(() -> fonts.getChildCount() > 0);
        fonts.getChildAt(0).performClick();
        t.findViewById(R.id.next).performClick();
        assertTrue(t.isFinishing());

        TextStyle style = (TextStyle) shadowOf(t).getResultIntent().getSerializableExtra("selectedText");
        assertEquals("Hi there", style.getText());
        assertEquals(Gravity.RIGHT, style.getMaxLines());
        assertEquals(Color.RED, style.getColor());
        assertEquals(Color.BLUE, style.getStrokeWidth());
        assertEquals(2.5f, style.getLineSpacing(), 0.01f);
        assertEquals(75f, style.getTextSize(), 0.01f);
        assertEquals("fonts/Insanibc.ttf", style.getFontPath());

        // The layer reads the fields as the preview does.
        returnToEditor(e, t);
        OutlineTextView layer = (OutlineTextView) layers(e).get(0);
        assertEquals("Hi there", layer.getText().toString());
        assertEquals(Gravity.RIGHT, layer.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        assertEquals(Color.RED, layer.getCurrentTextColor());
        assertEquals(75f * e.getResources().getDisplayMetrics().scaledDensity, layer.getTextSize(), 0.01f);
        android.graphics.Bitmap drawn = draw(layer);
        boolean outline = false;
        for (int x = 0; x < drawn.getWidth(); x++) {
            for (int y = 0; y < drawn.getHeight(); y++) {
                outline |= drawn.getPixel(x, y) == Color.BLUE;
            }
        }
        assertTrue(outline);
    }

    @Test
    public void emptyTextIsRefused() throws Exception {
        TxtActivity t = text();
        type("   ");
        t.findViewById(R.id.next).performClick();
        idle();
        assertEquals("Please fill in this field", ShadowToast.getTextOfLatestToast());
        assertTrue(!t.isFinishing());
    }

    @Test
    public void keyboardImageBecomesStickerLayer() throws Exception {
        EditActivity e = editorOpeningText();
        TxtActivity t = text();
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        EditText field = find(d.getWindow().getDecorView(), EditText.class);
        EditorInfo info = new EditorInfo();
        InputConnection ic = field.onCreateInputConnection(info);
        Robolectric.buildContentProvider(FileProvider.class)
                .create(app.getPackageManager().resolveContentProvider(app.getPackageName(), 0));
        java.io.File shared = new java.io.File(app.getFilesDir(), "shared");
        shared.mkdirs();
        java.io.File png = image("kb.png", 30, 30, Color.GREEN);
        java.io.File in = new java.io.File(shared, "kb.png");
        java.nio.file.Files.copy(png.toPath(), in.toPath());
        Uri gif = FileProvider.getUriForFile(app, app.getPackageName(), in);
        InputConnectionCompat.commitContent(ic, info, new InputContentInfoCompat(gif,
                new ClipDescription("kb", new String[]{"image/png"}), null), 0, null);
        waitFor(t::isFinishing);
        String path = shadowOf(t).getResultIntent().getStringExtra("keyboardContent");
        assertTrue(path.endsWith("keyboard_bitmap"));

        returnToEditor(e, t);
        assertEquals(1, layers(e).size());
        assertTrue(layers(e).get(0) instanceof ImageView);
    }
}
