// Stand-in for the pan/zoom gesture library under sticker.maker.gesture, which is not served
// here. Written from CutActivity's calls.
package sticker.maker.gesture.views.interfaces;

import sticker.maker.gesture.GestureController;

/** A view whose content the user pans and zooms, driven by its controller. */
public interface GestureView {
    GestureController getController();
}
