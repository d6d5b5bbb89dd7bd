// Stand-in for ML Kit's face detection (com.google.mlkit:face-detection), which is not served
// here. Written from this app's calls: process(InputImage) gives a Task of the faces found, and
// close(). The finding itself is handed on to the platform's android.media.FaceDetector.
package com.google.mlkit.vision.face;

import android.graphics.Bitmap;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs detection on the detector's single worker thread through the platform's
 * android.media.FaceDetector, which finds at most 8 faces; ML Kit sets no such cap.
 */
public class FaceDetector implements Closeable {
    private static final int MAX_FACES = 8;
    private final FaceDetectorOptions options;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    FaceDetector(FaceDetectorOptions options) {
        this.options = options;
    }

    public Task<List<Face>> process(final InputImage image) {
        return Tasks.call(executor, new Callable<List<Face>>() {
            @Override
            public List<Face> call() {
                return findFaces(image.getBitmapInternal());
            }
        });
    }

    private List<Face> findFaces(Bitmap image) {
        List<Face> faces = new ArrayList<>();
        if (image == null) {
            return faces;
        }
        float scale = 1f;
        if (options.performanceMode == FaceDetectorOptions.PERFORMANCE_MODE_FAST && image.getWidth() > 320) {
            scale = 320f / image.getWidth();
        }
        // The platform detector wants an even width and RGB_565 pixels.
        int width = Math.max(2, (int) (image.getWidth() * scale) & ~1);
        int height = Math.max(1, (int) (image.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(image, width, height, true);
        Bitmap rgb = scaled.copy(Bitmap.Config.RGB_565, false);
        android.media.FaceDetector.Face[] found = new android.media.FaceDetector.Face[MAX_FACES];
        int count = new android.media.FaceDetector(width, height, MAX_FACES).findFaces(rgb, found);
        for (int i = 0; i < count; i++) {
            android.media.FaceDetector.Face face = found[i];
            // LANDMARK_MODE_ALL drops low-confidence faces here; in ML Kit it only adds landmarks
            // and drops no face.
            if (face == null || (options.landmarkMode == FaceDetectorOptions.LANDMARK_MODE_ALL
                    && face.confidence() < android.media.FaceDetector.Face.CONFIDENCE_THRESHOLD)) {
                continue;
            }
            faces.add(new Face());
        }
        return faces;
    }

    @Override
    public void close() {
        executor.shutdown();
    }
}
