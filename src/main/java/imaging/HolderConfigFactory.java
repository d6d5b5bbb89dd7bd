package imaging;

import holder.HolderConfigB;

/**
 * The segmentation model for each quality; each config names the bundled asset its model file
 * is loaded from.
 */
public class HolderConfigFactory
{
    public static HolderConfigB create(final ResizeQuality quality) {
        switch (quality) {
            case FAST: {
                return new HolderConfigB("file:///android_asset/models/segment_fast.tflite", "segment_fast", 1);
            }
            case SMALL: {
                return new HolderConfigB("file:///android_asset/models/segment_small.tflite", "segment_small", 1);
            }
            default: {
                return new HolderConfigB("file:///android_asset/models/segment_accurate.tflite", "segment_accurate", 1);
            }
        }
    }
}
