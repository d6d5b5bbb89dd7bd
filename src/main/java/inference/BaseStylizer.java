package inference;

import ondevice.LocalModel;

/**
 * Base of the predictors whose output is an image.
 */
public abstract class BaseStylizer extends BaseDetector {

    protected BaseStylizer(LocalModel model, BaseOptions options) {
        super(model, options);
    }
}
