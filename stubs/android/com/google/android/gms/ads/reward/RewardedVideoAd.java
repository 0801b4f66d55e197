// A stand-in for Google Mobile Ads (play-services-ads): a rewarded video that plays nothing.
// loadAd makes it loaded and reports onRewardedVideoAdLoaded; show() of a loaded video reports
// opened, started, rewarded and closed. Callbacks go to the listener set at that time, on the
// main thread.
package com.google.android.gms.ads.reward;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null) {
                    listener.onRewardedVideoAdLoaded();
                }
            }
        });
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRewardedVideoAdOpened();
                    listener.onRewardedVideoStarted();
                    // Always rewards a fixed item; the real ad rewards only a finished video.
                    listener.onRewarded(new RewardItem("reward", 1));
                    listener.onRewardedVideoAdClosed();
                }
            }
        });
    }
}
