package sticker.maker.stickers.phedit;

import android.graphics.Bitmap;

/**
 * The canvas with all its layers drawn into one ARGB_8888 bitmap, transparent where nothing is
 * drawn.
 */
public class EditorSnapshot {
    private final Bitmap bitmap;

    EditorSnapshot(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
