/*
 * Declares one factory per product type, each a BaseFactory subclass, and exposes a shared static
 * instance of each. Every factory supplies two hooks: createOptions returns a new default options
 * object, and create builds the product by passing a config object and an options object to the
 * product's constructor. Type arguments run product, options, a third type, then config, while
 * create takes the config first and the options second.
 */
package imaging;

import detection.DetectionMetadata;
import detection.DetectionOptions;
import detection.ObjectDetector;
import factory.BaseFactory;
import holder.HolderConfig;
import holder.HolderState;
import holder.ImageHolder;
import holder.HolderConfigB;
import holder.HolderStateB;
import holder.ImageHolderB;
import ondevice.LocalModel;
import ondevice.OnDeviceModel;
import pose.PoseDetector;
import pose.PoseMetadata;
import pose.PoseOptions;
import stylize.StyleOptions;
import stylize.StyleTransfer;

public class ImageFactories {
    public static class ImageHolderFactory extends BaseFactory<ImageHolder, HolderState, Object, HolderConfig> {
        @Override
        protected HolderState createOptions() {
            return new HolderState();
        }

        @Override
        public ImageHolder create(HolderConfig holderConfig, HolderState holderState) {
            return new ImageHolder(holderConfig, holderState);
        }
    }
    public static ImageHolderFactory imageHolderFactory = new ImageHolderFactory();

    /**
     * Same shape as ImageHolderFactory, but for the B variants of the holder, state and config
     * types.
     */
    public static class HolderFactory extends BaseFactory<ImageHolderB, HolderStateB, Object, HolderConfigB> {
        @Override
        protected HolderStateB createOptions() {
            return new HolderStateB();
        }

        @Override
        public ImageHolderB create(HolderConfigB holderConfig, HolderStateB holderState) {
            return new ImageHolderB(holderConfig, holderState);
        }
    }
    public static HolderFactory holderFactory = new HolderFactory();

    public static class ObjectDetectorFactory extends BaseFactory<ObjectDetector, DetectionOptions, Object, DetectionMetadata> {
        @Override
        protected DetectionOptions createOptions() {
            return new DetectionOptions();
        }

        @Override
        public ObjectDetector create(DetectionMetadata detectionMetadata, DetectionOptions detectionOptions) {
            return new ObjectDetector(detectionMetadata, detectionOptions);
        }
    }
    public static ObjectDetectorFactory objectDetectorFactory = new ObjectDetectorFactory();

    /**
     * Only this factory has OnDeviceModel as its third type argument instead of Object; it builds
     * StyleTransfer from a LocalModel.
     */
    public static class StyleTransferFactory extends BaseFactory<StyleTransfer, StyleOptions, OnDeviceModel, LocalModel> {
        @Override
        protected StyleOptions createOptions() {
            return new StyleOptions();
        }

        @Override
        public StyleTransfer create(LocalModel localModel, StyleOptions styleOptions) {
            return new StyleTransfer(localModel, styleOptions);
        }
    }
    public static StyleTransferFactory styleTransferFactory = new StyleTransferFactory();

    public static class PoseDetectorFactory extends BaseFactory<PoseDetector, PoseOptions, Object, PoseMetadata> {
        @Override
        protected PoseOptions createOptions() {
            return new PoseOptions();
        }

        @Override
        public PoseDetector create(PoseMetadata poseMetadata, PoseOptions poseOptions) {
            return new PoseDetector(poseMetadata, poseOptions);
        }
    }
    public static PoseDetectorFactory poseDetectorFactory = new PoseDetectorFactory();
}
