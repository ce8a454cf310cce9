package com.obdero.ads;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * STAND-IN for the ad service (interstitial and rewarded video ads), which is not rebuilt here.
 * Each ad is a plain placeholder dialog; closing it ends the ad.
 */
public class AdStandIn {
    public static void showInterstitial(Activity activity, Runnable onClosed) {
        show(activity, "Advertisement", "Ad placeholder", onClosed);
    }

    /**
     * Reports the reward when the video is closed.
     */
    public static void showRewardedVideo(Activity activity, Runnable onRewarded) {
        show(activity, "Rewarded video", "Video placeholder: close it to get your reward", onRewarded);
    }

    private static void show(Activity activity, String title, String text, Runnable onClosed) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(text)
                .setPositiveButton("Close", null)
                .setOnDismissListener(dialog -> onClosed.run())
                .show();
    }
}
