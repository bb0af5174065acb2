package com.mivorio.dev811354.app922580;

import android.app.Activity;

/**
 * Stand-in for the ad network's interstitial helper (stubs/): no network, so no ad ever loads
 * and every attempt to show one fails; showAd then runs its callback at once.
 */
public class InterstitialHelper extends InterstitialHelperBase {
  @Override
  protected boolean showAdFor(Activity activity) {
    return false;
  }

  @Override
  protected boolean tryShowAd() {
    return false;
  }

  @Override
  protected boolean isReady() {
    return false;
  }

  @Override
  protected boolean canShowAd() {
    return false;
  }

  @Override
  protected int getState() {
    return AdState.AFTER_SHOW;
  }

  @Override
  protected void loadAd() {
  }
}
