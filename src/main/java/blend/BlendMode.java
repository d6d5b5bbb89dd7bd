/*
 * A choice between compounding onto the previous output and overlaying on the original image.
 */
package blend;

public enum BlendMode {
    COMPOUND_WITH_PREVIOUS_OUTPUT,
    OVERLAY_ON_ORIGINAL_IMAGE
}
