// Stand-in for Google Mobile Ads (AdMob), not served here: video options of a native ad request.
package com.google.android.gms.ads;

import androidx.annotation.NonNull;

public final class VideoOptions {
    private VideoOptions() {
    }

    public static final class Builder {
        @NonNull
        public Builder setStartMuted(boolean startMuted) {
            // The flag is ignored here; the SDK applies it.
            return this;
        }

        @NonNull
        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
