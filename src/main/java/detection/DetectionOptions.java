/*
 * Detection settings added to the base options: a score cutoff of 0.6 and an IoU cutoff of 0.2.
 */
package detection;

import inference.BaseOptions;

public class DetectionOptions extends BaseOptions {
    public float scoreThreshold = 0.6f;
    public float iouThreshold = 0.2f;

    public DetectionOptions() {
    }
}
