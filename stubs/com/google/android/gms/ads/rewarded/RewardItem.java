// Stand-in for Google Mobile Ads (AdMob), not served here: the reward a rewarded ad grants.
package com.google.android.gms.ads.rewarded;

import androidx.annotation.NonNull;

public interface RewardItem {
    RewardItem DEFAULT_REWARD = new RewardItem() {
        @Override
        public int getAmount() {
            return 1;
        }

        @NonNull
        @Override
        public String getType() {
            return "";
        }
    };

    int getAmount();

    @NonNull
    String getType();
}
