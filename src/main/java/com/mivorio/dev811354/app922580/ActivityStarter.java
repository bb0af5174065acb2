package com.mivorio.dev811354.app922580;

import android.content.Context;
import android.content.Intent;

/**
 * Starts a screen, through the interstitial helper when the calling screen shows ads.
 */
public final class ActivityStarter {
  /**
   * The app's one interstitial helper.
   */
  static InterstitialHelperBase interstitialHelper = new InterstitialHelper();

  private ActivityStarter() {
  }

  public static void start(final Context context, final Intent intent) {
    if (context instanceof MivorioActivity && ((MivorioActivity) context).isAdShown())
      interstitialHelper.showAd(() -> context.startActivity(intent));
    else
      context.startActivity(intent);
  }
}
