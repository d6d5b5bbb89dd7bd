/*
 * Turns a source bitmap into an oriented RenderScript image and exports it as a Bitmap, a masked
 * Bitmap or a resized PixelBuffer. The static factories set the source and orientation. The first
 * prepareImage call builds the RsImage, applies the orientation and caches its allocation and
 * size; later calls wrap that cached allocation, so orientation is applied once. render, applyMask
 * and resizeToBuffer all go through prepareImage.
 */
package imaging;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.renderscript.Allocation;
import android.util.Size;

public class BitmapResizer
{
    private static BitmapFactory.Options decodeOptions;
    private Allocation allocation;
    private SourceType sourceType;
    private PixelBuffer sourceBuffer;
    private Bitmap sourceBitmap;
    private Orientation orientation;
    private int width;
    private int height;
    
    static {
        BitmapResizer.decodeOptions = new BitmapFactory.Options();
    }
    
    private BitmapResizer(final Bitmap sourceBitmap, final Orientation orientation) {
        this.sourceBitmap = sourceBitmap;
        this.sourceType = SourceType.BITMAP;
        this.orientation = orientation;
    }
    
    /**
     * Picks the RsImage constructor by sourceType; the only constructor shown sets BITMAP.
     */
    private RsImage createRsImage() {
        switch (this.sourceType) {
            case BITMAP: {
                return new RsImage(this.sourceBitmap);
            }
            case MEDIA_IMAGE: {
                return new RsImage((MediaImage) null);
            }
            default: {
                return new RsImage(this.sourceBuffer);
            }
        }
    }
    
    public static BitmapResizer fromBitmap(final Bitmap bitmap) {
        return fromBitmapOriented(bitmap, Orientation.UP);
    }
    
    public static BitmapResizer fromBitmapOriented(final Bitmap bitmap, final Orientation orientation) {
        return new BitmapResizer(bitmap, orientation);
    }
    
    private RsImage prepareImage() {
        if (this.hasAllocation()) {
            return new RsImage(this.allocation, this.width, this.height);
        }
        final RsImage rsImage = this.createRsImage();
        rsImage.applyOrientation(this.orientation);
        // Resizing in resizeToBuffer later replaces only the returned RsImage's allocation, so
        // this cache keeps the oriented, unresized image.
        this.allocation = rsImage.getAllocation();
        this.width = rsImage.getWidth();
        this.height = rsImage.getHeight();
        return rsImage;
    }
    
    private boolean hasAllocation() {
        return this.allocation != null;
    }
    
    /**
     * Finds the bounding box of every pixel whose ARGB value is not zero and returns that region,
     * or null when all pixels are zero. Example: non-zero pixels at (2,1) and (4,3) give minX 2,
     * maxX 4, minY 1, maxY 3, so the crop is 3 by 3 starting at (2,1).
     */
    private Bitmap cropToContent(final Bitmap bitmap) {
        final int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        int minX = bitmap.getWidth();
        int minY = bitmap.getHeight();
        boolean found = false;
        int maxX = 0;
        int maxY = 0;
        for (int i = 0; i < bitmap.getHeight(); ++i) {
            for (int j = 0; j < bitmap.getWidth(); ++j) {
                if (pixels[bitmap.getWidth() * i + j] != 0) {
                    minX = Math.min(j, minX);
                    maxX = Math.max(j, maxX);
                    maxY = Math.max(i, maxY);
                    minY = Math.min(i, minY);
                    found = true;
                }
            }
        }
        if (!found) {
            return null;
        }
        // The rectangle's bottom holds minY, so rectF.bottom is the crop's top edge.
        final RectF rectF = new RectF(minX, maxY, maxX, minY);
        return Bitmap.createBitmap(bitmap, (int)rectF.left, (int)rectF.bottom, maxX - minX + 1, maxY - minY + 1);
    }
    
    public Bitmap render() {
        return this.prepareImage().toBitmap();
    }
    
    /**
     * The mask is stretched to the rendered size and drawn first; drawing the render with SRC_IN
     * then keeps its pixels only where the mask has alpha. With crop set the result is null when
     * no pixel survives.
     */
    public Bitmap applyMask(final Bitmap mask, final boolean crop) {
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        final Bitmap rendered = this.render();
        final Bitmap masked = Bitmap.createBitmap(rendered.getWidth(), rendered.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(masked);
        canvas.drawBitmap(mask, null, new RectF(0.0f, 0.0f, rendered.getWidth(), rendered.getHeight()), null);
        canvas.drawBitmap(rendered, 0.0f, 0.0f, paint);
        if (crop) {
            return this.cropToContent(masked);
        }
        return masked;
    }
    
    /**
     * A null size skips resizing and exports the image at its oriented size.
     */
    public synchronized PixelBuffer resizeToBuffer(final Size size) {
        final RsImage rsImage = this.prepareImage();
        if (size != null) {
            rsImage.resize(size);
        }
        return rsImage.toBuffer();
    }
    
    /**
     * Selects which RsImage constructor createRsImage uses.
     */
    private enum SourceType
    {
        BITMAP, 
        MEDIA_IMAGE, 
        BYTE;
    }
}
