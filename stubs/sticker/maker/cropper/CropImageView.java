// Stand-in for the image cropper library under sticker.maker.cropper, which is not served here.
// Written from the app's calls (CropResult.getUri/getError, CropShape.RECTANGLE, Guidelines.ON
// and OFF) and what the crop screen needs: the picture with a crop window the user moves.
package sticker.maker.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a picture fitted into the view with a crop window over it, at first the whole picture.
 * A drag inside the window moves it, a drag near a corner moves that corner, as allowed.
 */
public class CropImageView extends View {
    public enum CropShape {
        RECTANGLE
    }

    public enum Guidelines {
        OFF, ON
    }

    /** What the crop screen gave back: the written crop, or the error that stopped it. */
    public static class CropResult {
        private final Uri uri;
        private final Exception error;

        CropResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }

    private static final float MIN_WINDOW = 24f;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    private Bitmap bitmap;
    /** The window in the bitmap's pixels. */
    private final RectF window = new RectF();
    private Guidelines guidelines = Guidelines.ON;
    private boolean allowMove = true;
    private boolean allowResize = true;
    private int dragCorner = -1;
    private boolean dragging;
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        super(context);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(3f);
        shadePaint.setColor(0x99000000);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        window.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        invalidate();
    }

    public void setGuidelines(Guidelines guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    public void setAllowMove(boolean allowMove) {
        this.allowMove = allowMove;
    }

    public void setAllowResize(boolean allowResize) {
        this.allowResize = allowResize;
    }

    /** Turns the picture a quarter clockwise; the window is the whole picture again. */
    public void rotate90() {
        if (bitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(90);
        setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
    }

    /** The pixels under the window. */
    public Bitmap getCroppedImage() {
        Rect r = new Rect();
        window.round(r);
        r.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, r.left, r.top, Math.max(1, r.width()), Math.max(1, r.height()));
    }

    private float scale() {
        return Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
    }

    /** Where the fitted picture's top left lies in the view. */
    private float left() {
        return (getWidth() - bitmap.getWidth() * scale()) / 2f;
    }

    private float top() {
        return (getHeight() - bitmap.getHeight() * scale()) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || getWidth() == 0) {
            return;
        }
        float s = scale();
        canvas.save();
        canvas.translate(left(), top());
        canvas.scale(s, s);
        canvas.drawBitmap(bitmap, 0, 0, null);
        canvas.restore();
        RectF w = new RectF(left() + window.left * s, top() + window.top * s, left() + window.right * s, top() + window.bottom * s);
        canvas.drawRect(0, 0, getWidth(), w.top, shadePaint);
        canvas.drawRect(0, w.bottom, getWidth(), getHeight(), shadePaint);
        canvas.drawRect(0, w.top, w.left, w.bottom, shadePaint);
        canvas.drawRect(w.right, w.top, getWidth(), w.bottom, shadePaint);
        canvas.drawRect(w, framePaint);
        if (guidelines == Guidelines.ON) {
            for (int i = 1; i < 3; i++) {
                float gx = w.left + w.width() * i / 3f;
                float gy = w.top + w.height() * i / 3f;
                canvas.drawLine(gx, w.top, gx, w.bottom, framePaint);
                canvas.drawLine(w.left, gy, w.right, gy, framePaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float s = scale();
        // The touch in the bitmap's pixels.
        float bx = (event.getX() - left()) / s;
        float by = (event.getY() - top()) / s;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragCorner = allowResize ? cornerAt(bx, by, 32f / s) : -1;
                dragging = dragCorner >= 0 || (allowMove && window.contains(bx, by));
                lastX = bx;
                lastY = by;
                return dragging;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    return false;
                }
                if (dragCorner >= 0) {
                    moveCorner(bx, by);
                } else {
                    float dx = Math.max(-window.left, Math.min(bitmap.getWidth() - window.right, bx - lastX));
                    float dy = Math.max(-window.top, Math.min(bitmap.getHeight() - window.bottom, by - lastY));
                    window.offset(dx, dy);
                }
                lastX = bx;
                lastY = by;
                invalidate();
                return true;
            default:
                dragging = false;
                return true;
        }
    }

    /** 0 top left, 1 top right, 2 bottom right, 3 bottom left, -1 none within reach. */
    private int cornerAt(float x, float y, float reach) {
        float[][] corners = {{window.left, window.top}, {window.right, window.top},
                {window.right, window.bottom}, {window.left, window.bottom}};
        for (int i = 0; i < 4; i++) {
            if (Math.abs(x - corners[i][0]) <= reach && Math.abs(y - corners[i][1]) <= reach) {
                return i;
            }
        }
        return -1;
    }

    private void moveCorner(float x, float y) {
        x = Math.max(0, Math.min(bitmap.getWidth(), x));
        y = Math.max(0, Math.min(bitmap.getHeight(), y));
        if (dragCorner == 0 || dragCorner == 3) {
            window.left = Math.min(x, window.right - MIN_WINDOW);
        } else {
            window.right = Math.max(x, window.left + MIN_WINDOW);
        }
        if (dragCorner == 0 || dragCorner == 1) {
            window.top = Math.min(y, window.bottom - MIN_WINDOW);
        } else {
            window.bottom = Math.max(y, window.top + MIN_WINDOW);
        }
    }
}
