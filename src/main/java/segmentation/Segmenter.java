package segmentation;

/**
 * A predictor that separates a picture into labelled regions, such as holder.ImageHolder.
 */
public interface Segmenter {
}
