// Stand-in for Google Mobile Ads (AdMob), not served here: the activity full-screen ads show in.
package com.google.android.gms.ads;

import android.app.Activity;

/**
 * Empty here; the Mobile Ads SDK's AdActivity hosts and runs the full-screen ad.
 */
public final class AdActivity extends Activity {
}
