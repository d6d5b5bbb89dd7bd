/*
 * Each layer gets its own listener, which acts both as the view's touch listener and as the
 * gesture detector's callback. onTouch maps the event to parent coordinates and feeds the detector
 * first. It then drags the layer by one tracked pointer. onGestureStart and onGestureChange apply
 * the two-finger turn, scale and midpoint movement step by step. Each step is measured from the
 * span and focus saved at the previous call.
 */
package sticker.maker.stickers.phedit;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves a layer with one finger, and with two fingers moves it with their midpoint, turns it with
 * the line between them and, when scalable, scales it with their distance.
 */
class LayerTouchListener extends TouchGestureDetector.SimpleGestureListener implements View.OnTouchListener {
    /**
     * Scale is clamped to this range; for example, 9 times a factor of 1.5 gives 13.5, which is
     * stored as 10.
     */
    private static final float MIN_SCALE = 0.2f;
    private static final float MAX_SCALE = 10f;

    private final PhotoEditor editor;
    private final ElementType type;
    private final boolean scalable;
    private final TouchGestureDetector detector = new TouchGestureDetector(this);

    private final Vector2D lastSpan = new Vector2D();
    private final Vector2D span = new Vector2D();
    private float lastFocusX, lastFocusY;

    /**
     * This stays -1 until the first down sets the pointer that the one-finger drag follows.
     */
    private int pointerId = -1;
    private float lastX, lastY;

    LayerTouchListener(PhotoEditor editor, ElementType type, boolean scalable) {
        this.editor = editor;
        this.type = type;
        this.scalable = scalable;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The event comes in the layer's own coordinates, which turn and scale with the layer;
        // the parent's coordinates stay put while the layer moves.
        MotionEvent e = MotionEvent.obtain(event);
        e.transform(view.getMatrix());
        e.offsetLocation(view.getLeft(), view.getTop());
        // The detector sees each event before the drag code below, so isInProgress already
        // reflects this event.
        detector.onTouch(view, e);

        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pointerId = e.getPointerId(0);
                lastX = e.getX();
                lastY = e.getY();
                editor.notifyStarted(type);
                break;
            case MotionEvent.ACTION_MOVE:
                int index = e.findPointerIndex(pointerId);
                if (index >= 0) {
                    // During a two-finger gesture, onGestureChange moves the layer by the focus.
                    // Skipping the drag here stops the layer from moving twice. The last point is
                    // still updated so the drag does not jump once the gesture ends.
                    if (!detector.isInProgress()) {
                        view.setTranslationX(view.getTranslationX() + e.getX(index) - lastX);
                        view.setTranslationY(view.getTranslationY() + e.getY(index) - lastY);
                    }
                    lastX = e.getX(index);
                    lastY = e.getY(index);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The drag carries on with a finger that stays down.
                int up = e.getActionIndex();
                if (e.getPointerId(up) == pointerId) {
                    // This picks index 1 when the lifted finger is at index 0, and index 0
                    // otherwise.
                    int other = up == 0 ? 1 : 0;
                    pointerId = e.getPointerId(other);
                    lastX = e.getX(other);
                    lastY = e.getY(other);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancel also reports a stop, so every started notice gets a matching stopped
                // one.
                editor.notifyStopped(type);
                break;
        }
        // Only the copy made by obtain is recycled; the caller's event is left untouched.
        e.recycle();
        return true;
    }

    @Override
    public boolean onGestureStart(View view, TouchGestureDetector detector) {
        // These saved values are the baseline the first onGestureChange measures against.
        lastSpan.set(detector.getSpanVector());
        lastFocusX = detector.getFocusX();
        lastFocusY = detector.getFocusY();
        return true;
    }

    @Override
    public boolean onGestureChange(View view, TouchGestureDetector detector) {
        span.set(detector.getSpanVector());
        float angle = Vector2D.angleBetween(lastSpan, span);
        // This keeps the step between -180 and 180. For example, 350 becomes -10, so the layer
        // turns back by 10 degrees instead of almost a full turn.
        if (angle > 180) angle -= 360;
        if (angle < -180) angle += 360;
        // A NaN step is skipped so it never gets into the view's rotation.
        if (!Float.isNaN(angle)) {
            view.setRotation(view.getRotation() + angle);
        }

        // The detector measures the scale against the last accepted change.
        float factor = detector.getScaleFactor();
        if (scalable && !Float.isNaN(factor) && !Float.isInfinite(factor)) {
            // The scale is read from scaleX and written to both axes, so the layer always scales
            // evenly.
            float scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, view.getScaleX() * factor));
            view.setScaleX(scale);
            view.setScaleY(scale);
        }

        // The layer follows the midpoint's shift since the last change, which covers two-finger
        // dragging.
        view.setTranslationX(view.getTranslationX() + detector.getFocusX() - lastFocusX);
        view.setTranslationY(view.getTranslationY() + detector.getFocusY() - lastFocusY);

        // Saving the current values makes the next change apply only the new increment.
        lastSpan.set(detector.getSpanVector());
        lastFocusX = detector.getFocusX();
        lastFocusY = detector.getFocusY();
        return true;
    }
}
