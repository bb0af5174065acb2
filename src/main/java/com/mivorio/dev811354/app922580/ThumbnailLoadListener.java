package com.mivorio.dev811354.app922580;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Shows a loaded photo on its view unless the view has since been bound to another path.
 */
public class ThumbnailLoadListener {
  private final ImageView imageView;
  private final String path;

  public ThumbnailLoadListener(ImageView imageView, String path) {
    this.imageView = imageView;
    this.path = path;
  }

  public void onBitmapLoaded(BitmapDrawable drawable) {
    if (path.equals(imageView.getTag())) {
      imageView.setImageDrawable(drawable);
      imageView.setTag(null);
    }
  }
}
