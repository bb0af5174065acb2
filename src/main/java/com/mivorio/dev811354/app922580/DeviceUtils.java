package com.mivorio.dev811354.app922580;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

public final class DeviceUtils {
  private DeviceUtils() {
  }

  public static int getScreenWidth(Context context) {
    return context.getResources().getDisplayMetrics().widthPixels;
  }

  /**
   * True when the window can be narrower than the screen: an activity in multi-window mode
   * (API 24+).
   */
  public static boolean canAdjustColumns(Context context) {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && context instanceof Activity && ((Activity) context).isInMultiWindowMode();
  }
}
