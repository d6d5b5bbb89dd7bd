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
 * Each override only casts the superclass result, so chained calls keep the AppRequestOptions type
 * instead of falling back to RequestOptions. Any new option method added here must follow the same
 * cast-and-return pattern. No override changes behavior.
 */
public final class AppRequestOptions extends RequestOptions { // !Note this is the final class
 @Override
 @CheckResult
 @NonNull
 public AppRequestOptions c0(@FloatRange float sizeMultiplier) {
  return (AppRequestOptions) super.c0(sizeMultiplier);
 }

 @Override
 @CheckResult
 @NonNull
 public AppRequestOptions d0(boolean skipMemoryCache) {
  return (AppRequestOptions) super.d0(skipMemoryCache);
 }

 @Override
 @CheckResult
 @NonNull
 public AppRequestOptions e0(@NonNull Transformation<Bitmap> transformation) {
  return (AppRequestOptions) super.e0(transformation);
 }

 @Override
 @CheckResult
 @NonNull
 public AppRequestOptions i0(boolean isTransformationRequired) {
  return (AppRequestOptions) super.i0(isTransformationRequired);
 }

 @Override
 @CheckResult
 @NonNull
 public AppRequestOptions b(@NonNull BaseRequestOptions<?> o) {
  return (AppRequestOptions) super.b(o);
 }

 @Override
 @NonNull
 public AppRequestOptions e() {
  return (AppRequestOptions) super.e();
 }

 @Override
 @CheckResult
 public AppRequestOptions clone() {
  return (AppRequestOptions) super.clone();
 }

 @Override
 @CheckResult
 @NonNull
 public AppRequestOptions g(@NonNull Class<?> decodeClass) {
  return (AppRequestOptions) super.g(decodeClass);
 }

 @Override
 @CheckResult
 @NonNull
 public AppRequestOptions i(@NonNull DiskCacheStrategy diskCacheStrategy) {
  return (AppRequestOptions) super.i(diskCacheStrategy);
 }

 @Override
 @CheckResult
 @NonNull
 public AppRequestOptions j(@NonNull DownsampleStrategy downsampleStrategy) {
  return (AppRequestOptions) super.j(downsampleStrategy);
 }

 @Override
 @NonNull
 public AppRequestOptions O() {
  return (AppRequestOptions) super.O();
 }

 @Override
 @CheckResult
 @NonNull
 public AppRequestOptions P() {
  return (AppRequestOptions) super.P();
 }

 @Override
 @CheckResult
 @NonNull
 public AppRequestOptions Q() {
  return (AppRequestOptions) super.Q();
 }

 @Override
 @CheckResult
 @NonNull
 public AppRequestOptions R() {
  return (AppRequestOptions) super.R();
 }

 @Override
 @CheckResult
 @NonNull
 public AppRequestOptions V(int overrideWidth, int overrideHeight) {
  return (AppRequestOptions) super.V(overrideWidth, overrideHeight);
 }

 @Override
 @CheckResult
 @NonNull
 public AppRequestOptions W(@NonNull Priority priority) {
  return (AppRequestOptions) super.W(priority);
 }

 @Override
 @CheckResult
 @NonNull
 public <Y> AppRequestOptions a0(@NonNull Option<Y> option, @NonNull Y value) {
  return (AppRequestOptions) super.a0(option, value);
 }

 @Override
 @CheckResult
 @NonNull
 public AppRequestOptions b0(@NonNull Key key) {
  return (AppRequestOptions) super.b0(key);
 }
}
