package holder;

/**
 * Options of holder.ImageHolderB.
 */
public class HolderStateB extends HolderState {
}
