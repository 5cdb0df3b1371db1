// Stand-in for Google Mobile Ads (AdMob), not served here: told of the value an ad earned.
package com.google.android.gms.ads;

import androidx.annotation.NonNull;

public interface OnPaidEventListener {
    void onPaidEvent(@NonNull AdValue adValue);
}
