/*
 * Carries ad outcomes back to the game. success and fail forward true or false to the static
 * rewardListener, and do nothing while it is null. The main-thread handler answers message 1000 by
 * calling GoogleAdsManager.initRewardedAd and then initInterstitialAd.
 */
package org.kongyou.ads.manage;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.zendalio.cocos2dx.cpp.GoogleAdsManager;

public class AdsManager {

    public interface RewardListener {
        void onReward(boolean rewarded);
    }

    // Set by the game to hear the outcome of each rewarded showing.
    public static RewardListener rewardListener;

    // Runs on the main thread, since GoogleAdsManager.MyThread sends to it from its own thread.
    public static final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Any other message code is ignored.
            if (msg.what == 1000) {
                GoogleAdsManager.initRewardedAd();
                GoogleAdsManager.initInterstitialAd();
            }
        }
    };

    public static void success() {
        if (rewardListener != null) {
            rewardListener.onReward(true);
        }
    }

    public static void fail() {
        if (rewardListener != null) {
            rewardListener.onReward(false);
        }
    }
}
