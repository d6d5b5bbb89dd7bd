/*
 * Wraps a RenderScript Allocation with its width, height and element, and applies rotation,
 * mirroring, flipping and bicubic resizing by swapping in the new allocation that
 * RenderScriptManager returns. The constructors load pixels from a Bitmap, an existing Allocation
 * or a PixelBuffer of RGBA bytes. toBitmap and toBuffer copy the current pixels out. Width and
 * height must be updated with each new allocation, because the transforms and the export methods
 * size their outputs from these fields.
 */
package imaging;

import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.Type;
import android.util.Size;

public class RsImage
{
    private Allocation allocation;
    private int width;
    private int height;
    private Element element;
    
    public RsImage(final Bitmap bitmap) {
        // The element follows the bitmap's config.
        this.allocation = Allocation.createFromBitmap(RenderScriptManager.getInstance().getRenderScript(), bitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
        this.element = this.allocation.getElement();
    }
    
    /**
     * Uses the allocation as given, so width and height must match its real size.
     */
    public RsImage(final Allocation allocation, final int width, final int height) {
        this.allocation = allocation;
        this.width = width;
        this.height = height;
        this.element = allocation.getElement();
    }
    
    public RsImage(final PixelBuffer pixelBuffer) {
        this.allocation = this.createFromBuffer(pixelBuffer);
        this.width = pixelBuffer.getWidth();
        this.height = pixelBuffer.getHeight();
        this.element = this.allocation.getElement();
    }
    
    // Media image sources are not implemented.
    public RsImage(final MediaImage mediaImage) {
        this.allocation = this.createFromMedia(mediaImage);
        throw null;
    }
    
    private Allocation createFromBuffer(final PixelBuffer pixelBuffer) {
        return this.createFromBytes(pixelBuffer.getData(), pixelBuffer.getWidth(), pixelBuffer.getHeight());
    }
    
    private Allocation createFromMedia(final MediaImage mediaImage) {
        throw null;
    }
    
    /**
     * array must hold width*height*4 bytes in RGBA order, so a 2 by 2 image needs 16 bytes.
     */
    private Allocation createFromBytes(final byte[] array, final int width, final int height) {
        final RenderScript renderScript = RenderScriptManager.getInstance().getRenderScript();
        final Element rgba_8888 = Element.RGBA_8888(renderScript);
        final Type.Builder builder = new Type.Builder(renderScript, rgba_8888);
        builder.setX(width);
        builder.setY(height);
        final Allocation typed = Allocation.createTyped(renderScript, builder.create(), Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        typed.copyFrom(array);
        return typed;
    }
    
    /**
     * The bitmap is ARGB_8888 at the current size, so the allocation must hold 4-byte pixels.
     */
    public Bitmap toBitmap() {
        final Bitmap bitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888);
        this.allocation.copyTo(bitmap);
        return bitmap;
    }
    
    /**
     * Four bytes per pixel, so a 2 by 3 image gives 24 bytes.
     */
    public PixelBuffer toBuffer() {
        final byte[] data = new byte[this.width * this.height * 4];
        this.allocation.copyTo(data);
        return new PixelBuffer(data, this.width, this.height);
    }
    
    public void flip() {
        this.allocation = RenderScriptManager.getInstance().flip(this.allocation, this.element, this.width, this.height);
    }
    
    public void mirror() {
        this.allocation = RenderScriptManager.getInstance().mirror(this.allocation, this.element, this.width, this.height);
    }
    
    public Allocation getAllocation() {
        return this.allocation;
    }
    
    public int getHeight() {
        return this.height;
    }
    
    public int getWidth() {
        return this.width;
    }
    
    public void applyOrientation(final Orientation orientation) {
        final int degrees = orientation.degrees;
        // The order is rotate, then mirror, then flip. Zero or negative degrees skip rotation; any
        // angle other than 90, 180 or 270 throws.
        if (degrees > 0) {
            this.rotate(degrees);
        }
        if (orientation.isMirrored()) {
            this.mirror();
        }
        if (orientation.isFlipped()) {
            this.flip();
        }
    }
    
    /**
     * The element stays the same, and width and height become the target size, so later exports
     * use that size.
     */
    public void resize(final Size size) {
        this.allocation = RenderScriptManager.getInstance().resizeBicubic(this.allocation, this.element, size);
        this.width = size.getWidth();
        this.height = size.getHeight();
    }
    
    public void rotate(final int degrees) {
        this.allocation = RenderScriptManager.getInstance().rotateClockwise(this.allocation, this.element, this.width, this.height, degrees);
        // Runs after rotateClockwise, which throws for unsupported angles, so the fields change
        // only when a rotation happened. 90 and 270 swap the sides, and 180 keeps them.
        if (degrees == 90 || degrees == 270) {
            final int width = this.width;
            this.width = this.height;
            this.height = width;
        }
    }
}
