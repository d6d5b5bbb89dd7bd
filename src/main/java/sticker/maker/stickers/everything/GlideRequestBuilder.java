/*
 * Subclasses Glide's RequestBuilder so that each chained option call returns this subtype instead
 * of the base type, and callers keep the app's builder type while chaining. Every override only
 * calls the base method and casts its result; none adds or changes an option. Instances come from
 * GlideRequestManager.as, which passes its Glide, itself and its Context to the package-private
 * constructor.
 */
package sticker.maker.stickers.everything;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;
import java.net.URL;

public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType>{
    /**
     * Package-private, so only classes in this package can create these builders. The arguments
     * pass unchanged to RequestBuilder.
     */
    GlideRequestBuilder(@NonNull Glide glide,
                        @NonNull RequestManager requestManager,
                        @NonNull Class<TranscodeType> transcodeClass,
                        @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }
    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> listener(
            @Nullable RequestListener<TranscodeType> listener) {
        // The cast relies on the base method returning this same builder. If a base method
        // returned a builder of another class, the cast would throw ClassCastException.
        return (GlideRequestBuilder<TranscodeType>) super.listener(listener);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> apply(@NonNull BaseRequestOptions<?> options) {
        return (GlideRequestBuilder<TranscodeType>) super.apply(options);
    }

    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> clone() {
        // Object.clone keeps the runtime class, so the copy is still a GlideRequestBuilder and the
        // cast holds.
        return (GlideRequestBuilder<TranscodeType>) super.clone();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> decode(@NonNull Class<?> resourceClass) {
        // Sets the class the resource is decoded into, which can differ from the TranscodeType the
        // request finally delivers.
        return (GlideRequestBuilder<TranscodeType>) super.decode(resourceClass);
    }


    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> diskCacheStrategy(
            @NonNull DiskCacheStrategy strategy) {
        return (GlideRequestBuilder<TranscodeType>) super.diskCacheStrategy(strategy);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> downsample(@NonNull DownsampleStrategy strategy) {
        return (GlideRequestBuilder<TranscodeType>) super.downsample(strategy);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> load(@Nullable Uri uri) {
        // The load overloads only set the model. Nothing is fetched until the builder is passed to
        // into or submit.
        return (GlideRequestBuilder<TranscodeType>) super.load(uri);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> load(@Nullable File file) {
        return (GlideRequestBuilder<TranscodeType>) super.load(file);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> load(@Nullable Object model) {
        return (GlideRequestBuilder<TranscodeType>) super.load(model);
    }


    @CheckResult
    @Deprecated
    @Override
    public GlideRequestBuilder<TranscodeType> load(@Nullable URL url) {
        // Marked deprecated like the base method, and still returns this subtype for chaining.
        return (GlideRequestBuilder<TranscodeType>) super.load(url);
    }

    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> lock() {
        // Unlike the other overrides it has no CheckResult, so ignoring its returned builder draws
        // no lint warning.
        return (GlideRequestBuilder<TranscodeType>) super.lock();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> optionalCenterCrop() {
        return (GlideRequestBuilder<TranscodeType>) super.optionalCenterCrop();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> optionalCenterInside() {
        return (GlideRequestBuilder<TranscodeType>) super.optionalCenterInside();
    }


    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> optionalFitCenter() {
        return (GlideRequestBuilder<TranscodeType>) super.optionalFitCenter();
    }


    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> override(int value) {
        // Uses the single value for both width and height, so override(200) asks for the same size
        // as override(200, 200).
        return (GlideRequestBuilder<TranscodeType>) super.override(value);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> override(int width, int height) {
        return (GlideRequestBuilder<TranscodeType>) super.override(width, height);
    }


    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> priority(@NonNull Priority priority) {
        return (GlideRequestBuilder<TranscodeType>) super.priority(priority);
    }


    @NonNull
    @CheckResult
    @Override
    public <Y> GlideRequestBuilder<TranscodeType> set(
            @NonNull Option<Y> option, @NonNull Y value) {
        // The shared type parameter ties the value to the Option's type, so a mismatched value
        // fails to compile.
        return (GlideRequestBuilder<TranscodeType>) super.set(option, value);
    }


    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> signature(@NonNull Key signature) {
        return (GlideRequestBuilder<TranscodeType>) super.signature(signature);
    }


    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> sizeMultiplier(@FloatRange float sizeMultiplier) {
        // Glide rejects a multiplier outside 0 to 1.
        return (GlideRequestBuilder<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> skipMemoryCache(boolean enabled) {
        // Passing true skips only the memory cache for this request. Disk caching is set
        // separately through diskCacheStrategy.
        return (GlideRequestBuilder<TranscodeType>) super.skipMemoryCache(enabled);
    }


    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> transform(@NonNull Transformation<Bitmap> transformation) {
        // Accepts only Bitmap transformations.
        return (GlideRequestBuilder<TranscodeType>) super.transform(transformation);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> useAnimationPool(boolean enabled) {
        return (GlideRequestBuilder<TranscodeType>) super.useAnimationPool(enabled);
    }
}
