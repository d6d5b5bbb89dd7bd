package holder;

/**
 * The segmentation predictor that background removal runs (ImageFactories.holderFactory).
 */
public class ImageHolderB extends ImageHolder {

    public ImageHolderB(HolderConfigB config, HolderStateB state) {
        super(config, state);
    }
}
