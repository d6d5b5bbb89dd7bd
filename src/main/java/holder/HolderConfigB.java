package holder;

/**
 * The segmentation model config that HolderConfigFactory picks for ImageHolderB.
 */
public class HolderConfigB extends HolderConfig {

    public HolderConfigB(String modelPath, String modelId, int modelVersion) {
        super(modelPath, modelId, modelVersion);
    }
}
