// Stand-in for ML Kit's face detection (com.google.mlkit:face-detection), which is not served
// here. Written from this app's calls (BackgroundRemover.detectFace).
package com.google.mlkit.vision.face;

/** Hands out detectors for the given options. */
public class FaceDetection {
    private FaceDetection() {
    }

    public static FaceDetector getClient(FaceDetectorOptions options) {
        return new FaceDetector(options);
    }
}
