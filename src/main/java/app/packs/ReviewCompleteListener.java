/*
 * Completion callback for the in-app review launch that keeps the activity that started it; its
 * onComplete does nothing with the result.
 */
package app.packs;

import androidx.annotation.NonNull;

import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

class ReviewCompleteListener implements OnCompleteListener<Void> {
    final StickerHomeActivity activity;

    ReviewCompleteListener(StickerHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(@NonNull Task<Void> task) {

    }
}
