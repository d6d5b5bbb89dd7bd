package inference;

import ondevice.InterpreterWrapper;
import ondevice.LocalModel;

import org.tensorflow.lite.Tensor;

/**
 * Base of the predictors: the interpreter is built from the model file and the options before
 * the subclass sets up its tensors. A model that cannot be loaded throws RuntimeException here.
 */
public abstract class BaseDetector {

    protected InterpreterWrapper interpreter;
    protected Tensor inputTensor;

    protected BaseDetector(LocalModel model, BaseOptions options) {
        interpreter = new InterpreterWrapper(model, options);
    }
}
