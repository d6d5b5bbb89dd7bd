/*
 * Failure callback for the in-app review launch that keeps its activity; the exception it receives
 * is not used.
 */
package app.packs;

import com.google.android.play.core.tasks.OnFailureListener;

class ReviewFailureListener implements OnFailureListener {
    final StickerHomeActivity activity;

    ReviewFailureListener(StickerHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Exception e) {
    }

}
