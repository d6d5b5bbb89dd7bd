/*
 * Names three levels of resize quality for callers to choose between.
 */
package imaging;

public enum ResizeQuality {
    FAST,
    SMALL,
    ACCURATE;
}
