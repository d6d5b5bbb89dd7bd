/*
 * Pose settings added to the base options: at most 1 pose, a score cutoff of 0.5, a part cutoff of
 * 0.2, an nmsRadius of 20 and no segmenter.
 */
package pose;

import inference.BaseOptions;

import segmentation.Segmenter;

public class PoseOptions extends BaseOptions {
    public int maxPoses = 1;
    public float scoreThreshold = 0.5f;
    public float partThreshold = 0.2f;
    public int nmsRadius = 20;
    public Segmenter segmenter = null;

    public PoseOptions() {
    }
}
