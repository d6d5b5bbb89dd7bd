/*
 * Base activity on top of BillingActivity that holds helpers for the sticker screens: loading,
 * converting and saving images, finding image files, sharing, store reviews and updates,
 * permissions and dialogs. Images come in through loadBitmap or loadBitmapAsync, which decode a
 * content URI (or, failing that, a file path), limit the height and apply the EXIF rotation.
 * importStoredImages instead lists the newest image files on shared storage and writes each one as
 * a WebP sticker through convertToSticker and saveCompressed. Background work runs on the AppState
 * executor, and results come back through runOnUiThreadSafe, which drops them once the activity is
 * finishing or destroyed. A result with request code 3142 reaches onActivityResult, which calls
 * the empty onPackAdded and onImportDone hooks.
 */
package app.packs;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.exifinterface.media.ExifInterface;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import bitmap.BitmapUtils;

import util.FileUtils;

import sticker.maker.cropper.CropImage;
import sticker.maker.cropper.CropImageView;
import sticker.maker.stickers.everything.App;
import sticker.maker.stickers.everything.AppState;
import sticker.maker.stickers.everything.BillingActivity;
import sticker.maker.stickers.everything.CounterPrefs;
import sticker.maker.stickers.everything.EditActivity;
import sticker.maker.stickers.everything.FilePathUtils;
import sticker.maker.stickers.everything.Callback;
import sticker.maker.stickers.everything.PremActivity;
import sticker.maker.stickers.everything.StickerPack;
import sticker.maker.stickers.everything.TextStyle;
import sticker.maker.stickers.recent.RecActivity;

import stickers.whasticker.maker.R;

