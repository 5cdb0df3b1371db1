// Stand-in for Google Mobile Ads (AdMob), not served here: the answer to a RewardedAd load.
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class RewardedAdLoadCallback extends AdLoadCallback<RewardedAd> {
}
