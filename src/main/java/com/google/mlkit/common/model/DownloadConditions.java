/*
 * Holds two fixed download requirements, Wi-Fi and charging, made through the Builder. Each
 * require call sets one flag to true and returns the builder so calls can be chained. build copies
 * both flags into a new instance. Equality and hashing use only these two flags, so conditions
 * built with the same calls compare equal.
 */
package com.google.mlkit.common.model;

import android.annotation.TargetApi;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.google.android.gms.common.internal.Objects;

/**
 * Represents the policies of downloading a model, for example whether or not it's required to download it on wifi etc.
 */
public class DownloadConditions {

    public final boolean wifiRequired;

    public final boolean chargingRequired;

    /**
     * Private, so instances can only come from the Builder.
     */
    private DownloadConditions(boolean wifiRequired, boolean chargingRequired) {
        this.wifiRequired = wifiRequired;
        this.chargingRequired = chargingRequired;
    }

    public boolean isChargingRequired() {
        return chargingRequired;
    }

    public boolean isWifiRequired() {
        return wifiRequired;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (o == this) {
            return true;
        }
        // instanceof is false for null and true for subclasses.
        if (!(o instanceof DownloadConditions)) {
            return false;
        }
        DownloadConditions that = (DownloadConditions) o;
        return wifiRequired == that.wifiRequired && chargingRequired == that.chargingRequired;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(wifiRequired, chargingRequired);
    }

    public static class Builder {
        public boolean wifiRequired = false;
        public boolean chargingRequired = false;

        /**
         * Lint flags calls below API level 24, but the flag itself is set on any level.
         */
        @RequiresApi(24)
        @TargetApi(24)
        @NonNull
        public Builder requireWifi() {
            wifiRequired = true;
            return this;
        }

        @NonNull
        public Builder requireCharging() {
            chargingRequired = true;
            return this;
        }

        @NonNull
        public DownloadConditions build() {
            return new DownloadConditions(wifiRequired, chargingRequired);
        }
    }
}
