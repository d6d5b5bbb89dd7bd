/*
 * Sets up a pose model on the inherited interpreter. It reads the displacement flag and output
 * stride from the metadata, binds input 0, initializes the heatmap (0) and offsets (1) outputs and
 * records the heatmap shape. Outputs 2 and 3 are bound only when displacements are enabled.
 * Options are checked last, so a configured segmenter fails only after the tensors are bound.
 */
package pose;

import ondevice.OutputTensor;

import ondevice.InputTensor;

import android.util.Size;

import inference.BaseDetector;

public class PoseDetector extends BaseDetector {

    private InputTensor imageInput = new InputTensor("Image Input Tensor", 0);
    private OutputTensor heatmap = new OutputTensor("Heatmap", 0);
    private OutputTensor offsets = new OutputTensor("Offsets", 1);
    private OutputTensor displacementsFwd = new OutputTensor("DisplacementsFwd", 2);
    private OutputTensor displacementsBwd = new OutputTensor("DisplacementsBwd", 3);
    private PoseOptions options;
    private Size heatmapSize;

    boolean displacementsEnabled;
    int outputStride;

    public PoseDetector(PoseMetadata metadata, PoseOptions options) {
        super(metadata, options);
        this.options = options;
        metadata.getDelegate();
        displacementsEnabled = metadata.isDisplacementsEnabled();
        outputStride = metadata.getOutputStride();

        imageInput.initInput(interpreter);

        inputTensor = imageInput.getTensor();
        heatmap.initOutput(interpreter);
        offsets.initOutput(interpreter);

        // The heatmap has to be initialized before its shape can be read.
        heatmapSize = heatmap.getShape();

        // When displacements are disabled, the two displacement tensors stay uninitialized.
        if (displacementsEnabled) {
            displacementsFwd.initOutput(interpreter);
            displacementsBwd.initOutput(interpreter);
        }
        validateOptions();

    }

    private void validateOptions() {
        // a configured segmenter is rejected with a NullPointerException
        if (options.segmenter != null) {
            throw null;
        }

    }
}
