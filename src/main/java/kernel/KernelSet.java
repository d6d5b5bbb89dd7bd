package kernel;

import android.renderscript.Allocation;
import android.renderscript.RenderScript;

/**
 * The flip, mirror and rotate kernels of RenderScriptManager. Each reads the input set last, of
 * the width and height set last, and writes the turned picture into the output allocation; the
 * first allocation of a launch only spans the output, as in a RenderScript forEach. The pixels
 * are moved on the CPU, element by element, whatever the element's size.
 */
public class KernelSet
{
    private int width;
    private int height;
    private Allocation input;
    
    public KernelSet(final RenderScript renderScript) {
    }
    
    public void setWidth(final int width) {
        this.width = width;
    }
    
    public void setHeight(final int height) {
        this.height = height;
    }
    
    public void setInput(final Allocation input) {
        this.input = input;
    }
    
    /**
     * Top to bottom: row y comes from row height-1-y.
     */
    public void flip(final Allocation in, final Allocation out) {
        this.launch(out, 0);
    }
    
    /**
     * Left to right: column x comes from column width-1-x.
     */
    public void mirror(final Allocation in, final Allocation out) {
        this.launch(out, 1);
    }
    
    public void rotate90(final Allocation in, final Allocation out) {
        this.launch(out, 90);
    }
    
    public void rotate180(final Allocation in, final Allocation out) {
        this.launch(out, 180);
    }
    
    public void rotate270(final Allocation in, final Allocation out) {
        this.launch(out, 270);
    }
    
    /**
     * Clockwise turns: 90 and 270 give a height x width output.
     */
    private void launch(final Allocation out, final int kind) {
        final int size = this.input.getElement().getBytesSize();
        final byte[] src = new byte[this.width * this.height * size];
        this.input.copyTo(src);
        final byte[] dst = new byte[src.length];
        final boolean swapped = kind == 90 || kind == 270;
        final int outWidth = swapped ? this.height : this.width;
        final int outHeight = swapped ? this.width : this.height;
        for (int y = 0; y < outHeight; ++y) {
            for (int x = 0; x < outWidth; ++x) {
                int sx = x;
                int sy = y;
                switch (kind) {
                    case 0: sy = this.height - 1 - y; break;
                    case 1: sx = this.width - 1 - x; break;
                    case 90: sx = y; sy = this.height - 1 - x; break;
                    case 180: sx = this.width - 1 - x; sy = this.height - 1 - y; break;
                    default: sx = this.width - 1 - y; sy = x; break;
                }
                System.arraycopy(src, (sy * this.width + sx) * size, dst, (y * outWidth + x) * size, size);
            }
        }
        out.copyFrom(dst);
    }
}
