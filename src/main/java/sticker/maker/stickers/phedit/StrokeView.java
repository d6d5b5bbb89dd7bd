package sticker.maker.stickers.phedit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/**
 * One finished brush stroke, sized to the stroke's bounds so that it can be moved like any
 * other layer. left and top are where those bounds begin in the canvas.
 */
class StrokeView extends View {
    private final Path path;
    private final Paint paint;
    private final int left;
    private final int top;

    StrokeView(Context context, Path path, Paint paint, int left, int top) {
        super(context);
        this.path = path;
        this.paint = paint;
        this.left = left;
        this.top = top;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.translate(-left, -top);
        canvas.drawPath(path, paint);
    }
}
