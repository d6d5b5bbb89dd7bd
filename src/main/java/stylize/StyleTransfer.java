/*
 * Sets up style transfer on the interpreter inherited from BaseStylizer. After the base
 * constructor runs, it binds input 0, exposes it through the inherited inputTensor field and
 * initializes output 0 for the stylized image; it also keeps the options passed in.
 */
package stylize;

import ondevice.LocalModel;

import ondevice.OutputTensor;

import ondevice.InputTensor;

import inference.BaseStylizer;

public class StyleTransfer extends BaseStylizer {
    private InputTensor imageInput = new InputTensor("Image Input", 0);
    private OutputTensor stylizedImage = new OutputTensor("Stylized Image", 0);
    private StyleOptions options;

    public StyleTransfer(LocalModel model, StyleOptions options) {
        super(model, options);
        this.options = options;
        imageInput.initInput(interpreter);
        inputTensor = imageInput.getTensor();
        stylizedImage.initOutput(interpreter);
    }
}
