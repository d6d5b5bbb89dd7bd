/*
 * Editing modes that a CutoutPaint can be tagged with through setMode.
 */
package cutout;

public enum CutoutMode {
	MAGIC_AREA,
	AUTO_CLEAR,
	MANUAL_CLEAR,
	MANUAL_REPAIR,
	ZOOM,
}
