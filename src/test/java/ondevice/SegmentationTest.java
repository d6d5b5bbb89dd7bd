/*
 * Robolectric tests of the on-device segmentation pieces. They cover turning per-pixel class
 * scores into an alpha mask, how a holder factory passes its config and a fresh state, which model
 * asset each ResizeQuality loads, and BackgroundRemover giving null when no model loads. The
 * output helper builds an OutputTensor whose Tensor is a dynamic proxy answering only shape,
 * dataType and numElements, over a direct float buffer, so HolderResult can be fed without running
 * a model.
 */
package ondevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.Color;

import holder.ColorMode;
import holder.HolderConfigB;
import holder.HolderResult;
import holder.HolderStateB;
import holder.ImageHolderB;
import imaging.HolderConfigFactory;
import imaging.ImageFactories;
import imaging.ResizeQuality;
import pose.PoseMetadata;
import removebg.BackgroundRemover;

import java.io.FileNotFoundException;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.tensorflow.lite.DataType;
import org.tensorflow.lite.Tensor;

@RunWith(RobolectricTestRunner.class)
public class SegmentationTest {

    /** A made-up [1, 2, 3, classes] float output holding values. */
    private static OutputTensor output(int classes, float... values) {
        // The shape [1, 2, 3, classes] means 2 rows of 3 pixels with classes innermost, so values
        // needs 6 times classes floats, row by row. Any other Tensor method throws, so the test
        // fails at once if HolderResult asks for more.
        OutputTensor out = new OutputTensor("scores", 0);
        int[] shape = {1, 2, 3, classes};
        out.setTensor((Tensor) Proxy.newProxyInstance(Tensor.class.getClassLoader(),
                new Class<?>[] {Tensor.class}, (p, m, a) -> {
                    switch (m.getName()) {
                        case "shape": return shape;
                        case "dataType": return DataType.FLOAT32;
                        case "numElements": return values.length;
                        default: throw new UnsupportedOperationException(m.getName());
                    }
                }));
        // Each float takes 4 bytes, so the buffer holds exactly values.length floats.
        ByteBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder());
        for (float v : values) {
            buffer.putFloat(v);
        }
        out.setBuffer(buffer);
        return out;
    }

    /**
     * Alphas are listed row by row: index i is pixel x = i % 3, y = i / 3, so index 4 is pixel (1,
     * 1).
     */
    private static void assertAlphas(Bitmap mask, int... alphas) {
        assertEquals(3, mask.getWidth());
        assertEquals(2, mask.getHeight());
        for (int i = 0; i < alphas.length; i++) {
            assertEquals("pixel " + i, alphas[i], Color.alpha(mask.getPixel(i % 3, i / 3)));
        }
    }

    @Test
    public void scoresMapToMaskAlpha() {
        // Two classes: class 0 is the background, so foreground = 1 - its score:
        // 0, 0.25, 0.375, 0.5, 0.75, 1.
        HolderResult two = new HolderResult(output(2,
                1f, 0f, 0.75f, 0f, 0.625f, 0f, 0.5f, 0f, 0.25f, 0f, 0f, 0f));
        // As removeBackground asks: everything from 0.5 on is kept, in full.
        Bitmap mask = two.toBitmap(ColorMode.SOLID, 255, 0.5f, 0.5f, -1, 1.0f);
        assertAlphas(mask, 0, 0, 0, 255, 255, 255);
        // The colour argument -1 is 0xFFFFFFFF, which is Color.WHITE, so kept pixels come out
        // white.
        assertEquals(Color.WHITE, mask.getPixel(0, 1));
        // Between the two thresholds the alpha rises evenly.
        assertAlphas(two.toBitmap(ColorMode.SOLID, 255, 0.75f, 0.25f, -1, 1.0f), 0, 0, 64, 128, 255, 255);
        // Scale 2.0 doubles the 3 by 2 mask to 6 by 4. The bottom-right pixel comes from the score
        // 1 pixel and takes alpha 200 with the red colour.
        Bitmap scaled = two.toBitmap(ColorMode.SOLID, 200, 0.5f, 0.5f, Color.RED, 2.0f);
        assertEquals(6, scaled.getWidth());
        assertEquals(4, scaled.getHeight());
        assertEquals(Color.argb(200, 255, 0, 0), scaled.getPixel(5, 3));

        // One class: the score is the foreground score itself.
        HolderResult one = new HolderResult(output(1, 0f, 0.25f, 0.375f, 0.5f, 0.75f, 1f));
        assertAlphas(one.toBitmap(ColorMode.SOLID, 255, 0.5f, 0.5f, -1, 1.0f), 0, 0, 0, 255, 255, 255);
    }

    @Test
    public void factoryCreateUsesFreshOptionsAndEachQualityNamesItsModel() {
        List<Object> seen = new ArrayList<>();
        // The stub records each call's config and state so the one-argument create can be checked.
        ImageFactories.HolderFactory factory = new ImageFactories.HolderFactory() {
            @Override
            public ImageHolderB create(HolderConfigB config, HolderStateB state) {
                seen.add(config);
                seen.add(state);
                return null;
            }
        };
        HolderConfigB config = HolderConfigFactory.create(ResizeQuality.FAST);
        factory.create(config);
        factory.create(config);
        // Two calls with the same config pass that config unchanged but a new HolderStateB each
        // time.
        assertSame(config, seen.get(0));
        assertSame(config, seen.get(2));
        assertTrue(seen.get(1) instanceof HolderStateB);
        assertNotSame(seen.get(1), seen.get(3));

        // The real factory loads the config's asset; none ships, so building fails with it named.
        String[] names = {"segment_fast", "segment_small", "segment_accurate"};
        for (ResizeQuality quality : ResizeQuality.values()) {
            try {
                ImageFactories.holderFactory.create(HolderConfigFactory.create(quality));
                // Reached only if building succeeds, failing with the quality's name.
                fail(quality.name());
            } catch (RuntimeException e) {
                assertTrue(e.getCause() instanceof FileNotFoundException);
                assertTrue(e.getCause().getMessage(),
                        e.getCause().getMessage().contains("models/" + names[quality.ordinal()] + ".tflite"));
            }
        }
        // A pose detector's metadata names no model file: building fails on loading it.
        try {
            // An empty anonymous PoseMetadata overrides nothing.
            ImageFactories.poseDetectorFactory.create(new PoseMetadata() {});
            fail("pose");
        } catch (RuntimeException e) {
            assertTrue(String.valueOf(e.getCause()), e.getCause() instanceof FileNotFoundException);
        }
        // removeBackground catches that failure and gives no picture.
        Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // With no model available, removeBackground gives null rather than throwing.
        assertNull(BackgroundRemover.getInstance(RuntimeEnvironment.getApplication())
                .removeBackground(picture, false));
    }
}
