/*
 * Wires the Google Mobile Ads SDK into an Android activity for three formats: a banner pinned to
 * the top of the layout, a rewarded ad and an interstitial. initialize stores the activity once.
 * Only after the SDK reports it is ready does it build the banner, start loading both full-screen
 * ads and start a background thread that messages AdsManager's handler. Static fields hold the
 * activity and the currently loaded ad of each kind; load callbacks fill them and the show methods
 * consume them. Dismissing either full-screen ad clears its field and requests a new one, and
 * rewarded outcomes are reported to AdsManager through success and fail.
 */
package org.zendalio.cocos2dx.cpp;

import android.app.Activity;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.Toast;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import org.kongyou.ads.manage.AdsManager;

public class GoogleAdsManager {

    /**
     * Set only by initialize; every other method uses it as the context and window for loading and
     * showing, and the init methods return early while it is null.
     */
    public static Activity instance;
    private static AdView adView;
    private static FrameLayout adContainerView;
    private static RewardedAd rewardedAd;
    private static InterstitialAd interstitialAd;
    private static final String bannerAdUnitId = "YOUR_BANNER_AD_UNIT_ID";
    private static final String rewardedAdUnitId = "YOUR_REWARDED_AD_UNIT_ID";
    private static final String interstitialAdUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";

    /**
     * Reset to false when a rewarded ad starts showing and set true once the reward is earned; on
     * dismissal it decides whether AdsManager.fail is called, so a user who closes early gets fail
     * and one who earned gets only success.
     */
    public static boolean isGiveRewarded;

    public static void initialize(Activity activity) {
        // Later calls, even with another activity, are ignored, so the SDK is initialized and the
        // background thread started at most once.
        if (instance == null) {
            instance = activity;

            MobileAds.initialize(instance, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                    // Ads are built and requested only inside the completion callback, after
                    // MobileAds has finished initializing.
                    initBanner();
                    initRewardedAd();
                    initInterstitialAd();
                    new Thread(new MyThread()).start();
                }
            });
        }
    }

    public static void initBanner() {
        if (instance == null) {
            return;
        }

        adView = new AdView(instance);
        adView.setAdUnitId(bannerAdUnitId);
        // loadBanner sets the ad size before calling loadAd, because an AdView needs a size before
        // it can load.
        loadBanner();

        // The banner goes into the first child of the content view rather than the content frame
        // itself, so that child must be a ViewGroup or the cast fails.
        ViewGroup rootView = instance.findViewById(android.R.id.content);
        rootView = (ViewGroup) rootView.getChildAt(0);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.TOP;
        rootView.addView(adView, layoutParams);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Code to be executed when an ad request fails.
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }

            @Override
            public void onAdClicked() {
                // Code to be executed when the user clicks on an ad.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
            }
        });
    }

    private static void loadBanner() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();

        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    private static AdSize getAdSize() {
        Display display = instance.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to dp for the adaptive size; for example 1080 px at density 2.625 gives
        // 411.43, truncated to 411.
        int adWidth = (int) (widthPixels / density);

        // The SDK picks the banner height for this width in the current orientation.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(instance, adWidth);
    }

    public static void createAndLoadRewardedAd() {
        FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                // Cleared at show time so a reward from an earlier ad cannot count for this one.
                isGiveRewarded = false;
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // The ad is dropped and fail reported, but no new load starts here; the next
                // playRewardedAd finds null and triggers one.
                rewardedAd = null;
                isGiveRewarded = false;
                AdsManager.fail();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                rewardedAd = null;

                // Reaching dismissal without the reward listener having fired means the user
                // closed early.
                if (!isGiveRewarded) {
                    AdsManager.fail();
                }

                // Requests the next ad so one is ready for the following playRewardedAd.
                createAndLoadRewardedAd();
            }
        };

        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd ad) {
                // Only the success case is handled, so after a failed load rewardedAd stays null
                // until initRewardedAd runs again.
                rewardedAd = ad;
                rewardedAd.setFullScreenContentCallback(fullScreenContentCallback);
            }
        };

        AdRequest request = new AdRequest.Builder().build();

        // Loading is asynchronous; the ad arrives later through adLoadCallback.
        RewardedAd.load(instance, rewardedAdUnitId, request, adLoadCallback);
    }

    public static void initRewardedAd() {
        if (instance == null) {
            return;
        }

        // Skips the request when an ad is already loaded, so a ready ad is not replaced.
        if (rewardedAd == null) {
            createAndLoadRewardedAd();
        }
    }

    public static void playRewardedAd() {
        if (rewardedAd != null) {
            rewardedAd.show(instance, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    isGiveRewarded = true;
                    // Runs while the ad is still on screen, before onAdDismissedFullScreenContent,
                    // which is why that method sees isGiveRewarded as true.
                    AdsManager.success();
                }
            });
        } else {
            // With no ad ready, the user sees a toast and a load is requested; AdsManager gets
            // neither success nor fail on this path.
            Log.d("TAG", "The rewarded ad wasn't loaded yet.");
            Toast.makeText(instance, "The rewarded ad wasn't loaded yet.", Toast.LENGTH_SHORT).show();
            initRewardedAd();
        }
    }

    public static void initInterstitialAd() {
        if (instance == null) {
            return;
        }

        if (interstitialAd == null) {
            FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when fullscreen content is dismissed.
                    interstitialAd = null;
                    // Dismissal and show failure both clear the field first, so the null guard in
                    // initInterstitialAd lets the reload go ahead.
                    initInterstitialAd();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when fullscreen content failed to show.
                    interstitialAd = null;
                    Log.d("TAG", "The ad failed to show.");
                    initInterstitialAd();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when fullscreen content is shown.
                    Log.d("TAG", "The ad was shown.");
                }
            };

            InterstitialAdLoadCallback adLoadCallback = new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd ad) {
                    interstitialAd = ad;
                    interstitialAd.setFullScreenContentCallback(fullScreenContentCallback);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // Leaves the field null so the next showInterstitialAd call starts another
                    // load.
                    interstitialAd = null;
                }
            };

            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(instance, interstitialAdUnitId, adRequest, adLoadCallback);
        }
    }

    public static void showInterstitialAd() {
        if (interstitialAd != null) {
            // Reloading after this show is left to the FullScreenContentCallback set when the ad
            // loaded.
            interstitialAd.show(instance);
        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.");
            initInterstitialAd();
        }
    }

    // Sends message 1000 to AdsManager's handler every 20 seconds.
    public static class MyThread implements Runnable {
        @Override
        public void run() {
            // The loop has no exit; an interrupt during sleep is printed and the loop goes on.
            while (true) {
                try {
                    Thread.sleep(20 * 1000);
                    // A new Message is built on each pass because a Message that has been sent
                    // belongs to the queue and cannot be sent again.
                    Message message = new Message();
                    message.what = 1000;
                    AdsManager.handler.sendMessage(message);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
