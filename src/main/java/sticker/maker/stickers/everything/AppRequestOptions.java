/*
 * Narrows the return type of Glide's RequestOptions builder methods so that chained calls keep the
 * AppRequestOptions type. Each override hands its arguments to the parent implementation and casts
 * what comes back. No option state is held here; every setting lives in the parent class.
 */
package sticker.maker.stickers.everything;

import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Being final, no subclass can exist, so every cast below targets exactly this runtime class.
 */
public final class AppRequestOptions extends RequestOptions { // !Note this is the final class
 @Override
 @CheckResult
 @NonNull
 public AppRequestOptions sizeMultiplier(@FloatRange float sizeMultiplier) {
  // The cast relies on the parent returning either this instance or a copy made by clone, both of
  // which keep this class; a result of any other class would throw ClassCastException.
  return (AppRequestOptions) super.sizeMultiplier(sizeMultiplier);
 }

 @Override
 @CheckResult
 @NonNull
 public AppRequestOptions skipMemoryCache(boolean skipMemoryCache) {
  return (AppRequestOptions) super.skipMemoryCache(skipMemoryCache);
 }

 @Override
 @CheckResult
 @NonNull
 public AppRequestOptions transform(@NonNull Transformation<Bitmap> transformation) {
  return (AppRequestOptions) super.transform(transformation);
 }

 @Override
 @CheckResult
 @NonNull
 public AppRequestOptions useAnimationPool(boolean flag) {
  return (AppRequestOptions) super.useAnimationPool(flag);
 }

 @Override
 @CheckResult
 @NonNull
 public AppRequestOptions apply(@NonNull BaseRequestOptions<?> options) {
  return (AppRequestOptions) super.apply(options);
 }

 @Override
 @NonNull
 public AppRequestOptions autoClone() {
  // After this, setters on a locked instance act on a copy instead of failing.
  return (AppRequestOptions) super.autoClone();
 }

 @Override
 @CheckResult
 public AppRequestOptions clone() {
  // Unlike the other overrides this one is not marked NonNull; the copy starts from this object's
  // current settings.
  return (AppRequestOptions) super.clone();
 }

 @Override
 @CheckResult
 @NonNull
 public AppRequestOptions decode(@NonNull Class<?> decodeClass) {
  // The decode class is the resource type the request must produce.
  return (AppRequestOptions) super.decode(decodeClass);
 }

 @Override
 @CheckResult
 @NonNull
 public AppRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy diskCacheStrategy) {
  return (AppRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
 }

 @Override
 @CheckResult
 @NonNull
 public AppRequestOptions downsample(@NonNull DownsampleStrategy downsampleStrategy) {
  return (AppRequestOptions) super.downsample(downsampleStrategy);
 }

 @Override
 @NonNull
 public AppRequestOptions lock() {
  // Once locked, the parent rejects further changes to this instance unless autoClone was applied.
  return (AppRequestOptions) super.lock();
 }

 @Override
 @CheckResult
 @NonNull
 public AppRequestOptions optionalCenterCrop() {
  return (AppRequestOptions) super.optionalCenterCrop();
 }

 @Override
 @CheckResult
 @NonNull
 public AppRequestOptions optionalCenterInside() {
  return (AppRequestOptions) super.optionalCenterInside();
 }

 @Override
 @CheckResult
 @NonNull
 public AppRequestOptions optionalFitCenter() {
  return (AppRequestOptions) super.optionalFitCenter();
 }

 @Override
 @CheckResult
 @NonNull
 public AppRequestOptions override(int overrideWidth, int overrideHeight) {
  // Sets the target width and height for the loaded resource.
  return (AppRequestOptions) super.override(overrideWidth, overrideHeight);
 }

 @Override
 @CheckResult
 @NonNull
 public AppRequestOptions priority(@NonNull Priority priority) {
  return (AppRequestOptions) super.priority(priority);
 }

 @Override
 @CheckResult
 @NonNull
 public <Y> AppRequestOptions set(@NonNull Option<Y> option, @NonNull Y value) {
  // The type parameter ties the value's type to the option's type at compile time.
  return (AppRequestOptions) super.set(option, value);
 }

 @Override
 @CheckResult
 @NonNull
 public AppRequestOptions signature(@NonNull Key key) {
  // The key becomes part of the cache identity, so changing it makes Glide treat the load as new.
  return (AppRequestOptions) super.signature(key);
 }
}
