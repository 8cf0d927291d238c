// A plain stand-in for the Google Mobile Ads SDK: no ads are served.
package com.google.android.gms.ads;

/**
 * Lacks the SDK's impression and click callbacks.
 */
public abstract class FullScreenContentCallback {

    public void onAdShowedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdDismissedFullScreenContent() {
    }
}
