/*
 * Stand-in for the OutlineTextView library (com.iambedant.text), which is not served here: a
 * TextView that draws its text twice, first as an outline in the stroke colour, then filled in
 * the text colour. Only the members the app calls.
 */
package com.iambedant.text;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

public class OutlineTextView extends AppCompatTextView {
    private int strokeColor;
    private float strokeWidth;
    private boolean drawingOutline;

    public OutlineTextView(Context context) {
        super(context);
    }

    public OutlineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
        invalidate();
    }

    /**
     * The width is in sp, like text sizes; 0 draws no outline.
     */
    public void setStrokeWidth(float width) {
        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, width,
                getResources().getDisplayMetrics());
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (strokeWidth > 0) {
            ColorStateList textColors = getTextColors();
            Paint paint = getPaint();
            // Changing the colour for the outline pass would ask for another draw: drawingOutline
            // keeps that from looping.
            drawingOutline = true;
            setTextColor(strokeColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(strokeWidth);
            super.onDraw(canvas);
            paint.setStyle(Paint.Style.FILL);
            setTextColor(textColors);
            drawingOutline = false;
        }
        super.onDraw(canvas);
    }

    @Override
    public void invalidate() {
        if (!drawingOutline) {
            super.invalidate();
        }
    }
}
