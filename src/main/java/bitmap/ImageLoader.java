/*
 * Loads an image into an ImageView with Glide, choosing the source by the string's prefix: a
 * network URL for "http", a parsed URI for "file", otherwise a plain file path. Disk caching is
 * off on every branch. Any exception, such as a malformed URL or a null string, is logged rather
 * than thrown.
 */
package bitmap;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.net.URL;

public class ImageLoader {
    public static void loadImage(Context context, ImageView imageView, String imageUrl)
    {   System.out.println("leyjmowibly");

        try {
            // The "http" prefix also matches https addresses.
            if (imageUrl.startsWith("http")) {
                URL url = new URL(imageUrl);
                Glide.with(context)
                        .load(url)       // Assuming imageUrl is a network URL
                        .diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
            } else if (imageUrl.startsWith("file")) {
                // The suffix check is case-sensitive, so a name ending in "GIF" takes the static
                // branch.
                if (imageUrl.endsWith("gif")) {
                    Glide.with(context)
                            .asGif()
                            .load(Uri.parse(imageUrl))
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(imageView);
                } else {
                    Glide.with(context)
                            .load(Uri.parse(imageUrl)) // Load image from URI if it starts with "file"
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(imageView);
                }
            } else {
                Glide.with(context)
                        .load(new File(imageUrl)) // Load image from file path if it's neither http nor file URI
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(imageView);
            }

        }catch (Exception e)
        {
            Log.e("ImageLoader", "Cannot load " + imageUrl, e);
        }

    }
}
