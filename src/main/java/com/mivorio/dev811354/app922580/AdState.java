package com.mivorio.dev811354.app922580;

/**
 * When an interstitial's completion callback runs relative to the ad.
 */
public final class AdState {
  public static final int BEFORE_SHOW = 0;
  public static final int AFTER_SHOW = 1;
  public static final int ON_DISMISS = 2;
  public static final int ON_ANY_CLOSE = 3;

  private AdState() {
  }
}
