/*
 * Static helpers for Android bitmaps: they release, copy, save and decode files, convert dp to
 * pixels, scale and pad, draw outlines and find where the visible content is. The pixel work reads
 * a bitmap once into a row-major int array with getPixels and indexes it through pixelAt.
 * isTransparent (alpha under 50) is the shared test behind isEdgePixel, isMostlyTransparent and
 * addBlurOutline. cropToContent tries the alpha-buffer crop first and falls back to the per-pixel
 * crop when that throws.
 */
package bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.IntBuffer;

public class BitmapUtils {

    /**
     * Null or already recycled input is ignored, and any exception from recycle is printed and
     * swallowed, so callers never see a failure; the bitmap must not be drawn afterwards.
     */
    public static void recycleBitmap(Bitmap bitmap) {
        System.out.println("lpony");

        if (bitmap != null && !bitmap.isRecycled()) {
            try {
                bitmap.recycle();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

        /**
         * Returns a mutable copy in the same config; a null argument throws a NullPointerException
         * from the call on it.
         */
        public static Bitmap copyBitmap(Bitmap bitmap){
        return bitmap.copy(bitmap.getConfig(),true);
    }

    /**
     * Synchronized on the class, so saves through this method run one at a time. Quality is fixed
     * at 93 whatever format is passed. Exceptions are printed and rethrown, and the finally block
     * still flushes and closes the stream when compress throws.
     */
    public static synchronized void saveWebp(Bitmap bitmap, File file, Bitmap.CompressFormat compressFormat) throws IOException {
        FileOutputStream fileOutputStream = null;
        try {
            try {
                fileOutputStream = new FileOutputStream(file);
                bitmap.compress(compressFormat, 93, fileOutputStream);
            } catch (Exception e) {
                e.printStackTrace();
                throw e;
            }
        } finally {
            if (fileOutputStream != null) {
                fileOutputStream.flush();
                fileOutputStream.close();
            }
        }
    }

    /**
     * Same write pattern as saveWebp, but PNG at quality 100 and without the class lock.
     */
    public static void savePng(Bitmap bitmap, File file) throws IOException {
        FileOutputStream fileOutputStream = null;
        try {
            try {
                fileOutputStream = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            } catch (Exception e) {
                e.printStackTrace();
                throw e;
            }
        } finally {
            if (fileOutputStream != null) {
                fileOutputStream.flush();
                fileOutputStream.close();
            }
        }
    }

    /**
     * Never throws. It returns null for a null file, an unreadable or undecodable file, or a
     * decoded size of zero.
     */
    public static Bitmap decodeFile(File file) {
        InputStream inputStream = null;
        if (file == null) {
            closeQuietly(null);
            return null;
        }
        try {
            inputStream = new FileInputStream(file);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Asking for ARGB_8888 gives later per-pixel alpha checks a full 8-bit alpha channel.
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
            if (bitmap == null) {
                return null;
            }
            bitmap.setHasAlpha(true);
            if (bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
                // Thrown only to reach the catch below, which turns it into a null result.
                throw new Exception("bitmap size = 0");
            }
            return bitmap;
        } catch (Exception e) {
            return null;
        } finally {
            // Runs on every path, including the early null return after decoding.
            closeQuietly(inputStream);
        }
    }

    /**
     * Closes a stream if there is one, printing rather than throwing any close error; null does
     * nothing.
     */
    private static void closeQuietly(InputStream inputStream) {
        if(inputStream != null) {
            try {
                inputStream.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public static float dpToPx(float f, Context context){
        // Scales by densityDpi / 160, so 10 dp at 480 dpi gives 10 * 3 = 30 px.
        return f * (((float) context.getResources().getDisplayMetrics().densityDpi) / 160.0f);
    }


    /**
     * Draws the source unscaled at the top-left of a transparent size-by-size canvas. A larger
     * source is clipped at the right and bottom; a smaller one leaves a transparent margin.
     */
    public static Bitmap toSquare(Bitmap bitmap, int size) {
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return output;
    }

    /**
     * Returns null for null or recycled input. The output is 82 px wider and taller, and the
     * source sits at offset 41, leaving a 41 px margin on each side. A blurred circle in the given
     * colour is drawn at every edge pixel, then the source is drawn on top, so the colour shows
     * only around the opaque shape. Circles reaching past the margin are clipped.
     */
    public static Bitmap addBlurOutline(Bitmap inputBitmap, int radius, int colour) {
        if (inputBitmap == null || inputBitmap.isRecycled()) {
            return null;
        }
        // This changes the caller's bitmap, not a copy.
        inputBitmap.setHasAlpha(true);
        Bitmap output = Bitmap.createBitmap(inputBitmap.getWidth() + 82, inputBitmap.getHeight() + 82, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(colour);
        paint.setAntiAlias(true);
        paint.setMaskFilter(new BlurMaskFilter(6.0f, BlurMaskFilter.Blur.NORMAL));
        int width = inputBitmap.getWidth();
        int height = inputBitmap.getHeight();
        // The pixels are read once so that the four-neighbour checks in isEdgePixel index an array
        // instead of querying the bitmap.
        int[] pixels = getPixels(inputBitmap);
        for (int y0 = 0; y0 < inputBitmap.getHeight(); ++y0) {
            for (int x0 = 0; x0 < inputBitmap.getWidth(); x0++) {
                if (isEdgePixel(x0, y0, width, height, pixels)) {
                    // Adding 41 maps input coordinates into the padded output.
                    canvas.drawCircle(x0 + 41, y0 + 41, radius, paint);
                }
            }
        }
        canvas.drawBitmap(inputBitmap, 41.0f, 41.0f, null);
        return output;
    }

    /**
     * Keeps the aspect ratio and returns the largest size that fits the box, upscaling if needed.
     * For 400x200 (ratio 2) into 300x300 (ratio 1), 1 is not above 2, so height = 300 / 2 = 150,
     * giving 300x150. For 200x400 (0.5), width = 300 * 0.5 = 150, giving 150x300. A non-positive
     * target returns a mutable copy, and null returns null.
     */
    public static Bitmap scaleToFit(Bitmap original, int toFitWidth, int toFitHeight) {
        if (original == null) {
            return null;
        }
        if (toFitHeight <= 0 || toFitWidth <= 0) {
            return original.copy(original.getConfig(), true);
        }
        float originalAspectRatio =  ((float) original.getWidth()) / ((float) original.getHeight());
        float toFitAspectRatio =  ((float) toFitWidth) / ((float) toFitHeight);
        int newWidth = toFitWidth;
        int newHeight = toFitHeight;
        if (toFitAspectRatio > originalAspectRatio) {
            newWidth = (int) (newHeight * originalAspectRatio);
        } else {
            newHeight = (int) (newWidth / originalAspectRatio);
        }

        return Bitmap.createScaledBitmap(original, newWidth, newHeight, true);
    }


    public static int pixelAt(int x, int y, int width, int[] pixels) {
        // Row-major index x + y * width. There is no bounds check, so callers must keep x and y
        // inside the image.
        return pixels[x + (y * width)];
    }
    /**
     * Returns width * height ARGB ints with row stride equal to width, in the layout pixelAt
     * expects.
     */
    public static int[] getPixels(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return pixels;
    }
    public static boolean isTransparent(int color) {
        // Alpha below 50 out of 255 counts as transparent, so faint anti-aliased pixels are
        // treated as empty.
        return Color.alpha(color) < 50;
    }

    /**
     * True for null, or when fewer than 1/30 of the pixels have alpha 50 or more. A 300x300 image
     * has 90000 pixels and a threshold of 3000, so 2999 such pixels gives true. Below 30 pixels,
     * count / 30 is 0 and the result is always false.
     */
    public static boolean isMostlyTransparent(Bitmap bitmap) {
        if (bitmap == null) {
            return true;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int count = width * height;
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int opaque = 0;
        for (int i = 0; i < count; i++) {
            if (!isTransparent(pixels[i])) {
                opaque++;
            }
        }
        return opaque < count / 30;
    }


    /**
     * A non-transparent pixel is an edge when any of its four direct neighbours is transparent or
     * falls outside the image, so opaque pixels on the image border always count.
     */
    public static boolean isEdgePixel(int x, int y, int width, int height, int[] pixels) {
        int[] dx = {0, 1, 0, -1};
        int[] dy = {1, 0, -1, 0};
        if (isTransparent(pixelAt(x, y, width, pixels))) {
            return false;
        }
        for (int i = 0; i < 4; i++) {
            int nx = dx[i] + x;
            int ny = dy[i] + y;
            if (nx < 0 || nx >= width || ny < 0 || ny >= height) {
                return true;
            }
            if (isTransparent(pixelAt(nx, ny, width, pixels))) {
                return true;
            }
        }
        return false;
    }
    /**
     * The eight neighbour offsets: the four direct ones in the same order as isEdgePixel, then the
     * four diagonals.
     */
    private static final int[] offsetsX = {0, 1, 0, -1, 1, 1, -1, -1};
    private static final int[] offsetsY = {1, 0, -1, 0, 1, -1, 1, -1};

    public static Bitmap cropToContent(Bitmap bitmap) {
        // Any exception from the buffer-based crop, of any kind, sends the work to the slower
        // per-pixel crop.
        try {
            return cropByAlpha(bitmap);
        } catch (Exception ex) {
            return cropByPixel(bitmap);
        }
    }

    /**
     * Finds the bounding box of pixels whose alpha is above 50. That is one step stricter than
     * isTransparent: alpha exactly 50 is not content here.
     */
    public static Bitmap cropByAlpha(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        IntBuffer pixels = IntBuffer.allocate(width * height);
        // This copies the raw pixel data in the bitmap's own config. Alpha is then taken from the
        // top 8 bits of each int.
        bitmap.copyPixelsToBuffer(pixels);

        // The box starts inverted, with left past right, so the first hit sets all four sides; a
        // box still inverted afterwards means no content was found.
        int left = width, top = height, right = -1, bottom = -1;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int pixel = pixels.get(y * width + x);
                int alpha = (pixel >> 24) & 0xFF;
                if (alpha > 50) {
                    if (x < left) left = x;
                    if (x > right) right = x;
                    if (y < top) top = y;
                    if (y > bottom) bottom = y;
                }
            }
        }

        if (right < left || bottom < top) {
            // An image with no content gives a full mutable copy, never null.
            return bitmap.copy(bitmap.getConfig(), true);
        }

        // Right and bottom are inclusive, so a box from left 10 to right 19 is 10 px wide.
        return Bitmap.createBitmap(bitmap, left, top, right - left + 1, bottom - top + 1);
    }

    /**
     * Uses the same box search, but any pixel other than fully transparent black (0) counts, so
     * even faint pixels keep their area. Any exception returns a full mutable copy.
     */
    public static Bitmap cropByPixel(Bitmap bitmap) {
        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            int left = width, top = height, right = -1, bottom = -1;
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    int pixel = bitmap.getPixel(x, y);
                    if (pixel != Color.TRANSPARENT) {
                        if (x < left) left = x;
                        if (x > right) right = x;
                        if (y < top) top = y;
                        if (y > bottom) bottom = y;
                    }
                }
            }

            if (right < left || bottom < top) {
                return bitmap.copy(bitmap.getConfig(), true);
            }

            return Bitmap.createBitmap(bitmap, left, top, right - left + 1, bottom - top + 1);
        } catch (Exception ex) {
            ex.printStackTrace();
            return bitmap.copy(bitmap.getConfig(), true);
        }
    }




}
