package editor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

import sticker.maker.stickers.decor.DecActivity;
import sticker.maker.stickers.everything.EditActivity;
import sticker.maker.stickers.everything.TextStyle;
import sticker.maker.stickers.everything.TxtActivity;
import stickers.whasticker.maker.R;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class ShotTest extends EditorBase {
    static void png(View v, String name) throws Exception {
        try (FileOutputStream o = new FileOutputStream("target/" + name + ".png")) { draw(v).compress(Bitmap.CompressFormat.PNG, 100, o); }
    }
    @Test @Config(shadows = AndroidAssetList.class)
    public void shots() throws Exception {
        tipsSeen();
        EditActivity a = editor(null);
        a.onActivityResult(3142, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image("i.png", 300, 200, Color.rgb(30, 120, 200)))).putExtra("type", 1));
        waitFor(() -> layers(a).size() == 1);
        TextStyle st = new TextStyle(); st.setText("Hello!"); st.setColor(Color.WHITE); st.setStrokeWidth(Color.BLACK);
        a.onActivityResult(44433229, Activity.RESULT_OK, new Intent().putExtra("selectedText", st));
        a.onEmojiPicked(new String(Character.toChars(0x1F600)));
        idle();
        png(a.getWindow().getDecorView(), "s_editor");
        a.findViewById(R.id.tool_emoji).performClick(); idle();
        waitFor(() -> true);
        png(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "s_emoji");
        ShadowDialog.getLatestDialog().dismiss(); idle();
        a.findViewById(R.id.tool_brush).performClick(); idle(); waitFor(() -> true);
        png(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "s_brush");
        TxtActivity t = Robolectric.buildActivity(TxtActivity.class).setup().get();
        for (int i = 0; i < 30; i++) waitFor(() -> true);
        png(t.getWindow().getDecorView(), "s_text");
        png(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "s_textdialog");
        DecActivity d = Robolectric.buildActivity(DecActivity.class).setup().get();
        for (int i = 0; i < 100; i++) { waitFor(() -> true); Thread.sleep(10); }
        png(d.getWindow().getDecorView(), "s_decor");
    }
}
