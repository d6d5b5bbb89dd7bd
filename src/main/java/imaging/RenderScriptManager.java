/*
 * Holds one process-wide RenderScript context with a KernelSet and a bicubic resize intrinsic, and
 * runs image transforms on Allocations for RsImage. Each transform creates a new output allocation
 * and returns it. The transform methods are synchronized because they set width, height and input
 * on the shared kernel or resizer objects before launching, and an interleaved call could
 * overwrite those settings.
 */
package imaging;

import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicResize;
import android.renderscript.Type;
import android.util.Size;
import kernel.KernelSet;
import ondevice.AppInitializer;

public class RenderScriptManager
{
    /**
     * volatile lets the double-checked creation in getInstance publish a fully built manager to
     * other threads.
     */
    private static volatile RenderScriptManager instance;
    private RenderScript renderScript;
    private KernelSet kernels;
    private ScriptIntrinsicResize resizer;
    
    /**
     * RenderScript.create takes the context from AppInitializer, which must be available before
     * the first getInstance call.
     */
    private RenderScriptManager() {
        this.renderScript = RenderScript.create(AppInitializer.getAppContext());
        this.kernels = new KernelSet(this.renderScript);
        this.resizer = ScriptIntrinsicResize.create(this.renderScript);
    }
    
    public static RenderScriptManager getInstance() {
        if (RenderScriptManager.instance == null) {
            synchronized (RenderScriptManager.class) {
                if (RenderScriptManager.instance == null) {
                    RenderScriptManager.instance = new RenderScriptManager();
                }
            }
        }
        return RenderScriptManager.instance;
    }
    
    /**
     * The output keeps the input's width and height; the kernel reads the image set through
     * setInput, and the new allocation is passed as both launch arguments.
     */
    public synchronized Allocation flip(final Allocation allocation, final Element element, final int width, final int height) {
        this.kernels.setWidth(width);
        this.kernels.setHeight(height);
        this.kernels.setInput(allocation);
        final Type type = Type.createXY(this.renderScript, element, width, height);
        final Allocation typed = Allocation.createTyped(this.renderScript, type);
        this.kernels.flip(typed, typed);
        return typed;
    }
    
    public synchronized Allocation mirror(final Allocation allocation, final Element element, final int width, final int height) {
        this.kernels.setWidth(width);
        this.kernels.setHeight(height);
        this.kernels.setInput(allocation);
        final Type type = Type.createXY(this.renderScript, element, width, height);
        final Allocation typed = Allocation.createTyped(this.renderScript, type);
        this.kernels.mirror(typed, typed);
        return typed;
    }
    
    public RenderScript getRenderScript() {
        return this.renderScript;
    }

    /**
     * The output takes its size from size and keeps the given element; the input's own size comes
     * from its allocation.
     */
    public synchronized Allocation resizeBicubic(final Allocation allocation, final Element element, final Size size) {
        final Type type = Type.createXY(this.renderScript, element, size.getWidth(), size.getHeight());
        final Allocation typed = Allocation.createTyped(this.renderScript, type);
        this.resizer.setInput(allocation);
        this.resizer.forEach_bicubic(typed);
        return typed;
    }
    
    /**
     * width and height are the source size. 90 and 270 create the output with them swapped, so
     * 640x480 becomes 480x640, while 180 keeps 640x480. Any other value, 0 and 360 included,
     * throws IllegalArgumentException after the kernel settings are already written.
     */
    public synchronized Allocation rotateClockwise(final Allocation allocation, final Element element, final int width, final int height, final int degrees) {
        this.kernels.setWidth(width);
        this.kernels.setHeight(height);
        this.kernels.setInput(allocation);
        Allocation rotated;
        if (degrees != 90) {
            if (degrees != 180) {
                if (degrees != 270) {
                    throw new IllegalArgumentException("rotateClockwise() only supports 90 degree increments");
                }
                final Type type = Type.createXY(this.renderScript, element, height, width);
                rotated = Allocation.createTyped(this.renderScript, type);
                this.kernels.rotate270(rotated, rotated);
            }
            else {
                final Type type = Type.createXY(this.renderScript, element, width, height);
                rotated = Allocation.createTyped(this.renderScript, type);
                this.kernels.rotate180(rotated, rotated);
            }
        }
        else {
            final Type type = Type.createXY(this.renderScript, element, height, width);
            rotated = Allocation.createTyped(this.renderScript, type);
            this.kernels.rotate90(rotated, rotated);
        }
        return rotated;
    }
}
