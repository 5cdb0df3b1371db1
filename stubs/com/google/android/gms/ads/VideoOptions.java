// Stand-in for Google Mobile Ads (AdMob), not served here: video options of a native ad request.
package com.google.android.gms.ads;

import androidx.annotation.NonNull;

public final class VideoOptions {
    private final boolean startMuted;

    private VideoOptions(boolean startMuted) {
        this.startMuted = startMuted;
    }

    public boolean getStartMuted() {
        return startMuted;
    }

    public static final class Builder {
        private boolean startMuted = true;

        @NonNull
        public Builder setStartMuted(boolean startMuted) {
            this.startMuted = startMuted;
            return this;
        }

        @NonNull
        public VideoOptions build() {
            return new VideoOptions(startMuted);
        }
    }
}
