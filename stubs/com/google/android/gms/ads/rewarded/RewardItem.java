// A plain stand-in for the Google Mobile Ads SDK: no ads are served.
package com.google.android.gms.ads.rewarded;

/**
 * Has no amount or type, unlike the SDK's RewardItem.
 */
public interface RewardItem {
}
