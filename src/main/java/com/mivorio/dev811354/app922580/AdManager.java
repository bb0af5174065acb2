package com.mivorio.dev811354.app922580;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.LruCache;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * The photo loader: decodes asset photos through Glide and keeps the latest ones in memory.
 */
public final class AdManager {
  private static AdManager instance;

  private final Context context;
  private final LruCache<String, BitmapDrawable> cache = new LruCache<>(16);

  private AdManager(Context context) {
    this.context = context;
  }

  public static synchronized AdManager getInstance(Context context) {
    if (instance == null)
      instance = new AdManager(context.getApplicationContext());
    return instance;
  }

  /**
   * Returns the cached drawable at once. Otherwise it returns null and starts the decode; the
   * listener gets the drawable on the main thread once it is cached.
   */
  public BitmapDrawable loadBitmap(final String assetPath, final ThumbnailLoadListener listener) {
    BitmapDrawable cached = cache.get(assetPath);
    if (cached != null)
      return cached;

    Glide.with(context).load(Uri.parse("file:///android_asset/" + assetPath)).asBitmap().into(new SimpleTarget<Bitmap>() {
      @Override
      public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        cache.put(assetPath, drawable);
        listener.onBitmapLoaded(drawable);
      }
    });
    return null;
  }
}
