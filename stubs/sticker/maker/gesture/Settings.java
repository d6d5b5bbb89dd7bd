// Stand-in for the pan/zoom gesture library under sticker.maker.gesture, which is not served
// here. Written from CutActivity's calls; each setter returns the settings for chaining.
package sticker.maker.gesture;

/** What the user may do with the content of a GestureView, and how far. */
public class Settings {
    float maxZoom = 2f;
    float doubleTapZoom = 2f;
    float overzoomFactor = 2f;
    int overscrollX;
    int overscrollY;
    boolean panEnabled = true;
    boolean zoomEnabled = true;
    boolean doubleTapEnabled = true;

    /** The largest zoom that stays once the fingers are lifted. */
    public Settings setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
        return this;
    }

    /** The zoom a double tap goes to (and from there back to 1). */
    public Settings setDoubleTapZoom(float doubleTapZoom) {
        this.doubleTapZoom = doubleTapZoom;
        return this;
    }

    /** While pinching, the zoom may go this many times past the limits, and springs back on lift. */
    public Settings setOverzoomFactor(float overzoomFactor) {
        this.overzoomFactor = overzoomFactor;
        return this;
    }

    /** How many pixels the content may be dragged past the frame's edges. */
    public Settings setOverscrollDistance(int x, int y) {
        this.overscrollX = x;
        this.overscrollY = y;
        return this;
    }

    public Settings setPanEnabled(boolean enabled) {
        this.panEnabled = enabled;
        return this;
    }

    public Settings setZoomEnabled(boolean enabled) {
        this.zoomEnabled = enabled;
        return this;
    }

    public Settings setDoubleTapEnabled(boolean enabled) {
        this.doubleTapEnabled = enabled;
        return this;
    }
}
