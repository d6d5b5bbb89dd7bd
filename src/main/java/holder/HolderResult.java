package holder;

import android.graphics.Bitmap;
import android.util.Size;

import ondevice.OutputTensor;

/**
 * The foreground score of every pixel of a segmentation output.
 */
public class HolderResult {

    private final float[] scores;
    private final int width;
    private final int height;

    /**
     * A single-class output holds the foreground score itself; with more classes, class 0 is the
     * background and the foreground score is one minus its score.
     */
    public HolderResult(OutputTensor output) {
        Size size = output.getShape();
        width = size.getWidth();
        height = size.getHeight();
        int classes = output.getTensor().numElements() / (width * height);
        scores = new float[width * height];
        for (int i = 0; i < scores.length; i++) {
            float score = output.readFloat(i * classes);
            scores[i] = classes == 1 ? score : 1.0f - score;
        }
    }

    /**
     * The mask has the output's size times scale, each pixel in color with an alpha from its
     * score: 0 below zeroBelow, maxAlpha from clipAbove on, and rising evenly in between.
     */
    public Bitmap toBitmap(ColorMode mode, int maxAlpha, float clipAbove, float zeroBelow, int color, float scale) {
        int[] pixels = new int[scores.length];
        for (int i = 0; i < scores.length; i++) {
            float score = scores[i];
            int alpha;
            if (score >= clipAbove) {
                alpha = maxAlpha;
            } else if (score < zeroBelow) {
                alpha = 0;
            } else {
                alpha = Math.round(maxAlpha * (score - zeroBelow) / (clipAbove - zeroBelow));
            }
            pixels[i] = (alpha << 24) | (color & 0x00FFFFFF);
        }
        Bitmap mask = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        if (scale != 1.0f) {
            mask = Bitmap.createScaledBitmap(mask, Math.round(width * scale), Math.round(height * scale), true);
        }
        return mask;
    }
}
