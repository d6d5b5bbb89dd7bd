package holder;

import android.util.Size;

import imaging.BitmapResizer;
import imaging.PixelBuffer;
import inference.BaseDetector;
import ondevice.InputTensor;
import ondevice.OutputTensor;
import segmentation.Segmenter;

import java.nio.ByteBuffer;

/**
 * A segmentation predictor: the model takes a [1, height, width, 3] RGB picture and gives a score
 * per pixel and class.
 */
public class ImageHolder extends BaseDetector implements Segmenter {

    private InputTensor imageInput = new InputTensor("Image Input", 0);
    private OutputTensor segmentOutput = new OutputTensor("Segmentation Scores", 0);

    public ImageHolder(HolderConfig config, HolderState state) {
        super(config, state);
        imageInput.initInput(interpreter);
        inputTensor = imageInput.getTensor();
        segmentOutput.initOutput(interpreter);
    }

    /**
     * The picture is resized to the model's input, run through the model and its scores read.
     */
    public HolderResult process(BitmapResizer resizer) {
        int[] shape = inputTensor.shape();
        PixelBuffer pixels = resizer.resizeToBuffer(new Size(shape[2], shape[1]));
        fillInput(pixels.getData());
        segmentOutput.rewindBuffer();
        interpreter.run(imageInput.getBuffer(), segmentOutput.getBuffer());
        return new HolderResult(segmentOutput);
    }

    /**
     * The RGBA bytes go in as RGB: raw bytes for a UINT8 model, else floats from 0 to 1.
     */
    private void fillInput(byte[] rgba) {
        ByteBuffer buffer = imageInput.getBuffer();
        buffer.rewind();
        boolean uint8 = imageInput.isUint8();
        for (int i = 0; i < rgba.length; i += 4) {
            for (int c = 0; c < 3; c++) {
                if (uint8) {
                    buffer.put(rgba[i + c]);
                } else {
                    buffer.putFloat((rgba[i + c] & 0xFF) / 255.0f);
                }
            }
        }
        buffer.rewind();
    }
}
