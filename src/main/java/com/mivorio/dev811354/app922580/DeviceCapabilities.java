package com.mivorio.dev811354.app922580;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public final class DeviceCapabilities {
  private DeviceCapabilities() {
  }

  /**
   * True when the device reports that wallpapers are not supported (API 23+) or that this user
   * may not set one (API 24+).
   */
  public static boolean isWallpaperUnsupported() {
    WallpaperManager wallpaperManager = WallpaperManager.getInstance(MivorioApplication.getInstance());
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !wallpaperManager.isWallpaperSupported())
      return true;
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !wallpaperManager.isSetWallpaperAllowed();
  }

  /**
   * A chooser over a plain-text message with the app's name and its store link.
   */
  public static Intent createShareIntent(Context context) {
    Intent shareIntent = new Intent(Intent.ACTION_SEND);
    shareIntent.setType("text/plain");
    shareIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name)
        + " https://play.google.com/store/apps/details?id=" + context.getPackageName());
    return Intent.createChooser(shareIntent, context.getString(R.string.share_using));
  }
}
