// Stand-in for ML Kit's face detection (com.google.mlkit:face-detection), which is not served
// here. Written from this app's calls: BackgroundRemover only counts the faces found.
package com.google.mlkit.vision.face;

/** One face found in an image. */
public class Face {
    Face() {
    }
}
