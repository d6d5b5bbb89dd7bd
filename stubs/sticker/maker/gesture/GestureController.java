// Stand-in for the pan/zoom gesture library under sticker.maker.gesture, which is not served
// here. Written from CutActivity's calls (getSettings(), setOnScaleListener) and what the frame
// view needs to move its content.
package sticker.maker.gesture;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Pans its frame's first child with one finger, zooms it with two (about the point between
 * them) and toggles the zoom on a double tap, as far as the settings allow. The child is moved
 * with its scale and translation, so touches that reach it later still land on its own pixels.
 */
public class GestureController {
    private final Settings settings = new Settings();
    private final ViewGroup frame;
    private OnScaleListener scaleListener;

    private float zoom = 1f;
    private float x;
    private float y;

    private float lastX;
    private float lastY;
    private float startSpan;
    private float startZoom;
    private boolean moved;
    private long lastTapTime;

    public GestureController(ViewGroup frame) {
        this.frame = frame;
    }

    public Settings getSettings() {
        return settings;
    }

    public void setOnScaleListener(OnScaleListener listener) {
        this.scaleListener = listener;
    }

    /** True while any gesture is allowed: then the frame keeps touches from its content. */
    public boolean isEnabled() {
        return settings.panEnabled || settings.zoomEnabled || settings.doubleTapEnabled;
    }

    public boolean onTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                moved = false;
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                moved = true;
                if (event.getPointerCount() == 2) {
                    startSpan = span(event);
                    startZoom = zoom;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    if (settings.zoomEnabled && startSpan > 0) {
                        float limit = settings.overzoomFactor;
                        float next = clamp(startZoom * span(event) / startSpan, 1f / limit, settings.maxZoom * limit);
                        zoomAbout(next, (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    }
                } else {
                    float dx = event.getX() - lastX;
                    float dy = event.getY() - lastY;
                    if (Math.abs(dx) + Math.abs(dy) > ViewConfiguration.get(frame.getContext()).getScaledTouchSlop()) {
                        moved = true;
                    }
                    if (settings.panEnabled && moved) {
                        x += dx;
                        y += dy;
                        lastX = event.getX();
                        lastY = event.getY();
                        apply();
                    }
                }
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                startSpan = 0;
                // The finger that stays goes on panning from where it is.
                int stays = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(stays);
                lastY = event.getY(stays);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!moved && settings.doubleTapEnabled && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    if (event.getEventTime() - lastTapTime <= ViewConfiguration.getDoubleTapTimeout()) {
                        zoomAbout(zoom > 1.01f ? 1f : settings.doubleTapZoom, event.getX(), event.getY());
                        lastTapTime = 0;
                    } else {
                        lastTapTime = event.getEventTime();
                    }
                }
                settle();
                return true;
            default:
                return false;
        }
    }

    private static float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    /** Keeps the content point under (fx, fy) where it is while the zoom changes. */
    private void zoomAbout(float next, float fx, float fy) {
        x = fx - (fx - x) * next / zoom;
        y = fy - (fy - y) * next / zoom;
        zoom = next;
        apply();
        if (scaleListener != null) {
            scaleListener.onScale(zoom);
        }
    }

    /** After a gesture: the zoom goes back within 1..max zoom, the content within its bounds. */
    private void settle() {
        float bounded = clamp(zoom, 1f, Math.max(1f, settings.maxZoom));
        if (bounded != zoom) {
            zoomAbout(bounded, frame.getWidth() / 2f, frame.getHeight() / 2f);
        }
        View child = frame.getChildAt(0);
        if (child != null) {
            x = bound(x, frame.getWidth(), child.getWidth() * zoom, settings.overscrollX);
            y = bound(y, frame.getHeight(), child.getHeight() * zoom, settings.overscrollY);
        }
        apply();
    }

    private static float bound(float position, float frameSize, float contentSize, int overscroll) {
        if (contentSize <= frameSize) {
            return clamp(position, -overscroll, frameSize - contentSize + overscroll);
        }
        return clamp(position, frameSize - contentSize - overscroll, overscroll);
    }

    private void apply() {
        View child = frame.getChildAt(0);
        if (child == null) {
            return;
        }
        child.setPivotX(0);
        child.setPivotY(0);
        child.setScaleX(zoom);
        child.setScaleY(zoom);
        child.setTranslationX(x);
        child.setTranslationY(y);
    }
}
