package holder;

/**
 * How HolderResult colours a mask: SOLID paints every kept pixel in one given colour.
 */
public enum ColorMode {
    SOLID
}
