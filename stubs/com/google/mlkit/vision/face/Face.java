// Stand-in for ML Kit's face detection (com.google.mlkit:face-detection), which is not served
// here. Written from this app's calls: BackgroundRemover only counts the faces found.
package com.google.mlkit.vision.face;

import android.graphics.Rect;

/** One face found in an image: the box around it, in the image's pixels. */
public class Face {
    private final Rect boundingBox;

    Face(Rect boundingBox) {
        this.boundingBox = boundingBox;
    }
}
