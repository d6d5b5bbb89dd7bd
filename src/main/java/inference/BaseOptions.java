package inference;

import ondevice.OptionsProvider;

import org.tensorflow.lite.Interpreter;

/**
 * Options of a predictor; the interpreter built for it gets TensorFlow Lite's default options.
 */
public class BaseOptions implements OptionsProvider {

    @Override
    public Interpreter.Options getOptions() {
        return new Interpreter.Options();
    }
}
