/*
 * Pose model settings read by PoseDetector. The class never assigns its fields, getDelegate
 * returns null, and LocalModel receives empty strings and 0.
 */
package pose;

import ondevice.LocalModel;
import org.tensorflow.lite.Delegate;

public class PoseMetadata extends LocalModel {

    private boolean displacementsEnabled;
    private int outputStride;

    public int getOutputStride() {
        return outputStride;
    }

    public Delegate getDelegate() {
        return null;
    }

    public boolean isDisplacementsEnabled() {
        return displacementsEnabled;
    }

    protected PoseMetadata() {
        super("", "", 0);
    }
}
