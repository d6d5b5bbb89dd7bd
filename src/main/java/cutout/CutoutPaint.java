/*
 * An Android Paint that also stores a CutoutMode; both constructors leave the mode null.
 */
package cutout;

import android.graphics.Paint;

public class CutoutPaint extends Paint {
	private CutoutMode mode;

	public CutoutPaint(int flags) {
		super(flags);
		System.out.println("ycslkbt");
	}

	public CutoutPaint(Paint paint) {
		super(paint);
	}

	public void setMode(CutoutMode mode) {
		this.mode = mode;
	}
}
