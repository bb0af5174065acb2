package com.mivorio.dev811354.app922580;

import android.app.Application;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * The app's Application: keeps its one instance and sets up the interstitial helpers' shared
 * state, with the audio receiver registered for local broadcasts.
 */
public class MivorioApplication extends Application {
  private static MivorioApplication instance;

  public static MivorioApplication getInstance() {
    return instance;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    instance = this;

    InterstitialHelperBase.appContext = this;
    InterstitialHelperBase.localBroadcastManager = LocalBroadcastManager.getInstance(this);
    InterstitialHelperBase.audioReceiver = new InterstitialHelperBase.AudioServiceReceiver();
    // The receiver checks the empty action, so it is registered for that action.
    InterstitialHelperBase.localBroadcastManager.registerReceiver(InterstitialHelperBase.audioReceiver, new IntentFilter(""));
  }
}
