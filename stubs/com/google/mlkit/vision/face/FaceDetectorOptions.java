// Stand-in for ML Kit's face detection (com.google.mlkit:face-detection), which is not served
// here. Written from this app's calls: new Builder().setPerformanceMode(PERFORMANCE_MODE_FAST)
// .setLandmarkMode(LANDMARK_MODE_ALL).build().
package com.google.mlkit.vision.face;

/** How a FaceDetector looks for faces. */
public class FaceDetectorOptions {
    /** Detects on a copy at most 320 px wide. */
    public static final int PERFORMANCE_MODE_FAST = 1;
    /** Any face counts. */
    public static final int LANDMARK_MODE_NONE = 1;
    /** Only faces whose eyes were found with confidence count. */
    public static final int LANDMARK_MODE_ALL = 2;

    final int performanceMode;
    final int landmarkMode;

    private FaceDetectorOptions(int performanceMode, int landmarkMode) {
        this.performanceMode = performanceMode;
        this.landmarkMode = landmarkMode;
    }

    public static class Builder {
        private int performanceMode = PERFORMANCE_MODE_FAST;
        private int landmarkMode = LANDMARK_MODE_NONE;

        public Builder setPerformanceMode(int mode) {
            performanceMode = mode;
            return this;
        }

        public Builder setLandmarkMode(int mode) {
            landmarkMode = mode;
            return this;
        }

        public FaceDetectorOptions build() {
            return new FaceDetectorOptions(performanceMode, landmarkMode);
        }
    }
}
