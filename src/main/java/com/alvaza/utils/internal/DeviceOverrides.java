/*
 * Sets the video encoder's crop size per device: it first clears it to 0, 0, then applies every
 * table entry whose SDK level, manufacturer, model and product all match the running device,
 * compared case-insensitively. The table is filled once when the class loads and holds a single
 * entry.
 */
package com.alvaza.utils.internal;

import android.os.Build;
import android.text.TextUtils;

import com.alvaza.internal.editor.modal.VideoEncodeConfig;

import java.util.ArrayList;

public class DeviceOverrides {

    /**
     * Filled only by the static block; if several entries matched, the last one would win.
     */
    private static ArrayList<DeviceOverride> overrides = new ArrayList<DeviceOverride>();

    static {
        overrides.add(new DeviceOverride(1, 512, "Xiaomi", "MI 9","cepheus", 28));
    }

    public static void applyDeviceOverrides(final VideoEncodeConfig config) {
        // Reset first, so devices with no match always end with 0, 0.
        config.setCropSize(0, 0);
        for (DeviceOverride deviceOverride : overrides) {
            if (Build.VERSION.SDK_INT != deviceOverride.sdkVersion
                    || !TextUtils.equals(deviceOverride.manufacturer.toLowerCase(), Build.MANUFACTURER.toLowerCase())
                    || !TextUtils.equals(deviceOverride.model.toLowerCase(), Build.MODEL.toLowerCase())
                    || !TextUtils.equals(deviceOverride.product.toLowerCase(), Build.PRODUCT.toLowerCase()))
                continue;

            // option and optionValue are passed as the two crop size arguments.
            config.setCropSize(deviceOverride.option, deviceOverride.optionValue);
        }
    }

    /**
     * One immutable device rule; the constructor takes manufacturer before model, unlike the field
     * order.
     */
    public static class DeviceOverride {

        public final int option;
        public final int optionValue;
        public final String model;
        public final String manufacturer;
        public final String product;
        public final int sdkVersion;


        public DeviceOverride(int option,int optionValue,String manufacturer, String model, String product,int sdkVersion) {
            this.option = option;
            this.optionValue = optionValue;
            this.model = model;
            this.manufacturer = manufacturer;
            this.product = product;
            this.sdkVersion = sdkVersion;
        }
    }
}
