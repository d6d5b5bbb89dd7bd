// Stand-in for the image cropper library under sticker.maker.cropper, which is not served here.
// Written from the app's calls: CropImage.activity(uri) (StickerHomeActivity.startCrop,
// CutActivity) and activity() with the builder's options, start(Activity), and
// getActivityResult(Intent) (CutActivity, BaseEditorActivity).
package sticker.maker.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

/** Opens the crop screen and reads what it returned. */
public class CropImage {
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    static final String EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
    static final String EXTRA_OUTPUT = "CROP_IMAGE_EXTRA_OUTPUT";
    static final String EXTRA_FORMAT = "CROP_IMAGE_EXTRA_FORMAT";
    static final String EXTRA_GUIDELINES = "CROP_IMAGE_EXTRA_GUIDELINES";
    static final String EXTRA_WIDTH = "CROP_IMAGE_EXTRA_WIDTH";
    static final String EXTRA_HEIGHT = "CROP_IMAGE_EXTRA_HEIGHT";
    static final String EXTRA_MOVE = "CROP_IMAGE_EXTRA_MOVE";
    static final String EXTRA_RESIZE = "CROP_IMAGE_EXTRA_RESIZE";
    static final String EXTRA_ROTATION = "CROP_IMAGE_EXTRA_ROTATION";
    static final String EXTRA_RESULT_URI = "CROP_IMAGE_EXTRA_RESULT_URI";
    static final String EXTRA_RESULT_ERROR = "CROP_IMAGE_EXTRA_RESULT_ERROR";

    private CropImage() {
    }

    /** The crop screen first lets the user pick a picture. */
    public static ActivityBuilder activity() {
        return new ActivityBuilder(null);
    }

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /** Null when the screen gave back nothing, e.g. it was left with back. */
    public static CropImageView.CropResult getActivityResult(Intent data) {
        if (data == null || !(data.hasExtra(EXTRA_RESULT_URI) || data.hasExtra(EXTRA_RESULT_ERROR))) {
            return null;
        }
        return new CropImageView.CropResult((Uri) data.getParcelableExtra(EXTRA_RESULT_URI),
                (Exception) data.getSerializableExtra(EXTRA_RESULT_ERROR));
    }

    /** The crop screen's options; start(Activity) opens it with request code 203. */
    public static class ActivityBuilder {
        private final Intent intent = new Intent();

        ActivityBuilder(Uri source) {
            intent.putExtra(EXTRA_SOURCE, source);
        }

        public ActivityBuilder setOutputCompressFormat(Bitmap.CompressFormat format) {
            intent.putExtra(EXTRA_FORMAT, format.name());
            return this;
        }

        /** The user may drag the crop window around. */
        public ActivityBuilder setAllowMove(boolean allow) {
            intent.putExtra(EXTRA_MOVE, allow);
            return this;
        }

        /** The user may drag the crop window's corners. */
        public ActivityBuilder setAllowResize(boolean allow) {
            intent.putExtra(EXTRA_RESIZE, allow);
            return this;
        }

        /** The screen offers a button that turns the picture by 90 degrees. */
        public ActivityBuilder setAllowRotation(boolean allow) {
            intent.putExtra(EXTRA_ROTATION, allow);
            return this;
        }

        /** Where the crop is written; without it, a file in the app's cache. */
        public ActivityBuilder setOutputUri(Uri uri) {
            intent.putExtra(EXTRA_OUTPUT, uri);
            return this;
        }

        /** The window's shape: the rectangle is the only one, and the window always has it. */
        public ActivityBuilder setCropShape(CropImageView.CropShape shape) {
            return this;
        }

        /** The crop is scaled down, keeping its ratio, to fit within width x height. */
        public ActivityBuilder setRequestedSize(int width, int height) {
            intent.putExtra(EXTRA_WIDTH, width);
            intent.putExtra(EXTRA_HEIGHT, height);
            return this;
        }

        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            intent.putExtra(EXTRA_GUIDELINES, guidelines.name());
            return this;
        }

        public void start(Activity activity) {
            intent.setClass(activity, CropImageActivity.class);
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }
}
