package imaging;

/**
 * How a source picture is turned before use: rotated clockwise by degrees, then mirrored
 * (left to right), then flipped (top to bottom), as RsImage.applyOrientation applies it.
 */
public final class Orientation
{
    /**
     * Upright: no rotation, no mirror, no flip.
     */
    public static final Orientation UP = new Orientation(0, false, false);
    
    public final int degrees;
    private final boolean mirrored;
    private final boolean flipped;
    
    private Orientation(final int degrees, final boolean mirrored, final boolean flipped) {
        this.degrees = degrees;
        this.mirrored = mirrored;
        this.flipped = flipped;
    }
    
    public boolean isMirrored() {
        return this.mirrored;
    }
    
    public boolean isFlipped() {
        return this.flipped;
    }
}
