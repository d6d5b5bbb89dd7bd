/*
 * Removes image backgrounds, first through a remote service and then on the device.
 * removeBackgroundAsync runs on AppState's executor, where fetchWithRetry calls fetchMatte up to
 * twice. fetchMatte first checks a cache file named by a hash of the compressed image, then posts
 * the image as multipart form data. If no usable result comes back, the on-device model runs only
 * when ML Kit finds a face, and the callback gets onSuccess or onFailure(true). getInstance keeps
 * one shared instance bound to the first context passed.
 */
package removebg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.face.Face;
import com.google.mlkit.vision.face.FaceDetection;
import com.google.mlkit.vision.face.FaceDetector;
import com.google.mlkit.vision.face.FaceDetectorOptions;

import imaging.BitmapResizer;
import imaging.HolderConfigFactory;
import imaging.ImageFactories;
import imaging.ResizeQuality;

import holder.HolderConfigB;
import holder.HolderResult;
import holder.ImageHolderB;
import holder.ColorMode;

import bitmap.BitmapUtils;

import util.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import sticker.maker.stickers.everything.AppState;

public class BackgroundRemover {
    private static BackgroundRemover instance;
    private FaceDetectorOptions options;

    private Context context;

    public BackgroundRemover(Context context) {
        this.context = context;
        // Fast mode with all landmarks; only whether any face exists is used below.
        this.options = new FaceDetectorOptions.Builder().setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_FAST)
                .setLandmarkMode(FaceDetectorOptions.LANDMARK_MODE_ALL).build();
    }

    public static BackgroundRemover getInstance(Context context) {
        System.out.println("ntetn");
        if (instance == null) {
            instance = new BackgroundRemover(context);
        }
        return instance;
    }

    /**
     * Blocks the calling thread until ML Kit finishes, so it must not run on the main thread. Any
     * error counts as no face. A new detector is created on each call and closed in finally.
     */
    private Boolean detectFace(Bitmap image) {
        boolean faceExists = false;
        FaceDetector faceDetector = null;
        try {
            // Create InputImage from bitmap
            InputImage inputImage = InputImage.fromBitmap(image, 0);

            // Initialize FaceDetector with the configured options
            faceDetector = FaceDetection.getClient(options);

            // Asynchronously process the image
            Task<List<Face>> result = faceDetector.process(inputImage);

            Tasks.await(result);

            // Check detected faces
            if (result.getResult() != null && result.getResult().size() > 0) {
                faceExists = true;
            }

        } catch (Exception e) {
        } finally {
            if (faceDetector != null) {
                faceDetector.close();
            }
        }
        return faceExists;
    }


    /**
     * Compresses to WEBP at quality 62 and uses the hash of those bytes as the cache name, so a
     * repeat of the same image skips the network. Returns the cached bitmap, the service's bitmap
     * on status 200, or null for any other status or a mostly transparent reply. Network and save
     * errors propagate to the caller.
     */
    private Bitmap fetchMatte(Bitmap image) throws IOException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.WEBP, 62, bos);
        byte[] imageBytes = bos.toByteArray();
        int hashCode = Arrays.hashCode(imageBytes);
        // Arrays.hashCode can be negative, which gives names such as "-42.webp".
        File file = new File(getCacheDir(context), hashCode + ".webp");
        Bitmap result = BitmapUtils.decodeFile(file);
        if (result != null) {
            return result;
        }

        // A new client is built on each call, with 12 s connect and read timeouts and a 10 s write
        // timeout.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(12, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(12, TimeUnit.SECONDS).build();



        Request request = new Request.Builder().url("https://imageservice.example/predict").post(new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("image", "image.webp", RequestBody.create(imageBytes, MediaType.get("image/webp"))).build()).build();



        try (Response response = okHttpClient.newCall(request).execute()) {
            Bitmap bitmap = null;
            if (response.code() == 200) {
                // decodeStream may return null. isMostlyTransparent(null) returns true, so an
                // undecodable body ends in a null result.
                bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                if (BitmapUtils.isMostlyTransparent(bitmap)) {
                    BitmapUtils.recycleBitmap(bitmap);
                    return null;
                }
                // The result is stored under the hash name, so the next call with the same image
                // reads it back through decodeFile.
                BitmapUtils.saveWebp(bitmap, file, Bitmap.CompressFormat.WEBP);
                result = bitmap;
            }
        }
        return result;
    }

    /**
     * On any exception it waits 3 s and tries once more, and a second failure propagates. A null
     * result (a non-200 status or a mostly transparent matte) is returned without a retry.
     */
    private Bitmap fetchWithRetry(Bitmap image) throws IOException, InterruptedException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException {
        try {
            return fetchMatte(image);
        } catch (Exception e) {
            e.printStackTrace();
            Thread.sleep(3000L);
            return fetchMatte(image);
        }
    }

    public File getCacheDir(Context context) {
        return FileUtils.getOrCreateDir(context, "rmbg_cache", 22);
    }
    /**
     * Returns at once. The callback runs on whatever thread AppState.execute uses, not necessarily
     * the main thread.
     */
    public void removeBackgroundAsync(final Bitmap image, final RemovalCallback callback) {
        AppState.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Bitmap output = null;

                try {
                    output = fetchWithRetry(image);
                    if (output == null) {
                        // No usable matte (an error status or a mostly transparent one): try on device.
                        throw new IOException("no matte from the service");
                    }
                    callback.onSuccess(output);
                } catch (Exception e) {
                    // The face check gates the on-device model, so an image without a detected
                    // face ends in onFailure(true) once the service path has failed.
                    if (detectFace(image)) {
                        output = removeBackground(image, false);
                    }
                    if (output != null) {
                        callback.onSuccess(output);
                    } else {
                        callback.onFailure(true);
                    }
                }
            }
        });

    }

    //on device



    public Bitmap removeBackground(Bitmap image, boolean strictMode) {
        Bitmap outputImage = null;

        // Returns null when the holder or its result is missing, on any exception, or when the
        // masked image is mostly transparent; strictMode is passed straight to applyMask.
        try {
            HolderConfigB config = HolderConfigFactory.create(ResizeQuality.ACCURATE);
            ImageHolderB holder = ImageFactories.holderFactory.create(config);

            if (holder == null) {
                return null;
            }

            BitmapResizer resizer = BitmapResizer.fromBitmap(image);
            HolderResult holderResult = holder.process(resizer);

            if (holderResult == null) {
                return null;
            }

            Bitmap rawOutput = holderResult.toBitmap(ColorMode.SOLID, 255, 0.5f, 0.5f, -1, 1.0f);


            // The mask is applied through the same resizer built from the source, so it is matched
            // to that image.
            outputImage = resizer.applyMask(rawOutput, strictMode);

            // Uses the same 1/30 rule as the service path, so remote and on-device results pass
            // the same test.
            if (outputImage == null || BitmapUtils.isMostlyTransparent(outputImage)) {
                return null;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return outputImage;
    }

}
