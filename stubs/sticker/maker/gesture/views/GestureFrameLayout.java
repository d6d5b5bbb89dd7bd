// Stand-in for the pan/zoom gesture library under sticker.maker.gesture, which is not served
// here. The frame view of state_cutout around R.id.drawView.
package sticker.maker.gesture.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import sticker.maker.gesture.GestureController;
import sticker.maker.gesture.views.interfaces.GestureView;

/**
 * A frame whose one child the user pans and zooms. While its settings allow any gesture the frame
 * takes every touch; with all of them off, touches go through to the child.
 */
public class GestureFrameLayout extends FrameLayout implements GestureView {
    private final GestureController controller;

    public GestureFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        controller = new GestureController(this);
    }

    @Override
    public GestureController getController() {
        return controller;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return controller.isEnabled();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return controller.isEnabled() && controller.onTouch(event);
    }
}
