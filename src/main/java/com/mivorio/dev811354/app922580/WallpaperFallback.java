package com.mivorio.dev811354.app922580;

import android.app.Activity;
import android.content.Intent;

/**
 * The system wallpaper picker, used when no app takes the "set as" chooser.
 */
public final class WallpaperFallback {
  private WallpaperFallback() {
  }

  /**
   * Configuration: whether the chooser is used even where the wallpaper could be set directly.
   */
  public static boolean forceChooser() {
    return false;
  }

  public static boolean isAvailable() {
    return new Intent(Intent.ACTION_SET_WALLPAPER).resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
  }

  public static void launch(Activity activity) {
    activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
  }
}
