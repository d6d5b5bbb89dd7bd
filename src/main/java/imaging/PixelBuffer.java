/*
 * Holds raw image bytes with their width and height; RsImage.toBuffer fills it with four bytes per
 * pixel.
 */
package imaging;

import java.util.Arrays;

public class PixelBuffer
{
    private byte[] data;
    private int width;
    private int height;
    
    public PixelBuffer(final byte[] data, final int width, final int height) {
        this.data = data;
        this.width = width;
        this.height = height;
    }
    
    /**
     * Returns a copy, so edits to the result leave the buffer unchanged; the constructor keeps the
     * caller's array itself.
     */
    public byte[] getData() {
        return Arrays.copyOf(this.data, this.data.length);
    }
    
    public int getHeight() {
        return this.height;
    }
    
    public int getWidth() {
        return this.width;
    }
}
