/*
 * Shows an editable bitmap centred above a strip kept free for a toolbar, and changes its pixels
 * as a single finger moves over it, with the CutoutMode set by setAction choosing the effect.
 * Touches are shifted up by touchOffset so the brush sits above the finger, then turned into
 * bitmap coordinates with offsetX and offsetY, which rescaleBitmaps works out after fitting
 * currentBitmap and originalBitmap to the view. Manual clear punches transparent discs and manual
 * repair copies originalBitmap back through a disc. Auto clear and magic area flood-fill similar
 * colours to transparent, then sweep away small leftover islands. Each touch-down outside zoom
 * mode, and every 200th move, stores a copy in history, so undo can swap currentBitmap back one
 * step.
 */
package sticker.maker.stickers.cutout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;

import cutout.CutoutMode;
import cutout.CutoutPaint;
import bitmap.BitmapUtils;

public class DrawingView extends View {

    /**
     * Set to 61dp in pixels by every constructor call. It is both the default upward touch shift
     * and half the height kept for the toolbar, and because it is static all instances share it.
     */
    public static float baseSize;
    /**
     * Copies of currentBitmap, oldest first, capped at 10 by pushHistory; undo takes from the end.
     */
    private final LinkedList<Bitmap> history = new LinkedList<>();
    /**
     * Paired with neighborDy, these give the eight directions: the four straight ones first, then
     * the four diagonals. The flood fills double them to step two pixels at a time.
     */
    private final int[] neighborDx = {0, 1, 0, -1, 1, 1, -1, -1};
    private final int[] neighborDy = {1, 0, -1, 0, 1, -1, 1, -1};
    /**
     * Counts moves since the last touch-down outside zoom mode; every 200th one saves a history
     * snapshot.
     */
    int moveCount;
    /**
     * Top-left corner of the bitmap in view coordinates, used both to draw it and to turn touches
     * into bitmap coordinates.
     */
    int offsetX;
    int offsetY;
    private CutoutPaint clearPaint;
    private Paint strokePaint;
    private Paint dotPaint;
    private Paint circlePaint;
    private CutoutMode tool;
    private Bitmap currentBitmap;
    private Bitmap originalBitmap;
    private Path path;
    /**
     * Where the brush marker is drawn, in view coordinates after the upward shift; it starts at
     * 101,101 before the first touch.
     */
    private float touchX;
    private float touchY;
    /**
     * How far above the finger the brush acts. setZoom sets it to baseSize divided by the zoom
     * ratio.
     */
    private float touchOffset;
    private int toolbarHeight;
    /**
     * Brush diameter in pixels. It stays 0 until setStrokeWidth is called, so brush discs have no
     * radius before then.
     */
    private int strokeWidth;
    private CutoutPaint repairPaint;

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        System.out.println("bmaebgzbkvs");
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        baseSize = BitmapUtils.dpToPx(61.0f, context);
        touchX = 101f;
        touchY = 101f;
        path = new Path();
        clearPaint = new CutoutPaint(Paint.ANTI_ALIAS_FLAG);
        clearPaint.setMode(CutoutMode.MANUAL_CLEAR);
        clearPaint.setDither(false);
        clearPaint.setAntiAlias(false);
        clearPaint.setColor(Color.TRANSPARENT);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        clearPaint.setStyle(Paint.Style.STROKE);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setDither(false);
        strokePaint.setAntiAlias(false);
        strokePaint.setColor(Color.RED);
        strokePaint.setStyle(Paint.Style.STROKE);
        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setDither(false);
        dotPaint.setAntiAlias(false);
        dotPaint.setColor(Color.RED);
        dotPaint.setStyle(Paint.Style.FILL);
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setAntiAlias(true);
        circlePaint.setDither(true);
        circlePaint.setColor(Color.RED);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeJoin(Paint.Join.ROUND);
        circlePaint.setStrokeCap(Paint.Cap.ROUND);
        touchOffset = baseSize;
        // At a density of 2, 61dp gives baseSize 122, so touchOffset is 122 and toolbarHeight is
        // 244.
        toolbarHeight = 2 * ((int) baseSize);

