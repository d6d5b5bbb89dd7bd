/*
 * Builds an object detector on the interpreter inherited from BaseDetector, which must be usable
 * once the super constructor returns. It copies the label ids, labels and normalized flag from the
 * metadata. It then binds input tensor 0, exposes it through the inherited inputTensor field, and
 * initializes the four outputs at indices 0 to 3 for boxes, classes, scores and detection count.
 */
package detection;

import ondevice.OutputTensor;

import ondevice.InputTensor;

import inference.BaseDetector;

import java.util.List;

public class ObjectDetector extends BaseDetector {

    private InputTensor inputImage = new InputTensor("Input Image", 0);
    private OutputTensor boxCoordinates = new OutputTensor("Box Coordinates", 0);
    private OutputTensor classPredictions = new OutputTensor("Class Predictions", 1);
    private OutputTensor predictionScores = new OutputTensor("Prediction Scores", 2);
    private OutputTensor numDetections = new OutputTensor("Num Detections", 3);

    /**
     * This order only drives the init loop; each tensor's index comes from its constructor
     * argument.
     */
    private OutputTensor[] outputs = {boxCoordinates, classPredictions, predictionScores, numDetections};

    private DetectionOptions options;



    boolean normalized;
    Integer[] labelIds;

    private List<String> labels;



    public ObjectDetector(DetectionMetadata metadata, DetectionOptions options) {
        super(metadata, options);
        this.options = options;
        labelIds = metadata.getLabelIds();
        normalized = metadata.isNormalized();
        labels = metadata.getLabels();
        // This has to follow super(...), because interpreter is the inherited field set up there.
        inputImage.initInput(interpreter);
        inputTensor = inputImage.getTensor();

        for (OutputTensor output : outputs) {
            output.initOutput(interpreter);
        }
    }
}
