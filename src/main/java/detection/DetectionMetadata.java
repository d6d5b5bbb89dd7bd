/*
 * A read-only holder of a detection model's label ids, label names and normalized flag, which
 * ObjectDetector copies at construction. The class never assigns these fields, and its protected
 * constructor passes null, null and 0 to LocalModel.
 */
package detection;

import ondevice.LocalModel;

import java.util.List;

public class DetectionMetadata extends LocalModel {

    private Integer[] labelIds;
    private boolean normalized;
    private List<String> labels;

    public Integer[] getLabelIds() {
        return labelIds;
    }

    public List<String> getLabels() {
        return labels;
    }

    public boolean isNormalized() {
        return normalized;
    }

    protected DetectionMetadata() {
        super(null, null, 0);
    }
}