        repairPaint = new CutoutPaint(Paint.ANTI_ALIAS_FLAG);
        repairPaint
                .setMode(CutoutMode.MANUAL_REPAIR);
        repairPaint.setAntiAlias(true);
        repairPaint.setDither(true);
        repairPaint.setStyle(Paint.Style.STROKE);
        repairPaint.setStrokeJoin(Paint.Join.ROUND);
        repairPaint.setStrokeCap(Paint.Cap.ROUND);
        // strokeWidth is still 0 here, so this width stays 0 until setStrokeWidth rebuilds the
        // paint.
        repairPaint.setStrokeWidth(strokeWidth);
    }

    /**
     * Clears a filled disc of radius strokeWidth / 2 in bitmap coordinates, directly in the given
     * bitmap. Integer division drops the half pixel, so a 25 px stroke gives radius 12. The 1 px
     * blur softens the rim, and CLEAR makes covered pixels transparent whatever the paint's
     * colour. Failures are printed and ignored.
     */
    private void eraseCircle(Bitmap bitmap, float centerX, float centerY) {
        if (bitmap == null) {
            return;
        }
        try {
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setMaskFilter(new BlurMaskFilter(1.0f, BlurMaskFilter.Blur.NORMAL));
            paint.setDither(true);

            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            canvas.drawCircle(centerX, centerY, strokeWidth / 2, paint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns the start point itself when it is already opaque or its index lies outside the
     * array. Otherwise it checks rings 1 to 10 pixels away, trying the eight directions in
     * neighborDx order at each distance, and returns the first opaque pixel. If (5,5) is
     * transparent and (5,6) is not, distance 1 in direction 0 returns (5,6). Only those 80 points
     * along straight and diagonal rays are tested, and when none is opaque the start comes back
     * unchanged.
     */
    private Point findNearestEdge(int[] pixels, int width, int height, int startX, int startY) {
        Point result = new Point(startX, startY);
        int startIndex = startY * width + startX;
        if (startIndex < 0 || startIndex >= pixels.length) {
            return result;
        }
        if (pixels[startIndex] == Color.TRANSPARENT) {
            for (int i = 1; i < 11; i++) {
                for (int j = 0; j < neighborDx.length; j++) {
                    Point neighbor = new Point(result.x + (neighborDx[j] * i), result.y + (neighborDy[j] * i));
                    int neighborIndex = (neighbor.y * width) + neighbor.x;
                    if (neighbor.x >= 0 && neighbor.y >= 0 && neighbor.x < width && neighbor.y < height && neighborIndex < pixels.length
                            && pixels[neighborIndex] != Color.TRANSPARENT) {
                        return neighbor;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Compares squared distances in int, so no square root is needed. Points on the rim count as
     * inside: centre (0,0), radius 5 and point (3,4) give 9+16=25, which is <= 25.
     */
    static boolean isInsideCircle(int centerX, int centerY, int radius, int pointX, int pointY) {
        int dx = pointX - centerX;
        int dy = pointY - centerY;
        return (dx * dx) + (dy * dy) <= radius * radius;
    }

    /**
     * Flood fills from xy[0], xy[1] in bitmap coordinates, making connected pixels transparent
     * when their red, green and blue each lie strictly within 20 of the start pixel's, with no
     * distance limit. Neighbours that differ more become border points for the island sweep. The
     * image is copied into an int array, edited there and written back once with setPixels, so an
     * exception midway is printed and the bitmap is left unchanged.
     */
    private void selectMagicArea(Bitmap bitmap, Integer... xy) {
        if (bitmap == null) {
            return;
        }
        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            Point start = new Point(xy[0], xy[1]);
            // getPixel throws when the point lies outside the bitmap, and the catch below turns
            // that into a no-op.
            int startPixel = bitmap.getPixel(start.x, start.y);
            int startRed = Color.red(startPixel);
            int startGreen = Color.green(startPixel);
            int startBlue = Color.blue(startPixel);
            int startIndex = (start.y * width) + start.x;
            // Index 0, the top-left pixel, is refused along with indexes out of range.
            if (startIndex <= 0 || startIndex >= pixels.length) {
                return;
            }
            if (pixels[startIndex] == Color.TRANSPARENT) {
                return;
            }
            Set<Point> borderPoints = new HashSet<>();
            LinkedList<Point> queue = new LinkedList<>();
            queue.add(start);
            // Each queued point clears the 3x3 square around it, then looks at neighbours two
            // pixels away in the eight directions. A matching neighbour is cleared as soon as it
            // is queued, and the transparency check skips cleared pixels, so no point is queued
            // twice and the loop ends.
            while (!queue.isEmpty()) {
                Point queuePixel = queue.poll();
                clearSquare(width, pixels, 2, queuePixel);
                for (int i = 0; i < neighborDx.length; i++) {
                    Point nxtPixel = new Point(queuePixel.x + (2 * neighborDx[i]), queuePixel.y + (2 * neighborDy[i]));
                    int nextPixelIndex = (nxtPixel.y * width) + nxtPixel.x;
                    if (nextPixelIndex >= 0 && nextPixelIndex < pixels.length && nxtPixel.x >= 0 && nxtPixel.y >= 0 && nxtPixel.x < width && nxtPixel.y < height) {
                        int pixelColor = pixels[nextPixelIndex];
                        if (pixelColor != Color.TRANSPARENT) {
                            int nextRed = Color.red(pixelColor);
                            int nextGreen = Color.green(pixelColor);
                            int nextBlue = Color.blue(pixelColor);
                            // Bounds are exclusive: with a start red of 100, reds 81 to 119 match
                            // but 80 and 120 do not. Alpha is not compared.
                            if ((startRed - 20 < nextRed && nextRed < startRed + 20) && ((startGreen - 20 < nextGreen && nextGreen < startGreen + 20) && (startBlue - 20 < nextBlue && nextBlue < startBlue + 20))) {
                                queue.add(nxtPixel);
                                clearSquare(width, pixels, 2, nxtPixel);
                            } else {
                                borderPoints.add(nxtPixel);
                            }
                        }
                    }
                }
            }
            // Remove leftover islands of fewer than 50 pixels next to the erased area.
            for (Point p : borderPoints) {
                int index = (p.y * width) + p.x;
                // A border point may have been cleared by a later square, so it is checked again.
                // A breadth-first search over adjacent opaque pixels grows from it until 50 are
                // found. If the region runs out first, it has fewer than 50 pixels and all of them
                // are cleared.
                if (index >= 0 && index < pixels.length && pixels[index] != Color.TRANSPARENT) {
                    LinkedList<Point> islandQueue = new LinkedList<>();
                    islandQueue.add(p);
                    Set<Integer> area = new HashSet<>();
                    area.add(pixelIndex(p, width));
                    // One step can add up to eight indexes, so a large region stops with 50 or
                    // more and is kept.
                    while (area.size() < 50) {
                        if (islandQueue.isEmpty()) {
                            break;
                        }
                        Point current = islandQueue.poll();
                        if (current == null) {
                            break;
                        }
                        for (int i = 0; i < neighborDx.length; i++) {
                            Point next = new Point(current.x + neighborDx[i], current.y + neighborDy[i]);
                            int nextIndex = (next.y * width) + next.x;
                            if (nextIndex >= 0 && nextIndex < pixels.length && pixels[nextIndex] != Color.TRANSPARENT && !area.contains(nextIndex)) {
                                islandQueue.add(next);
                                area.add(nextIndex);
                            }
                        }
                    }
                    if (area.size() < 50) {
                        Iterator<Integer> it = area.iterator();
                        while (it.hasNext()) {
                            pixels[it.next()] = Color.TRANSPARENT;
                        }
                    }
                }
            }
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like selectMagicArea, but the fill starts at findNearestEdge of the touch, so a touch
     * just off the object snaps to an opaque pixel up to 10 pixels away. It spreads only to points
     * within getEraseRadius of the raw touch, matches colours strictly within 21 of the start, and
     * keeps at most 300 border points for the island sweep. The view is invalidated even when
     * nothing changed.
     */
    private void autoErase(Bitmap bitmap, Integer... xy) {
        if (bitmap == null) {
            return;
        }
        int radius = getEraseRadius();
        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            Point start = findNearestEdge(pixels, width, height, xy[0], xy[1]);
            int startIndex = (start.y * width) + start.x;
            // When no edge was found, the start is the touch itself, and its colour, even a
            // transparent one, still serves as the reference.
            if (start.x < 0 || start.x >= width || startIndex <= 0 || startIndex >= pixels.length) {
                return;
            }
            int startPixel = pixels[startIndex];
            int startRed = Color.red(startPixel);
            int startGreen = Color.green(startPixel);
            int startBlue = Color.blue(startPixel);
            LinkedList<Point> queue = new LinkedList<>();
            queue.add(start);
            Set<Point> borderPoints = new HashSet<>();
            while (!queue.isEmpty()) {
                Point queuePixel = queue.poll();
                clearSquare(width, pixels, 2, queuePixel);
                for (int i = 0; i < neighborDx.length; i++) {
                    Point nxtPixel = new Point(queuePixel.x + (2 * neighborDx[i]), queuePixel.y + (2 * neighborDy[i]));
                    if (nxtPixel.x >= 0 && nxtPixel.y >= 0 && nxtPixel.x < width && nxtPixel.y < height) {
                        int nextPixelIndex = (nxtPixel.y * width) + nxtPixel.x;
                        if (nextPixelIndex >= 0 && nextPixelIndex < pixels.length) {
                            int pixelColor = pixels[nextPixelIndex];
                            if (pixelColor != Color.TRANSPARENT) {
                                int nextRed = Color.red(pixelColor);
                                int nextGreen = Color.green(pixelColor);
                                int nextBlue = Color.blue(pixelColor);
                                // The circle is centred on the raw touch, not the snapped start.
                                // With radius 12, a point at (x+8, y+9) gives 64+81=145 > 144, so
                                // it is neither cleared nor recorded as a border point.
                                if (isInsideCircle(xy[0], xy[1], radius, nxtPixel.x, nxtPixel.y)) {
                                    if ((startRed - 21.0f < nextRed && nextRed < startRed + 21.0f) && ((startGreen - 21.0f < nextGreen && nextGreen < startGreen + 21.0f) && (startBlue - 21.0f < nextBlue && nextBlue < startBlue + 21.0f))) {
                                        // clearSquare just below makes this point transparent, so
                                        // later visits stop at the transparency check.
                                        if (!queue.contains(nxtPixel)) {
                                            queue.add(nxtPixel);
                                        }
                                        clearSquare(width, pixels, 2, nxtPixel);
                                    } else if (borderPoints.size() < 300) {
                                        borderPoints.add(nxtPixel);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Remove leftover islands of fewer than 50 pixels next to the erased area.
            for (Point p : borderPoints) {
                int index = (p.y * width) + p.x;
                if (index >= 0 && index < pixels.length && pixels[index] != Color.TRANSPARENT) {
                    LinkedList<Point> islandQueue = new LinkedList<>();
                    islandQueue.add(p);
                    Set<Integer> area = new HashSet<>();
                    area.add(pixelIndex(p, width));
                    while (area.size() < 50) {
                        if (islandQueue.isEmpty()) {
                            break;
                        }
                        Point current = islandQueue.poll();
                        if (current == null) {
                            break;
                        }
                        for (int i = 0; i < neighborDx.length; i++) {
                            Point next = new Point(current.x + neighborDx[i], current.y + neighborDy[i]);
                            int nextIndex = (next.y * width) + next.x;
                            if (nextIndex >= 0 && nextIndex < pixels.length && pixels[nextIndex] != Color.TRANSPARENT && !area.contains(nextIndex)) {
                                islandQueue.add(next);
                                area.add(nextIndex);
                            }
                        }
                    }
                    if (area.size() < 50) {
                        Iterator<Integer> it = area.iterator();
                        while (it.hasNext()) {
                            pixels[it.next()] = Color.TRANSPARENT;
                        }
                    }
                }
            }
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        invalidate();
    }

    /**
     * Row-major index: point (3,2) in a 10-wide image gives 23.
     */
    private int pixelIndex(Point point, int width) {
        return (point.y * width) + point.x;
    }

    /**
     * Half the stroke width, rounded down; it is both the auto-clear limit and the radius of the
     * drawn outline.
     */
    private int getEraseRadius() {
        return strokeWidth / 2;
    }

    /**
     * Scales the image to the largest size with the same aspect ratio that fits the box, returning
     * a new bitmap; bounds that are not positive return the input itself. A 400x200 image in a
     * 300x300 box has ratio 2.0, and the box ratio 1.0 is not greater, so height becomes 300/2 =
     * 150 and the result is 300x150. Smaller images are enlarged the same way.
     */
    public static Bitmap fitBitmap(Bitmap image, int maxWidth, int maxHeight) {
        if (maxHeight > 0 && maxWidth > 0) {
            float imageRatio = ((float) image.getWidth()) / image.getHeight();
            if (((float) maxWidth) / maxHeight > imageRatio) {
                maxWidth = (int) (maxHeight * imageRatio);
            } else {
                maxHeight = (int) (maxWidth / imageRatio);
            }

            return Bitmap.createScaledBitmap(image, maxWidth, maxHeight, true);
        }
        return image;
    }

    /**
     * Restores pixels under a disc of radius strokeWidth / 2 from originalBitmap. The original is
     * drawn at 0,0, so it lines up only when both bitmaps have the same size.
     */
    private void repairCircle(Bitmap bitmap, int centerX, int centerY) {
        if (bitmap != null && originalBitmap != null && !originalBitmap.isRecycled()) {
            Canvas canvas = new Canvas(bitmap);


            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setMaskFilter(new BlurMaskFilter(1.0f, BlurMaskFilter.Blur.NORMAL));
            paint.setDither(true);

            paint.setStyle(Paint.Style.FILL);

            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);


            // Draw the brush shape, then keep only the original image inside it.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
            // SRC replaces the disc area with the paint's opaque colour, giving it full alpha.
            canvas.drawCircle(centerX, centerY, strokeWidth / 2, paint);
            // SRC_IN scales each original pixel by the alpha already in the bitmap, so the disc
            // fills with the original image while transparent areas outside it stay transparent.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(originalBitmap, 0, 0, paint);
        }
    }

    /**
     * A radius r clears a square of side 2r-1 centred on the point, so a radius of 2 gives 3x3.
     * Columns outside the image are skipped, so the square never wraps into another row, and
     * index 0 is never written.
     */
    private void clearSquare(int width, int[] pixels, int radius, Point point) {
        int pixelIndex = (point.y * width) + point.x;
        // The centre is written first on its own; the loop below covers it again.
        if (pixelIndex > 0 && pixelIndex < pixels.length) {
            pixels[pixelIndex] = Color.TRANSPARENT;
        }
        // Offsets run from -(radius-1) to radius-1, so radius 1 clears only the centre.
        int dy = -(radius - 1);
        while (dy <= radius - 1) {
            int dx = -(radius - 1);
            while (dx <= radius - 1) {
                pixelIndex = ((point.y + dy) * width) + (point.x + dx);
                if (point.x + dx >= 0 && point.x + dx < width && pixelIndex > 0 && pixelIndex < pixels.length) {
                    pixels[pixelIndex] = Color.TRANSPARENT;
                }
                dx++;
            }
            dy++;
        }
    }

    /**
     * Stores a mutable copy rather than the bitmap itself, so later edits to currentBitmap leave
     * it intact. Once more than 10 are held, the oldest is dropped and recycled unless it is the
     * displayed bitmap.
     */
    public void pushHistory(Bitmap bitmap) {
        history.add(bitmap.copy(bitmap.getConfig(), true));
        if (history.size() > 10) {
            Bitmap b = history.pollFirst();
            if (b != currentBitmap) {
                b.recycle();
            }
        }

    }

    /**
     * Recycles every stored copy and empties the list; undo does nothing until the next snapshot.
     */
    public void clearHistory() {
        if (this.history != null) {
            while (!this.history.isEmpty()) {
                Bitmap b = this.history.pop();
                if (b != null) {
                    b.recycle();
                }
            }
        }
    }

    public int dpToPx(float dp) {
        // The cast truncates, so 10.7 px becomes 10.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }

    public Bitmap getCurrentBitmap() {
        return this.currentBitmap;
    }

    public void setZoom(float ratio) {
        // A ratio of 2 halves the upward shift, for example from 122 px to 61.
        this.touchOffset = baseSize / ratio;
    }

    public void rescaleToView() {
        rescaleBitmaps(getWidth(), getHeight());
    }

    public void rescaleBitmaps(int width, int height) {
        // Fits both bitmaps into the width and the height left above the toolbar, resampling their
        // current pixels, edits included. Once the view has a size, originalBitmap has to be set,
        // because fitBitmap reads its dimensions.
        if (width > 0 && height - toolbarHeight > 0 && this.currentBitmap != null) {
            this.currentBitmap = fitBitmap(this.currentBitmap, width, height - toolbarHeight);
            this.originalBitmap = fitBitmap(this.originalBitmap, width, height - toolbarHeight);
            offsetX = (getWidth() - this.currentBitmap.getWidth()) / 2;
            // Centres the image in the space above the toolbar, using the view's current size. A
            // 1080x1920 view with a 244 px toolbar and a 1080x1080 image gives offsetX 0 and
            // offsetY (1920-1080)/2 - 122 = 298; a negative result is clamped to 0.
            offsetY = ((getHeight() - this.currentBitmap.getHeight()) / 2) - (toolbarHeight / 2);
            if (offsetY < 0) {
                offsetY = 0;
            }
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        if (this.currentBitmap != null && !this.currentBitmap.isRecycled()) {
            // The marker below is drawn at touchX, touchY in view coordinates, which matches the
            // point edited once the offsets are removed in onTouchEvent.
            canvas.drawBitmap(this.currentBitmap, offsetX, offsetY, null);
            if (tool == CutoutMode.MANUAL_REPAIR) {
                strokePaint.setColor(Color.GREEN);
                canvas.drawCircle(touchX, touchY, strokeWidth / 2, strokePaint);
            }
            if (tool == CutoutMode.MANUAL_CLEAR) {
                strokePaint.setColor(Color.RED);
                canvas.drawCircle(touchX, touchY, strokeWidth / 2, strokePaint);
            } else if (tool == CutoutMode.AUTO_CLEAR) {
                strokePaint.setColor(Color.RED);
                // Auto clear shows a filled 5 px dot at the touch and an outline of the erase
                // radius.
                canvas.drawCircle(touchX, touchY, 5.0f, dotPaint);
                canvas.drawCircle(touchX, touchY, getEraseRadius(), circlePaint);
            }
        }
        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Refits the bitmaps whenever the view is laid out or resized.
        rescaleBitmaps(w, h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Only single-pointer events with a bitmap set are handled here. A finger at view y 900,
        // with touchOffset 122 and offsetY 298, edits bitmap row 900-122-298 = 480.
        if (this.currentBitmap != null && event.getPointerCount() == 1) {
            int x = (int) event.getX();
            int y = (int) (event.getY() - this.touchOffset);
            this.touchX = x;
            this.touchY = y;
            x -= this.offsetX;
            y -= this.offsetY;
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                // The snapshot is taken before any edit, so undo can restore the state from before
                // this stroke.
                if (tool != CutoutMode.ZOOM) {
                    pushHistory(this.currentBitmap);
                }
                if (tool == CutoutMode.MAGIC_AREA) {
                    // Magic area runs once per touch-down, at the finger position without the
                    // touchOffset shift.
                    selectMagicArea(this.currentBitmap, ((int) event.getX()) - this.offsetX, ((int) event.getY()) - this.offsetY);

                }
                invalidate();

                this.moveCount = 0;
                return true;
            } else if (action == MotionEvent.ACTION_UP) {
                invalidate();
                return true;
            } else if (action == MotionEvent.ACTION_MOVE) {
                // The brush is applied at each reported point only; nothing is drawn between
                // successive points.
                if (tool == CutoutMode.MANUAL_CLEAR) {
                    eraseCircle(this.currentBitmap, x, y);
                } else if (tool == CutoutMode.AUTO_CLEAR) {
                    autoErase(this.currentBitmap, x, y);
                } else if (tool == CutoutMode.MANUAL_REPAIR) {

                    repairCircle(this.currentBitmap, x, y);
                }
                if (tool != CutoutMode.ZOOM) {
                    moveCount++;
                    // A long stroke gets an extra snapshot every 200 moves, so undo can step back
                    // within it.
                    if (moveCount % 200 == 0) {
                        pushHistory(this.currentBitmap);
                    }
                }
                invalidate();

                return true;
            }
        }
        // Other actions, such as cancel, fall through to View.
        return super.onTouchEvent(event);
    }

    /**
     * Replaces currentBitmap with the newest snapshot and recycles the bitmap it replaces. The
     * first undo after a stroke returns the state from its touch-down, unless 200 moves added a
     * later snapshot.
     */
    public void undo() {
        if (history.size() > 0) {
            Bitmap previous = history.pollLast();
            if (previous != null) {
                if (this.currentBitmap != null && this.currentBitmap != previous) {
                    this.currentBitmap.recycle();
                }
                this.currentBitmap = previous;
            }
            invalidate();
        }
    }

    public void setAction(CutoutMode mode) {
        this.tool = mode;
        invalidate();
    }

    public void setBitmap(Bitmap bitmap) {
        // The bitmap is kept without copying and is refitted at once if the view already has a
        // size.
        currentBitmap = bitmap;
        rescaleToView();
    }


    public void setLoadingModal(View loadingModal) {
    }

    public void setOriginal(Bitmap bitmap) {
        // Source for repairCircle; it is refitted only when rescaleBitmaps runs.
        originalBitmap = bitmap;
    }

    public void setStrokeWidth(int width) {
        // Converts the dp width to pixels, which every brush radius uses. Both CutoutPaint objects
        // are rebuilt from copies of the old ones, with their modes set again and the new width.
        strokeWidth = dpToPx(width);
        clearPaint = new CutoutPaint(clearPaint);
        clearPaint.setMode(CutoutMode.MANUAL_CLEAR);
        clearPaint.setStrokeWidth(strokeWidth);
        repairPaint = new CutoutPaint(repairPaint);
        repairPaint
                .setMode(CutoutMode.MANUAL_REPAIR);
        repairPaint.setStrokeWidth(strokeWidth);
    }
}
