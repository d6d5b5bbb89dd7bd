package holder;

import ondevice.LocalModel;

/**
 * A segmentation model: where its file is, its id and version.
 */
public class HolderConfig extends LocalModel {

    public HolderConfig(String modelPath, String modelId, int modelVersion) {
        super(modelPath, modelId, modelVersion);
    }
}
