package com.android.billingclient.api;

import androidx.annotation.NonNull;

import com.google.android.gms.internal.play_billing.zzb;

/**
 * <p>Response code and debug message of a billing operation.
 */
public final class BillingResult {

    /**
     * Null on an instance created directly; the builder always supplies at least an empty string.
     */
    public String debugMessage;
    /**
     * Defaults to 0 when no code was set, both here and in the builder.
     */
    public int responseCode;

    /**
     * Returns the response code for this BillingResult.
     */
    public int getResponseCode() {
        return responseCode;
    }

    /**
     * Returns a debug message for this BillingResult.
     */
    @NonNull
    public String getDebugMessage() {
        return debugMessage;
    }

    @NonNull
    @Override
    public String toString() {
        // The response code is formatted through zzb.zzl, and the debug message is appended as
        // stored.
        return "Response Code: " + zzb.zzl(responseCode)
                + ", Debug Message: " + debugMessage;
    }

    /**
     * Returns a builder {@link Builder} to construct the {@link BillingResult} object.
     */
    @NonNull
    public static Builder newBuilder() {
        // Passes null for the unused constructor parameter; the result starts with code 0 and an
        // empty message.
        return new Builder(null);
    }

    /**
     * Builder for the immutable {@link BillingResult}.
     */
    public static class Builder {

        public int responseCode;
        /**
         * Starts empty so build never produces a null message unless null is set explicitly.
         */
        public String debugMessage = "";

        public Builder() {
        }

        public Builder(RefAuthorCumulative variables) {
        }

        /**
         * Sets the response code for this builder.
         */
        @NonNull
        public Builder setResponseCode(int responseCode) {
            this.responseCode = responseCode;
            return this;
        }

        /**
         * Sets a debug message for this builder.
         */
        @NonNull
        public Builder setDebugMessage(@NonNull String debugMessage) {
            this.debugMessage = debugMessage;
            return this;
        }

        /**
         * Returns a valid {@link BillingResult} instance.
         */
        @NonNull
        public BillingResult build() {
            // Each build returns a fresh instance, so one builder can produce several independent
            // results.
            BillingResult result = new BillingResult();
            BillingResult.setResponseCode(result, responseCode);
            BillingResult.setDebugMessage(result, debugMessage);
            return result;
        }
    }

    public static void setDebugMessage(BillingResult obj, String debugMessage) {
        obj.debugMessage = debugMessage;
    }

    /**
     * Public static setters let code outside the builder change any instance, so instances are not
     * strictly immutable.
     */
    public static void setResponseCode(BillingResult obj, int responseCode) {
        obj.responseCode = responseCode;
    }
}
