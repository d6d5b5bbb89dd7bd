package sticker.maker.stickers.phedit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.iambedant.text.OutlineTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import bitmap.BitmapUtils;
import sticker.maker.stickers.everything.TextStyle;

/**
 * Keeps the layers of a PhotoEditorView: images, texts, emojis and brush strokes, in the order
 * they were added, the last one on top. Each layer can be moved, turned and scaled by touch.
 */
public class PhotoEditor {
    private final Context context;
    private final PhotoEditorView parentView;
    private final BrushDrawingView brushDrawingView;
    private final boolean pinchTextScalable;
    private final List<View> layers = new ArrayList<>();
    private OnPhotoEditorListener listener;

    private int brushColor = Color.BLACK;
    private int brushOpacity = 100;

    private PhotoEditor(Builder builder) {
        context = builder.context;
        parentView = builder.parentView;
        pinchTextScalable = builder.pinchTextScalable;
        brushDrawingView = parentView.getBrushDrawingView();
        brushDrawingView.setEditor(this);
    }

    public void setOnPhotoEditorListener(OnPhotoEditorListener listener) {
        this.listener = listener;
    }

    public void addImage(Bitmap bitmap) {
        ImageView imageView = new ImageView(context);
        // Within the canvas the image keeps its aspect ratio and shrinks to fit.
        imageView.setAdjustViewBounds(true);
        imageView.setImageBitmap(bitmap);
        addLayer(imageView, ElementType.IMAGE, centered());
    }

    /**
     * The file is decoded by its content (PNG, WebP, or the first frame of a GIF), whatever its
     * name. A file that doesn't decode adds nothing.
     */
    public void addSticker(String path) {
        Bitmap bitmap = BitmapUtils.decodeFile(new File(path));
        if (bitmap != null) {
            addImage(bitmap);
        }
    }

    /**
     * Styled as TxtActivity's preview draws the style.
     */
    public void addText(TextStyle style) {
        OutlineTextView textView = new OutlineTextView(context);
        textView.setText(style.getText());
        textView.setTypeface(Typeface.createFromAsset(context.getAssets(), style.getFontPath()));
        textView.setStrokeColor(style.getStrokeColor());
        textView.setTextColor(style.getColor());
        textView.setStrokeWidth(style.getStrokeWidth());
        textView.setTextSize(style.getTextSize());
        textView.setGravity(style.getGravity());
        addLayer(textView, ElementType.TEXT, centered());
    }

    public void addEmoji(String emoji) {
        TextView textView = new TextView(context);
        textView.setText(emoji);
        textView.setTextSize(56);
        // Colour glyphs take the paint's alpha: an opaque colour keeps them fully opaque.
        textView.setTextColor(Color.BLACK);
        textView.setGravity(Gravity.CENTER);
        addLayer(textView, ElementType.EMOJI, centered());
    }

    /**
     * While on, the brush catches every touch on the canvas; adding any other layer turns it off.
     */
    public void setBrushDrawingMode(boolean brushDrawingMode) {
        brushDrawingView.setVisibility(brushDrawingMode ? View.VISIBLE : View.GONE);
    }

    public void setBrushColor(int color) {
        brushColor = color;
        applyBrushColor();
    }

    public void setBrushSize(float size) {
        brushDrawingView.getPaint().setStrokeWidth(size);
    }

    /**
     * In percent: 0 draws nothing, 100 the colour as it is.
     */
    public void setBrushOpacity(int opacity) {
        brushOpacity = opacity;
        applyBrushColor();
    }

    private void applyBrushColor() {
        Paint paint = brushDrawingView.getPaint();
        paint.setColor(brushColor);
        paint.setAlpha(Color.alpha(brushColor) * brushOpacity / 100);
    }

    /**
     * Removes the last layer added.
     */
    public void undo() {
        if (layers.isEmpty()) {
            return;
        }
        View view = layers.remove(layers.size() - 1);
        parentView.removeView(view);
        if (listener != null) {
            listener.onElementRemoved((ElementType) view.getTag(), layers.size());
            listener.onLayerCountChanged(layers.size());
        }
    }

