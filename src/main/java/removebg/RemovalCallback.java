/*
 * Receives either a finished bitmap or a failure flag; BackgroundRemover always passes true to
 * onFailure.
 */
package removebg;

import android.graphics.Bitmap;

public interface RemovalCallback {
    void onSuccess(Bitmap output);

    void onFailure(boolean canRetry);
}
