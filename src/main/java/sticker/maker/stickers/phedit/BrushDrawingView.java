/*
 * onTouchEvent grows a Path from down to move to up, and onDraw paints only that unfinished path.
 * On up, the path and a copy of the paint pass to the editor, which turns them into a layer.
 * PhotoEditor changes colour, alpha and width through getPaint on this same paint object.
 */
package sticker.maker.stickers.phedit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

/**
 * Catches the finger while drawing is on and draws the stroke in progress. A finished stroke is
 * handed to the PhotoEditor, which makes it a layer of its own.
 */
class BrushDrawingView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private Path path;
    private float lastX, lastY;
    private PhotoEditor editor;

    BrushDrawingView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.BLACK);
        // These are only starting values; the brush setters in PhotoEditor change this paint in
        // place.
        paint.setStrokeWidth(25);
    }

    void setEditor(PhotoEditor editor) {
        this.editor = editor;
    }

    Paint getPaint() {
        return paint;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each press starts a new path; the previous one was either handed to the editor
                // or dropped.
                path = new Path();
                path.moveTo(x, y);
                lastX = x;
                lastY = y;
                if (editor != null) editor.notifyStarted(ElementType.BRUSH_DRAWING);
                break;
            case MotionEvent.ACTION_MOVE:
                if (path != null) {
                    // Curves through the midpoints smooth the line between touch samples.
                    path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                    // For example, with the last point at (0,0) and a touch at (10,0), the curve
                    // ends at (5,0).
                    lastX = x;
                    lastY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (path != null) {
                    // Move steps only reach midpoints, so the last half segment up to where the
                    // finger lifted is drawn here.
                    path.lineTo(x, y);
                    Path done = path;
                    // The field is cleared before the hand-off so onDraw stops drawing the stroke,
                    // which the new layer now shows.
                    path = null;
                    if (editor != null) {
                        // A copy is passed so later brush changes do not alter a stroke that is
                        // already finished.
                        editor.addStroke(done, new Paint(paint));
                        editor.notifyStopped(ElementType.BRUSH_DRAWING);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled stroke is dropped, with no layer and no stopped notice.
                path = null;
                break;
        }
        invalidate();
        // Returning true keeps the move and up events of the gesture coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (path != null) {
            canvas.drawPath(path, paint);
        }
    }
}