public class StickerHomeActivity extends BillingActivity {
    /**
     * Media-image and notification permissions that getStoragePermissions picks on API 33 and
     * above.
     */
    @RequiresApi(api = Build.VERSION_CODES.TIRAMISU)
    public static String[] MEDIA_PERMISSIONS = new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.POST_NOTIFICATIONS};
    /**
     * Read and write external storage permissions that getStoragePermissions picks below API 33.
     */
    public static String[] LEGACY_PERMISSIONS = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Cached after the first successful review request, so later requestReview calls go straight
     * to launchReviewFlow.
     */
    private ReviewInfo reviewInfo;

    /**
     * Created lazily by getReviewManager and reused after that.
     */
    private ReviewManager reviewManager;
    protected ImageView selectImage;

    /**
     * Returns the package name itself on any failure, for example when the package is not
     * installed or the label is a CharSequence that is not a String, which makes the cast throw.
     */
    public String getAppLabel(String packageName) {
        try {
            PackageManager pm = getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            return (String) pm.getApplicationLabel(ai);
        } catch (Exception exception) {
            return packageName;
        }
    }

    public CounterPrefs newCounterPrefs() {
        return new CounterPrefs(this);
    }

    /**
     * Matches on the lower-cased name suffix alone, with no dot required, and accepts regular
     * files only.
     */
    public FileFilter webpFilter = new FileFilter() {
        @Override
        public boolean accept(File file) {
            return file.isFile() && file.getName().toLowerCase().endsWith("webp");
        }
    };
    /**
     * Accepts names ending in jpg, jpeg, png or webp. A file whose name cannot be read is skipped.
     */
    public static FileFilter imageFilter = new FileFilter() {
        @Override
        public boolean accept(File file) {
            try {
                // Lower-casing first lets names such as "PHOTO.JPG" match.
                String lower = file.getName().toLowerCase();
                return file.isFile() &&
                        (lower.endsWith("jpg") ||
                                lower.endsWith("jpeg") ||
                                lower.endsWith("png") ||
                                lower.endsWith("webp")
                        );
            } catch (Exception ex) {
                return false;
            }
        }
    };
    /**
     * Same test as imageFilter without WebP, so already-WebP files are left out.
     */
    public FileFilter jpegPngFilter = new FileFilter() {
        @Override
        public boolean accept(File file) {

            try {
                String lower = file.getName().toLowerCase();
                return file.isFile() &&
                        (lower.endsWith("jpg") ||
                                lower.endsWith("jpeg") ||
                                lower.endsWith("png")
                        );
            } catch (Exception e) {
                return false;
            }
        }
    };
    /**
     * mkdir creates only this last folder and its result is not checked, so the path is returned
     * whether or not the folder now exists.
     */
    @NonNull
    public File getStickerLibraryDir() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "sticker_library");
        dir.mkdir();
        return dir;
    }
    /**
     * Takes up to 28 of the newest images from Pictures and up to 28 from Downloads, each group
     * under its own pack name.
     */
    public void importStoredImages() {
        int MAX_FILES=28;
        importFiles(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                imageFilter, "Images", MAX_FILES);
        importFiles(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                imageFilter, "Donwloaded", MAX_FILES);
    }
    /**
     * For every listed file it asks StickerPack.createAvailable for a pack with the given name and
     * writes the sticker as i.webp in that pack's directory. i advances when convertToSticker
     * returns normally, so a file that throws gives its index to the next file: A succeeds as
     * 0.webp, B throws and 1.webp is deleted, C becomes 1.webp. An exception outside the inner
     * try, such as from listing or pack creation, ends the whole import and is only printed.
     */
    private void importFiles(File dir, FileFilter filter, String name, int maxFiles) {
        try {
            int i = 0;
            for (File path : listNewestFiles(dir, filter, maxFiles)) {
                StickerPack pack = StickerPack.createAvailable(getApplicationContext(), name);
                File file = new File(pack.getPackDirectory(getApplicationContext()), i + ".webp");
                try {
                    convertToSticker(path, file);
                    i++;
                } catch (Exception ex) {
                    // Removes the partial output so a failed conversion leaves no broken file
                    // behind.
                    file.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When the source cannot be decoded, decodeFile returns null and nothing is written, yet no
     * exception is raised, so importFiles still advances its index and leaves a gap in the file
     * numbering. Images that are already 512×512 are saved as they are. Any other size goes
     * through BitmapUtils.scaleToFit and toSquare at 512 before saving.
     */
    private void convertToSticker(File source, File target) throws IOException {
        Bitmap bitmap = decodeFile(source);
        if (bitmap != null) {
            if (bitmap.getHeight() == 512 && bitmap.getWidth() == 512) {
                saveCompressed(bitmap, target);
            } else {
                Bitmap scaledToFit = BitmapUtils.scaleToFit(bitmap, 512, 512);
                Bitmap squared = BitmapUtils.toSquare(scaledToFit, 512);
                saveCompressed(squared, target);
                // The intermediate bitmaps are recycled only after saveCompressed has finished
                // with them.
                scaledToFit.recycle();
                squared.recycle();
            }
            bitmap.recycle();
        }
    }

    /**
     * One fixed path in internal storage, so every caller shares and overwrites the same file.
     */
    public File getTempWebpFile() {
        return new File(getFilesDir(), "tmp.webp");
    }

    /**
     * Created on demand under the cache directory. After clearTempFolder deletes it, the next call
     * creates it again.
     */
    public static File getTempFolder(Context context) {
        File tempFolder = new File(context.getCacheDir(), "tmfolder");
        tempFolder.mkdir();
        return tempFolder;
    }

    public static void clearTempFolder(Context context) {
        FileUtils.deleteRecursively(getTempFolder(context));
    }

    public void startCrop(Uri uri) {
        try {
            // The name comes from the URI's hash code, so cropping the same URI again overwrites
            // the earlier output.
            Uri dest = Uri.fromFile(new File(getTempFolder(getApplicationContext()), "tmp_crop_" + uri.hashCode() + ".png"));
            // Asks for PNG output at 1100×1100 with rotation, moving and resizing enabled. Any
            // exception while starting is only printed.
            CropImage.activity(uri)
                    .setOutputCompressFormat(Bitmap.CompressFormat.PNG).setAllowRotation(true)
                    .setAllowMove(true)
                    .setAllowResize(true)
                    .setOutputUri(dest)
                    .setCropShape(CropImageView.CropShape.RECTANGLE).setRequestedSize(1100, 1100)
                    .setGuidelines(CropImageView.Guidelines.ON).start(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tries the market: scheme first and falls back to the web store page when no app handles it.
     * A failure in the fallback is not caught here.
     */
    public void openPlayStore(String packageName) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException ex) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    public void openRecentStickers() {
        RecActivity.start(this);
    }

    /**
     * Returns null, after logError, when both decoders fail or any step throws. Only the height is
     * checked: a 1000×2000 image goes through scaleToFit with a 1380 bound, while a 3000×1000
     * image is kept at full size because its height is 1000. Rotation is applied after scaling.
     */
    public Bitmap loadBitmap(Uri uri) {
        try {
            Bitmap bitmap = decodeBitmapFromUri(uri);
            if (bitmap == null) {
                // Fallback for URIs the content resolver cannot decode: the URI is resolved to a
                // file path and that file is decoded.
                bitmap = decodeFile(getFileFromUri(uri));
            }
            if (bitmap == null) {
                throw new Exception("bitmap is null " + uri.getPath());
            }
            if (bitmap.getHeight() > 1380) {
                Bitmap scaledToFit = BitmapUtils.scaleToFit(bitmap, 1380, 1380);
                // scaleToFit may hand back the same instance, and recycling it would destroy the
                // bitmap that is being kept.
                if (scaledToFit != bitmap) {
                    BitmapUtils.recycleBitmap(bitmap);
                    bitmap = scaledToFit;
                }
            }
            Bitmap orientationFix = fixOrientation(bitmap, uri);
            // fixOrientation returns its input unchanged when no rotation applies, so the source
            // is recycled only when a new rotated bitmap was made.
            if (bitmap != orientationFix) {
                BitmapUtils.recycleBitmap(bitmap);
            }
            if (orientationFix.isRecycled()) throw new Exception("readBitmap bitmap is recycled");
            return orientationFix;
        } catch (Exception ex) {
            logError(ex);
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Null when FilePathUtils gives no path (new File(null) throws and is caught), when the path
     * does not exist, or when resolution throws.
     */
    @Nullable
    public File getFileFromUri(Uri uri) {
        try {
            String path = FilePathUtils.getPath(getApplicationContext(), uri);
            File file = new File(path);
            return file.exists() ? file : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Decodes straight from the content resolver stream as ARGB_8888. It returns null if the
     * stream cannot be opened or the data is not an image.
     */
    private Bitmap decodeBitmapFromUri(Uri uri) {
        InputStream inputStream = null;
        try {
            inputStream = getContentResolver().openInputStream(uri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
            inputStream.close();
            return bitmap;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        } finally {
            // Also covers the exception path, where the explicit close above is skipped.
            closeQuietly(inputStream);
        }
    }

    private void closeQuietly(InputStream inputStream) {
        try {
            if (inputStream != null) inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null file, undecodable data, or a zero width or height all give null, never an exception.
     */
    public Bitmap decodeFile(File file) {
        if (file == null) return null;
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap bitmap = BitmapFactory.decodeStream(fileInputStream, null, options);
            if (bitmap == null) return null;
            // Marks the bitmap as possibly transparent so later WebP or PNG output can keep alpha.
            bitmap.setHasAlpha(true);
            if (bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
                throw new Exception("");
            }
            return bitmap;
        } catch (Exception ex) {
            return null;
        } finally {
            closeQuietly(fileInputStream);
        }
    }

    /**
     * Receives the result of loadBitmapAsync on the UI thread; the bitmap may be null.
     */
    public interface BitmapCallback{
        void onBitmapReady(Bitmap bitmap);
    }

    /**
     * Decodes on the AppState executor and delivers through runOnUiThreadSafe. If the activity is
     * finishing or destroyed by then, the callback is never called.
     */
    public void loadBitmapAsync(Uri uri, BitmapCallback callback){
        AppState.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap  = loadBitmap(uri);
                runOnUiThreadSafe(new Runnable() {
                    @Override
                    public void run() {
                        callback.onBitmapReady(bitmap);
                    }
                });
            }
        });
    }

    /**
     * Loads a font from the app's assets by relative path. A missing asset fails at this call, and
     * nothing here catches it.
     */
    public Typeface loadTypeface(String path) {
        return Typeface.createFromAsset(getAssets(), path);
    }

    /**
     * Writes WebP at the given quality (0–100) and rethrows any failure. The stream is closed in
     * finally either way.
     */
    public void saveWebp(Bitmap bitmap, File target, int quality) throws IOException {
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(target);
            bitmap.compress(Bitmap.CompressFormat.WEBP, quality, outputStream);
        } catch (Exception ex) {
            throw ex;
        } finally {
            if (outputStream != null) {
                outputStream.close();
            }
        }
    }

    /**
     * PNG is lossless, so Android ignores the quality argument here. Failures are printed and then
     * rethrown.
     */
    public void savePng(Bitmap bitmap, File target, int quality) throws IOException {
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(target);
            bitmap.compress(Bitmap.CompressFormat.PNG, quality, outputStream);
            outputStream.flush();
        } catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            if (outputStream != null) {
                outputStream.flush();
                outputStream.close();
            }
        }
    }

    // Lowers the WebP quality step by step until the file is at most about 91 KB.
    public void saveCompressed(Bitmap bitmap, File target) throws IOException {
        // Qualities tried are 80, 70, 60, 50, 40, 30 and 20. After the save at 20, q becomes 10
        // and the loop stops, so the file can still be over the limit. Because the size test uses
        // integer division, 91,999 bytes gives 91 and passes, while 92,000 gives 92 and tries
        // again.
        int q = 80;
        do {
            // Each attempt starts from an empty file, so target.length() measures only the latest
            // encoding.
            target.delete();
            target.createNewFile();
            saveWebp(bitmap, target, q);
            q -= 10;
        }
        while (target.length()/1000 > 91 && q > 10);
    }

    /**
     * The first call fetches ReviewInfo asynchronously and launches from launchReview. Later calls
     * reuse the cached reviewInfo and launch at once.
     */
    public void requestReview() {
        ReviewManager manager = getReviewManager();
        if (reviewInfo == null) {
            Task<ReviewInfo> request = manager.requestReviewFlow();
            request.addOnCompleteListener(task-> launchReview(manager, task));
        } else {
            Task<Void> flow = manager.launchReviewFlow(this, reviewInfo);
            flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {

                }
            });
        }
    }
    private ReviewManager getReviewManager(){
        if(reviewManager==null){
            reviewManager = ReviewManagerFactory.create(this);
        }
        return reviewManager;
    }

    /**
     * Runs when the review request finishes. A failed request is ignored and reviewInfo stays
     * null, so the next requestReview asks again.
     */
    private void launchReview(ReviewManager manager, Task<ReviewInfo> request){
        if (request.isSuccessful()) {
            reviewInfo = request.getResult();
            Task<Void> flow = manager.launchReviewFlow(this, reviewInfo);
            flow.addOnFailureListener(new ReviewFailureListener(this));
            flow.addOnCompleteListener(new ReviewCompleteListener(this));
        }
    }

    /**
     * Reads EXIF from a second stream opened on the same URI. Only rotations of 90, 180 and 270
     * are applied. Normal, undefined, flipped or transposed values, and any error while reading,
     * return the input bitmap unchanged.
     */
    public Bitmap fixOrientation(Bitmap bitmap, Uri uri) {
        InputStream stream = null;
        try {
            stream = getContentResolver().openInputStream(uri);
            ExifInterface exif = new ExifInterface(stream);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    // Rotating bitmap
                    bitmap = rotateBitmap(bitmap, 270);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    bitmap = rotateBitmap(bitmap, 180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    bitmap = rotateBitmap(bitmap, 90);
                    break;
            }
        } catch (Exception ex) {
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                }
            }
        }
        return bitmap;
    }

    /**
     * Always returns a new filtered bitmap and leaves the input alone; loadBitmap recycles the
     * input. At 90 or 270 degrees the dimensions swap, so 800×600 becomes 600×800.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                matrix, true);
    }
    public void runInBackground(Runnable runnable){
        AppState.getInstance().execute(runnable);
    }

    /**
     * The finishing and destroyed checks run on the calling thread before posting. When they fail,
     * the runnable is dropped without notice.
     */
    public void runOnUiThreadSafe(Runnable runnable){
        if(isFinishing())return;
        if (isDestroyed())return;
        runOnUiThread(runnable);
    }


    /**
     * Depth-first walk. Entries that are not files are descended into. A root that is null, not a
     * directory or unreadable gives null from listFiles and adds nothing. The filter is tested
     * only on files.
     */
    public static List<File> listFilesRecursive(File root, FileFilter filter) {
        List<File> list = new ArrayList<>();
        if (root != null && root.listFiles() != null) {
            for (File file : root.listFiles()) {
                if (file.isFile()) {
                    if (filter.accept(file)) {
                        list.add(file);
                    }
                } else {
                    list.addAll(listFilesRecursive(file, filter));
                }
            }
        }
        return list;
    }

    /**
     * Empty when the templates folder is missing. The list is fixed-size and in whatever order
     * listFiles returns.
     */
    public List<File> listTemplates() {
        File[] files = new File(getFilesDir(), "templates").listFiles();
        if (files == null) {
            return Collections.emptyList();
        } else {
            return Arrays.asList(files);
        }
    }

    public boolean isSdkAtLeast(int n) {
        return Build.VERSION.SDK_INT >= n;
    }


    /**
     * Sorted newest first by lastModified. Collections.sort is stable, so equal timestamps keep
     * the walk order. With 40 matches and max 28 the 28 newest come back; with 10 matches all 10
     * do. The result is a subList view of the sorted list.
     */
    public static List<File> listNewestFiles(File root, FileFilter filter, int max) {
        List<File> list = listFilesRecursive(root, filter);
        Collections.sort(list, new Comparator<File>() {
            @Override
            public int compare(File o1, File o2) {
                return Long.valueOf(o2.lastModified()).compareTo(o1.lastModified());
            }
        });
        return list.subList(0, Math.min(max, list.size()));
    }

    /**
     * Prints a constant marker line to standard output; the exception itself is not recorded.
     */
    public void logError(Exception e) {
        System.out.println("uswjqklku");
    }
    /**
     * Can be called from any thread because the toast is posted to the UI thread. It does nothing
     * once the activity is finishing.
     */
    public void showToast(String text) {
        if(isFinishing()) return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Toast.makeText(StickerHomeActivity.this,text, Toast.LENGTH_LONG).show();
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the store link to the com.whatsapp package only. Any failure, such as the app being
     * absent, is only printed.
     */
    public void shareAppLinkQuietly() {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.setPackage("com.whatsapp");
            intent.putExtra(Intent.EXTRA_TEXT,getString(R.string.download_stickers)
                    + " https://play.google.com/store/apps/details?id=" + getPackageName());
            startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Tries com.whatsapp first. If no activity matches, it sends the same text with no package
     * set, so the system chooses the target. A failure of that second launch is not caught.
     */
    public void shareAppLink() {
        String message = getString(R.string.download_stickers) + " https://play.google.com/store/apps/details?id=" + getPackageName();
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.setPackage("com.whatsapp");
        sendIntent.putExtra(Intent.EXTRA_TEXT, message);
        try {
            startActivity(sendIntent);
        } catch (ActivityNotFoundException e) {
            sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, message);
            sendIntent.setType("text/plain");
            startActivity(sendIntent);
        }
    }

    /**
     * Looks up R.id.select inside the given parent, or in the activity's own layout when parent is
     * null. The field is null if the view is not found.
     */
    protected void bindSelectImage(View parent) {
        selectImage = parent != null ? parent.findViewById(R.id.select) : findViewById(R.id.select);
    }

    /**
     * Called by onActivityResult on a background thread, not the UI thread.
     */
    public void onImportDone() {
    }
    /**
     * Called by onActivityResult on the UI thread, before onImportDone is scheduled.
     */
    public void onPackAdded(){}

    public void requestStoragePermissions() {
        // The answer arrives in onRequestPermissionsResult with request code 329.
        ActivityCompat.requestPermissions(this, StickerHomeActivity.getStoragePermissions(), 329);
    }

    public static String[] getStoragePermissions() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? MEDIA_PERMISSIONS : LEGACY_PERMISSIONS;
    }
    /**
     * Only the success path is handled; a failed update-info query is ignored.
     */
    public void checkForUpdate(){
        final AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(this.getApplicationContext());

        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
        appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> startFlexibleUpdate(appUpdateManager, appUpdateInfo));
    }

    /**
     * Starts a flexible update with request code 9782 only when an update is available. Errors
     * starting the flow are printed.
     */
    private void startFlexibleUpdate(AppUpdateManager manager, AppUpdateInfo info){
        if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
            try {
                manager.startUpdateFlowForResult(info, AppUpdateType.FLEXIBLE, this, 9782);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Copies the raw bytes from the URI into one fixed file in internal storage and replaces any
     * earlier copy. Nothing is decoded, so any content type is kept as it is. The copy stops when
     * read returns -1 at the end of the stream. Both streams are closed by try-with-resources.
     */
    public String saveKeyboardBitmap(Uri uri) throws IOException {
        File file = new File(getFilesDir(), "keyboard_bitmap");
        file.delete();
        file.createNewFile();
        try(FileOutputStream outputStream = new FileOutputStream(file);
            InputStream inputStream = getContentResolver().openInputStream(uri)){
            byte[] buffer = new byte[1024];
            int length;
            while ((length = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }
        }
        return file.getAbsolutePath();
    }

    public void openStickerPack(StickerPack stickerPack) {
        EditActivity.start(this, stickerPack);
    }

    /**
     * Does nothing until AppState has product details. The style goes to PremActivity under the
     * "text" extra.
     */
    public void openPremiumForText(TextStyle style) {
        if(AppState.getInstance().getProductDetails()==null){
            return;
        }
        Intent intent = new Intent(this, PremActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("text", style);
        startActivity(intent);
    }

    public void openPremiumForFile(File file) {
        Intent intent = new Intent(this, PremActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // File is Serializable, so it travels as a serializable extra under "file".
        intent.putExtra("file", file);
        startActivity(intent);
    }

    /**
     * Assumes the manifest's Application class is App; otherwise the cast throws.
     */
    public App getAppInstance() {
        return (App) getApplication();
    }

    /**
     * Collects the package of every activity that handles the sticker-pack enable action. It
     * returns an empty list if the query throws.
     */
    protected List<String> getStickerApps(String name) {
        try {
            List<String> packageNames = new ArrayList<>();
            Intent intent = new Intent();
            intent.setAction("com.whatsapp.intent.action.ENABLE_STICKER_PACK");

            List<ResolveInfo> activities = getPackageManager().queryIntentActivities(intent, 0);
            if (activities != null) {
                for (ResolveInfo ri : activities) {
                    packageNames.add(ri.activityInfo.packageName);

                }
            }
            return packageNames;
        } catch (Exception e) {
            return Collections.emptyList();
        }
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        // With nothing focused, an unattached View is used. Its window token is null, so the call
        // has no window to act on.
        if (view == null) view = new View(this);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onBillingConnected() {

    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPurchasesUpdated(int responseCode, @Nullable List<Purchase> purchases) {

    }

    @Override
    public void onPurchaseAcknowledged(BillingResult br) {

    }

    /**
     * Safe to call from a background thread because the dialog is built on the UI thread. The OK
     * button closes the dialog through AlertDialog's default dismiss.
     */
    public void showErrorDialog(String error) {
        if(isFinishing())return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(StickerHomeActivity.this)
                        .setMessage(error).setCancelable(true)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .show();
            }
        });
    }

    /**
     * Unlike showErrorDialog, it builds and shows the dialog on the calling thread, so it must be
     * called on the UI thread. Confirming deletes the pack directory, shows a toast and then runs
     * the callback on the UI thread.
     */
    public void confirmRemovePack(StickerPack pack, Callback callback) {
        if(isFinishing())return;
        AlertDialog.Builder ad = new AlertDialog.Builder(this);
        ad.setTitle(getString(R.string.remove));
        ad.setIcon(R.drawable.ic_delete_forever);
        ad.setMessage(getString(R.string.remove) + " stickerpack?");
        ad.setPositiveButton(getString(R.string.remove), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                pack.deletePackDirectory(StickerHomeActivity.this);
                showToast("Removed");
                callback.run();
            }
        });
        ad.setNegativeButton(getString(android.R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        ad.create().show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request code 3142 with RESULT_OK and non-null data counts as an added pack. Every
        // other result is left to the superclass call above.
        if(requestCode == 3142){
            if (resultCode ==Activity.RESULT_OK) {
                if(intent==null) return;
                onPackAdded();
                runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        onImportDone();
                    }
                });
            }
        }
    }
}
