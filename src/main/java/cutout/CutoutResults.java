package cutout;

import android.content.Intent;
import android.net.Uri;

import androidx.annotation.Nullable;

/**
 * Extracts the result Uri from a cutout activity result Intent.
 */
public class CutoutResults {
	  /**
	   * Returns null when data is null or has no "CUTOUT_EXTRA_RESULT" extra.
	   */
	  public static Uri extractResultUri(@Nullable Intent data) {
		  return data != null ? data.<Uri>getParcelableExtra("CUTOUT_EXTRA_RESULT") : null;
	}
}
