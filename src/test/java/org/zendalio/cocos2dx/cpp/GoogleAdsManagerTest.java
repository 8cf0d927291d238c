/*
 * Robolectric tests that drive GoogleAdsManager through AppActivity, where each ad load succeeds
 * or fails at once according to the shadowed network state. Before each test, the manager's
 * mutable statics are cleared and every reward outcome is routed into a list. Each test then
 * starts an activity, toggles connectivity and calls the manager's show methods. It checks the
 * recorded outcomes, toasts and "TAG" log lines, and reads private ad fields by reflection to see
 * what is held.
 */
package org.zendalio.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.State;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.kongyou.ads.manage.AdsManager;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xxhdpi")
public class GoogleAdsManagerTest {

    /**
     * Every value passed to AdsManager.rewardListener, in call order; JUnit builds a new instance
     * per test, so the list starts empty.
     */
    private final List<Boolean> outcomes = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Robolectric keeps static fields between tests, so each test starts as a fresh process.
        for (Field field : GoogleAdsManager.class.getDeclaredFields()) {
            // Final fields such as constants are kept. Other statics are reset, booleans to false
            // and everything else to null; a non-final field of any other primitive type would
            // make field.set throw.
            if (!Modifier.isFinal(field.getModifiers())) {
                field.setAccessible(true);
                field.set(null, field.getType() == boolean.class ? false : null);
            }
        }
        // Replaced in every test, so a static listener left from an earlier test cannot add to
        // this list.
        AdsManager.rewardListener = outcomes::add;
    }

    @Test
    public void startAddsTheBannerOnTopOfTheFirstActivityOnly() {
        AppActivity activity = start();

        ViewGroup content = activity.findViewById(android.R.id.content);
        // The content view's first child is the FrameLayout set by AppActivity, and the banner is
        // expected as that layout's first child.
        AdView banner = (AdView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals("YOUR_BANNER_AD_UNIT_ID", banner.getAdUnitId());
        assertEquals(Gravity.TOP, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // The expected width is the screen width in dp, truncated by the cast; for example, 960 px
        // at density 3.0 gives 320.
        assertEquals((int) (metrics.widthPixels / metrics.density), banner.getAdSize().getWidth());

        AppActivity second = start();
        // instance still holds the first activity, and the second activity's layout stays empty,
        // so no second banner was added.
        assertSame(activity, GoogleAdsManager.instance);
        ViewGroup secondContent = second.findViewById(android.R.id.content);
        assertEquals(0, ((ViewGroup) secondContent.getChildAt(0)).getChildCount());
    }

    @Test
    public void watchedRewardedAdReportsSuccessOnceAndLoadsAnother() {
        start();

        // Each call reports true and leaves a fresh ad loaded; otherwise the second call would
        // have shown a toast.
        GoogleAdsManager.playRewardedAd();
        assertEquals(Arrays.asList(true), outcomes);
        GoogleAdsManager.playRewardedAd();
        assertEquals(Arrays.asList(true, true), outcomes);
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void rewardedAdWithoutRewardReportsFailureOnce() throws Exception {
        AppActivity activity = start();

        // Drives the held ad's callback by hand, showing then dismissing with no reward in
        // between, so the manager reports false.
        FullScreenContentCallback callback = ((RewardedAd) held("rewardedAd")).getFullScreenContentCallback();
        callback.onAdShowedFullScreenContent();
        callback.onAdDismissedFullScreenContent();
        assertEquals(Arrays.asList(false), outcomes);

        // A finishing activity makes showing fail, which the manager also reports as false.
        activity.finish();
        GoogleAdsManager.playRewardedAd();
        assertEquals(Arrays.asList(false, false), outcomes);
    }

    @Test
    public void rewardedAdNotLoadedShowsToastAndLoadsOnTheNextCall() {
        // Offline from the start, so the first rewarded load fails and nothing is held.
        setOnline(false);
        start();

        // With no ad held, the call shows a toast and reports no outcome at all.
        GoogleAdsManager.playRewardedAd();
        assertEquals("The rewarded ad wasn't loaded yet.", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(), outcomes);

        setOnline(true);
        // The first call after going online only gets an ad loaded and the second shows it, hence
        // a single true after two calls.
        GoogleAdsManager.playRewardedAd();
        GoogleAdsManager.playRewardedAd();
        assertEquals(Arrays.asList(true), outcomes);
    }

    @Test
    public void interstitialShowsAndReloadsAfterDismissalAndAfterAFailedLoad() {
        start();

        // Call one shows its ad and reloads while online; call two shows too, but its reload fails
        // offline.
        GoogleAdsManager.showInterstitialAd();
        setOnline(false);
        GoogleAdsManager.showInterstitialAd();
        assertEquals(Arrays.asList("The ad was shown.", "The ad was shown."), logs());

        // Call three, still offline, logs "not loaded". Call four logs the same but, now online,
        // leaves an ad loaded, which call five shows.
        GoogleAdsManager.showInterstitialAd();
        setOnline(true);
        GoogleAdsManager.showInterstitialAd();
        GoogleAdsManager.showInterstitialAd();
        assertEquals(Arrays.asList("The ad was shown.", "The ad was shown.", "The interstitial wasn't loaded yet.",
                "The interstitial wasn't loaded yet.", "The ad was shown."), logs());
    }

    @Test
    public void tickerReloadsFullScreenAdsThatFailedToLoad() throws Exception {
        setOnline(false);
        start();
        // Both full-screen loads failed during start because the network was down.
        assertNull(held("rewardedAd"));
        assertNull(held("interstitialAd"));
        setOnline(true);

        // MyThread sends message 1000 20 seconds after start.
        for (int i = 0; i < 300 && held("interstitialAd") == null; i++) {
            // Polls for up to 300 × 100 ms = 30 s of real time, idling the main looper each round
            // so that a posted message 1000 runs and reloads both ads.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(held("interstitialAd"));
        // The same message reloaded the rewarded ad too, so this call shows it at once and reports
        // true.
        GoogleAdsManager.playRewardedAd();
        assertEquals(Arrays.asList(true), outcomes);
    }

    private static AppActivity start() {
        // setup runs the activity through create, start, resume and visible, so onCreate and
        // GoogleAdsManager.initialize have finished.
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    private static void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Flips the shadowed active network, which every ad load consults.
        shadowOf(manager.getActiveNetworkInfo()).setConnectionStatus(online ? State.CONNECTED : State.DISCONNECTED);
    }

    private static Object held(String name) throws Exception {
        // Reads a static field by name even when it is not public; an unknown name throws
        // NoSuchFieldException.
        Field field = GoogleAdsManager.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    private static List<String> logs() {
        // Only the message text of lines logged under tag "TAG", oldest first.
        return ShadowLog.getLogsForTag("TAG").stream().map(item -> item.msg).collect(Collectors.toList());
    }
}