    public void clearAll() {
        for (View view : layers) {
            parentView.removeView(view);
        }
        layers.clear();
        if (listener != null) {
            listener.onLayerCountChanged(0);
        }
    }

    /**
     * Drops the layers and the listener; the editor is not used afterwards.
     */
    public void release() {
        listener = null;
        clearAll();
        brushDrawingView.setEditor(null);
    }

    public int getLayerCount() {
        return layers.size();
    }

    /**
     * Draws the canvas as the source shows it, with every layer, at the source image's own size;
     * the view's background is left out, so what no layer covers stays transparent.
     * Returns null while the view has no size yet.
     */
    public EditorSnapshot getSnapshot() {
        if (parentView.getWidth() == 0 || parentView.getHeight() == 0) {
            return null;
        }
        ImageView source = parentView.getSource();
        RectF shown = new RectF(0, 0, parentView.getWidth(), parentView.getHeight());
        int width = parentView.getWidth();
        int height = parentView.getHeight();
        Drawable drawable = source.getDrawable();
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            shown.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            source.getImageMatrix().mapRect(shown);
            shown.offset(source.getLeft(), source.getTop());
            width = drawable.getIntrinsicWidth();
            height = drawable.getIntrinsicHeight();
            if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
                width = ((BitmapDrawable) drawable).getBitmap().getWidth();
                height = ((BitmapDrawable) drawable).getBitmap().getHeight();
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(width / shown.width(), height / shown.height());
        canvas.translate(-shown.left, -shown.top);
        parentView.drawLayers(canvas);
        return new EditorSnapshot(bitmap);
    }

    /**
     * The emoticons of Unicode, U+1F600 to U+1F64F, in code point order.
     */
    public static ArrayList<String> getEmojis(Context context) {
        ArrayList<String> emojis = new ArrayList<>();
        for (int codePoint = 0x1F600; codePoint <= 0x1F64F; codePoint++) {
            emojis.add(new String(Character.toChars(codePoint)));
        }
        return emojis;
    }

    /**
     * A finished brush stroke becomes a layer the size of its bounds, where it was drawn.
     */
    void addStroke(Path path, Paint paint) {
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        float pad = paint.getStrokeWidth() / 2 + 1;
        bounds.inset(-pad, -pad);
        int left = (int) Math.floor(bounds.left);
        int top = (int) Math.floor(bounds.top);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                (int) Math.ceil(bounds.right) - left, (int) Math.ceil(bounds.bottom) - top,
                Gravity.TOP | Gravity.START);
        params.leftMargin = left;
        params.topMargin = top;
        addLayer(new StrokeView(context, path, paint, left, top), ElementType.BRUSH_DRAWING, params);
    }

    void notifyStarted(ElementType type) {
        if (listener != null) listener.onElementStarted(type);
    }

    void notifyStopped(ElementType type) {
        if (listener != null) listener.onElementStopped(type);
    }

    private static FrameLayout.LayoutParams centered() {
        return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    }

    /**
     * New layers go above the others and below the brush view.
     */
    private void addLayer(View view, ElementType type, FrameLayout.LayoutParams params) {
        if (type != ElementType.BRUSH_DRAWING) {
            setBrushDrawingMode(false);
        }
        view.setTag(type);
        view.setOnTouchListener(new LayerTouchListener(this, type, type != ElementType.TEXT || pinchTextScalable));
        parentView.addView(view, parentView.indexOfChild(brushDrawingView), params);
        layers.add(view);
        if (listener != null) {
            listener.onElementAdded(type, layers.size());
            listener.onLayerCountChanged(layers.size());
        }
    }

    public static class Builder {
        private final Context context;
        private final PhotoEditorView parentView;
        private boolean pinchTextScalable;

        public Builder(Context context, PhotoEditorView parentView) {
            this.context = context;
            this.parentView = parentView;
        }

        /**
         * Whether two fingers scale text layers; they always move and turn them.
         */
        public Builder setPinchTextScalable(boolean pinchTextScalable) {
            this.pinchTextScalable = pinchTextScalable;
            return this;
        }

        public PhotoEditor build() {
            return new PhotoEditor(this);
        }
    }
}
