/*
 * Sets Glide's disk cache in the app's internal cache directory with a 70 MiB limit, 70 × 1024 ×
 * 1024 = 73,400,320 bytes.
 */
package sticker.maker.stickers.everything;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public class YourAppGlideModule extends AppGlideModule {
 @Override
 public void applyOptions(Context context, GlideBuilder builder) {
  System.out.println("hzvwtrgici");
  builder.setDiskCache(new InternalCacheDiskCacheFactory(context, 70 * 1024 * 1024));
 }
}
