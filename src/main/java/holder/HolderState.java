package holder;

import inference.BaseOptions;

/**
 * Options of a segmentation predictor.
 */
public class HolderState extends BaseOptions {
}
