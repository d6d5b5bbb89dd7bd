package altholder;

import holder.HolderState;

/**
 * Options of holder.ImageHolderB.
 */
public class HolderStateB extends HolderState {
}
