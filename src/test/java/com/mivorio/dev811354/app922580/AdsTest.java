/*
 * Robolectric tests of the interstitial flow. A scripted Interstitial subclass logs each show
 * attempt and each callback, which shows when showAd runs the callback for each AdState. Other
 * tests check that ActivityStarter holds a screen start until the ad is dismissed, and drive the
 * audio receiver registered by MivorioApplication with local broadcasts.
 */
package com.mivorio.dev811354.app922580;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
  /** An ad that shows (or fails to) when asked, and logs the attempt. */
  static class Interstitial extends InterstitialHelperBase {
    /**
     * Records the order of events: "attempt" comes from tryShowAd, and "callback" from the
     * completion passed to showAd.
     */
    final List<String> log = new ArrayList<>();
    final int state;
    /**
     * Both tryShowAd and showAdFor return this scripted result.
     */
    final boolean shows;

    Interstitial(int state, boolean shows) {
      this.state = state;
      this.shows = shows;
    }

    Interstitial show() {
      showAd(() -> log.add("callback"));
      return this;
    }

    @Override protected boolean tryShowAd() { log.add("attempt"); return shows; }
    @Override protected int getState() { return state; }
    @Override protected boolean showAdFor(Activity activity) { return shows; }
    @Override protected boolean isReady() { return true; }
    @Override protected boolean canShowAd() { return true; }
    @Override protected void loadAd() { }
  }

  /** A screen that shows ads. */
  public static class AdDashboard extends Dashboard {
    @Override
    protected boolean isAdShown() {
      return true;
    }
  }

  @Test
  public void showAdRunsTheCallbackOnceWhenItsStateSays() {
    // BEFORE_SHOW runs the callback ahead of the attempt, and AFTER_SHOW runs it after. ON_DISMISS
    // runs it at once when the ad fails to show.
    assertEquals(List.of("callback", "attempt"), new Interstitial(AdState.BEFORE_SHOW, true).show().log);
    assertEquals(List.of("attempt", "callback"), new Interstitial(AdState.AFTER_SHOW, true).show().log);
    assertEquals(List.of("attempt", "callback"), new Interstitial(AdState.ON_DISMISS, false).show().log);

    Interstitial onDismiss = new Interstitial(AdState.ON_DISMISS, true).show();
    // Under ON_DISMISS, a failure after the ad has shown does not run the callback. The first
    // dismissal runs it, and a second dismissal adds nothing.
    onDismiss.onAdFailed();
    assertEquals(List.of("attempt"), onDismiss.log);
    onDismiss.onAdDismissed();
    onDismiss.onAdDismissed();
    assertEquals(List.of("attempt", "callback"), onDismiss.log);

    Interstitial onAnyClose = new Interstitial(AdState.ON_ANY_CLOSE, true).show();
    // ON_ANY_CLOSE runs the callback on a failure as well.
    onAnyClose.onAdFailed();
    assertEquals(List.of("attempt", "callback"), onAnyClose.log);
  }

  @Test
  public void activityStarterWaitsForTheAdOfAScreenThatShowsAds() {
    // The helper is static and shared, so the test swaps in its own and restores the app's helper
    // in finally for later tests.
    InterstitialHelperBase appHelper = ActivityStarter.interstitialHelper;
    Interstitial ad = new Interstitial(AdState.ON_DISMISS, true);
    ActivityStarter.interstitialHelper = ad;
    try {
      AdDashboard dashboard = Robolectric.buildActivity(AdDashboard.class).setup().get();
      ActivityStarter.start(dashboard, new Intent(dashboard, Gallery192859.class));
      // Nothing starts until onAdDismissed runs the held start.
      assertNull(shadowOf(dashboard).getNextStartedActivity());
      ad.onAdDismissed();
      Screens.nextStarted(dashboard, Gallery192859.class);
    } finally {
      ActivityStarter.interstitialHelper = appHelper;
    }
  }

  @Test
  public void audioReceiverStopsWaitingOnAPausedState() {
    LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
    // waitingForAudio is static. A Playing state leaves it set, and Paused clears it. The empty
    // action and empty extra key match the receiver registered in MivorioApplication.
    InterstitialHelperBase.waitingForAudio = true;
    broadcasts.sendBroadcastSync(new Intent("").putExtra("", AudioPlayback.State.Playing.name()));
    assertTrue(InterstitialHelperBase.waitingForAudio);
    broadcasts.sendBroadcastSync(new Intent("").putExtra("", AudioPlayback.State.Paused.name()));
    assertFalse(InterstitialHelperBase.waitingForAudio);
  }
}
