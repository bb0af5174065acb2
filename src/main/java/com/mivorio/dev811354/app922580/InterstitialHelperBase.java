/*
 * Base for interstitial ad helpers: subclasses report readiness, state and display, while showAd
 * and the dismissal and failure hooks decide when a stored completion callback runs, refreshing
 * the banner each time. Depending on getState(), the callback runs before the ad, right after the
 * attempt, or later on dismissal or failure. Static fields hold context, broadcast and
 * pending-audio data shared by every helper.
 */
package com.mivorio.dev811354.app922580;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public abstract class InterstitialHelperBase {

    /**
     * Static, so these values are shared by every helper instance and by the receiver below.
     */
    static Context appContext;
    static LocalBroadcastManager localBroadcastManager;
    static AudioServiceReceiver audioReceiver;
    static AudioItem pendingAudio;
    static boolean waitingForAudio;
    boolean adEnabled = true;
    private Runnable pendingCallback;

    protected abstract boolean showAdFor(Activity activity);
    protected abstract boolean tryShowAd();
    protected abstract boolean isReady();
    protected abstract boolean canShowAd();
    protected abstract int getState();
    protected abstract void loadAd();
    protected void onAdComplete() {}

    protected void onActivityCreated(Activity activity) {}

    protected void onActivityDestroyed(Activity activity) {}

    public String getAdUnitId() { return "developer_forgot_about_this_one"; }

    /**
     * Converts a string extra into an AudioPlayback.State with valueOf, which throws for a null or
     * unknown name. Only Paused acts: while waitingForAudio is set, it stores the parcelable extra
     * in pendingAudio and clears the flag, so one item is captured per wait.
     */
    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {


            if (intent != null) {
                String action = intent.getAction();

                if ("".equals(action)) {
                    String messageData = intent.getStringExtra("");
                    AudioPlayback.State messageType = AudioPlayback.State.valueOf(messageData);
                    switch (messageType) {
                        case Stopped:

                            break;
                        case Preparing:

                            break;
                        case Playing:

                            break;
                        case Paused:
                            if (waitingForAudio) {
                                pendingAudio = intent.getParcelableExtra("");
                                waitingForAudio = false;
                            }
                            break;
                    }

                }
            }
        }
    }

    /**
     * Stores the callback first. In BEFORE_SHOW it runs before the ad is attempted. If tryShowAd
     * fails or the state is AFTER_SHOW, it runs now; otherwise it waits for onAdDismissed or
     * onAdFailed.
     */
    public final boolean showAd(Runnable adCompletionCallback) {
        boolean result = false;
        pendingCallback = adCompletionCallback;
        if (getState() == AdState.BEFORE_SHOW) {
            runCallback();
            AdBanner.refresh();
        }
        result = tryShowAd();
        if (!result || getState() == AdState.AFTER_SHOW) {
            runCallback();
            AdBanner.refresh();
        }
        return result;
    }

    /**
     * Clearing after running means that whichever path fires first runs the callback, and later
     * triggers do nothing.
     */
    private void runCallback() {
        if (pendingCallback != null) {
            pendingCallback.run();
            pendingCallback = null;
        }
    }

    protected final void onAdDismissed() {
        // ON_DISMISS and ON_ANY_CLOSE release the callback on dismissal, while a failure releases
        // it only under ON_ANY_CLOSE.
        if (getState() == AdState.ON_DISMISS || getState() == AdState.ON_ANY_CLOSE) {
            runCallback();
        }
        AdBanner.refresh();
    }

    protected final void onAdFailed() {
        if (getState() == AdState.ON_ANY_CLOSE) {
            runCallback();
        }
        AdBanner.refresh();
    }
}
