/*
 * Stand-in for the FancyShowCaseView library (me.toptas.fancyshowcase), which is not served here:
 * a tip that dims the screen around the focused view and shows a title next to it, until a tap
 * anywhere removes it. Only the members the app calls.
 */
package me.toptas.fancyshowcase;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class FancyShowCaseView extends FrameLayout {
    private final Activity activity;
    private final View focusView;
    private final TextView titleView;
    private final Paint dimPaint = new Paint();
    private final Rect focusRect = new Rect();

    private FancyShowCaseView(Activity activity, View focusView, String title) {
        super(activity);
        this.activity = activity;
        this.focusView = focusView;
        setWillNotDraw(false);
        dimPaint.setColor(Color.argb(0xB0, 0, 0, 0));
        titleView = new TextView(activity);
        titleView.setText(title);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(20);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Lays the tip over the activity's content; nothing happens if the activity is finishing.
     */
    public void show() {
        if (activity.isFinishing() || getParent() != null) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void dismiss() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    /**
     * The focused view's bounds in this view's coordinates; empty without a focused view.
     */
    private void updateFocusRect() {
        focusRect.setEmpty();
        if (focusView != null && focusView.isShown()) {
            int[] focus = new int[2];
            int[] self = new int[2];
            focusView.getLocationInWindow(focus);
            getLocationInWindow(self);
            focusRect.set(focus[0] - self[0], focus[1] - self[1],
                    focus[0] - self[0] + focusView.getWidth(), focus[1] - self[1] + focusView.getHeight());
        }
    }

    /**
     * The title goes just above the focused view, or below it when there is no room above.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        updateFocusRect();
        int height = titleView.getMeasuredHeight();
        int y;
        if (focusRect.isEmpty()) {
            y = (getHeight() - height) / 2;
        } else if (focusRect.top >= height) {
            y = focusRect.top - height;
        } else {
            y = focusRect.bottom;
        }
        titleView.layout(0, y, getWidth(), y + height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        updateFocusRect();
        if (focusRect.isEmpty()) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), dimPaint);
            return;
        }
        // Four bands around the focused view, which stays undimmed.
        canvas.drawRect(0, 0, getWidth(), focusRect.top, dimPaint);
        canvas.drawRect(0, focusRect.bottom, getWidth(), getHeight(), dimPaint);
        canvas.drawRect(0, focusRect.top, focusRect.left, focusRect.bottom, dimPaint);
        canvas.drawRect(focusRect.right, focusRect.top, getWidth(), focusRect.bottom, dimPaint);
    }

    public static class Builder {
        private final Activity activity;
        private View focusView;
        private String title;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder focusOn(View view) {
            focusView = view;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public FancyShowCaseView build() {
            return new FancyShowCaseView(activity, focusView, title);
        }
    }
}
