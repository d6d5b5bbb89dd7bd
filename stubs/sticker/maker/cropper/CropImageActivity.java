// Stand-in for the image cropper library under sticker.maker.cropper, which is not served here.
// The crop screen that CropImage.ActivityBuilder.start opens (declared in the app's manifest).
package sticker.maker.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Shows the picture with its crop window. Crop writes the window's pixels, scaled down to the
 * requested size, in the asked format to the output Uri and returns OK with that Uri; a picture
 * that can't be read or written returns 204 with the error; back returns CANCELED. Without a
 * source it first asks the system picker for one.
 */
public class CropImageActivity extends Activity {
    private static final int PICK = 1;
    private CropImageView cropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent options = getIntent();
        cropView = new CropImageView(this);
        cropView.setGuidelines(CropImageView.Guidelines.valueOf(stringExtra(CropImage.EXTRA_GUIDELINES, "ON")));
        cropView.setAllowMove(options.getBooleanExtra(CropImage.EXTRA_MOVE, true));
        cropView.setAllowResize(options.getBooleanExtra(CropImage.EXTRA_RESIZE, true));

        LinearLayout buttons = new LinearLayout(this);
        if (options.getBooleanExtra(CropImage.EXTRA_ROTATION, false)) {
            Button rotate = new Button(this);
            rotate.setText("Rotate");
            rotate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cropView.rotate90();
                }
            });
            buttons.addView(rotate);
        }
        Button crop = new Button(this);
        crop.setText("Crop");
        crop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropAndFinish();
            }
        });
        buttons.addView(crop);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(cropView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(buttons);
        setContentView(root);

        Uri source = options.getParcelableExtra(CropImage.EXTRA_SOURCE);
        if (source != null) {
            load(source);
        } else if (savedInstanceState == null) {
            // The stub offers only the system content picker; the library's own screen opens a
            // chooser that can also offer the camera.
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            startActivityForResult(pick, PICK);
        }
    }

    private String stringExtra(String key, String fallback) {
        String value = getIntent().getStringExtra(key);
        return value != null ? value : fallback;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK) {
            if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                load(data.getData());
            } else {
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    private void load(Uri source) {
        Bitmap bitmap = null;
        Exception error = null;
        try (InputStream in = getContentResolver().openInputStream(source)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            error = e;
        }
        if (bitmap == null) {
            finishWithError(error != null ? error : new IllegalArgumentException("Not a picture: " + source));
            return;
        }
        cropView.setImageBitmap(bitmap);
    }

    private void cropAndFinish() {
        try {
            // The crop runs right here on the main thread, unlike the library, which crops in a
            // background task.
            Bitmap cropped = cropView.getCroppedImage();
            int maxWidth = getIntent().getIntExtra(CropImage.EXTRA_WIDTH, 0);
            int maxHeight = getIntent().getIntExtra(CropImage.EXTRA_HEIGHT, 0);
            if (maxWidth > 0 && maxHeight > 0 && (cropped.getWidth() > maxWidth || cropped.getHeight() > maxHeight)) {
                float ratio = Math.min(maxWidth / (float) cropped.getWidth(), maxHeight / (float) cropped.getHeight());
                cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(cropped.getWidth() * ratio)),
                        Math.max(1, Math.round(cropped.getHeight() * ratio)), true);
            }
            // Without a set format, this stub writes PNG, while the library defaults to JPEG.
            Bitmap.CompressFormat format = Bitmap.CompressFormat.valueOf(stringExtra(CropImage.EXTRA_FORMAT, "PNG"));
            Uri output = getIntent().getParcelableExtra(CropImage.EXTRA_OUTPUT);
            if (output == null) {
                output = Uri.fromFile(new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + "." + format.name().toLowerCase()));
            }
            try (OutputStream out = "file".equals(output.getScheme())
                    ? new FileOutputStream(output.getPath()) : getContentResolver().openOutputStream(output)) {
                cropped.compress(format, 90, out);
            }
            Intent result = new Intent();
            result.putExtra(CropImage.EXTRA_RESULT_URI, output);
            setResult(RESULT_OK, result);
            finish();
        } catch (Exception e) {
            finishWithError(e);
        }
    }

    private void finishWithError(Exception error) {
        Intent result = new Intent();
        result.putExtra(CropImage.EXTRA_RESULT_ERROR, error);
        setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, result);
        finish();
    }
}
