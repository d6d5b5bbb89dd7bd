// Stand-in for the pan/zoom gesture library under sticker.maker.gesture, which is not served
// here. Written from CutActivity's calls.
package sticker.maker.gesture;

/** Told the zoom of the frame's content each time it changes. */
public interface OnScaleListener {
    void onScale(float scale);
}
