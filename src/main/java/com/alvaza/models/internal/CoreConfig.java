/*
 * Holds five start-up settings (a resource root path, three key strings and a decoder flag) and
 * carries them across Android Parcel boundaries. There are no setters, so the values are fixed
 * once an instance is built. The Parcel constructor reads the fields in exactly the order
 * writeToParcel writes them, so the two must always be changed together.
 */
package com.alvaza.models.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.annotation.Keep;

/**
 * 不提供给外部使用
 *
 */
@Keep
public class CoreConfig implements Parcelable {
    /**
     * APPKEY
     */
    private String appKey;

    /**
     * APPSECRET
     */
    private String appSecret;

    /**
     * LICENSEKEY
     */
    private String licenseKey;

    /**
     * 资源路径
     */
    private String rootPath;

    /**
     * 强制 使用软解码
     */
    private boolean forceSWDecoder;


    /**
     * The parameter order differs from the parcel order: rootPath comes first here but is written
     * fourth, after the three key strings.
     */
    public CoreConfig(String rootPath, String appKey, String appSecret,
                      String licenseKey, boolean forceSWDecoder) {
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.licenseKey = licenseKey;
        this.rootPath = rootPath;
        this.forceSWDecoder = forceSWDecoder;
    }




    /**
     * Mirrors writeToParcel field for field. If one side is reordered, every later value lands in
     * the wrong field. Any non-zero byte reads back as true.
     */
    public CoreConfig(Parcel in) {
        this.appKey = in.readString();
        this.appSecret = in.readString();
        this.licenseKey = in.readString();
        this.rootPath = in.readString();
        this.forceSWDecoder = in.readByte() != 0;
    }

    /**
     * Android looks this static field up by name to rebuild instances. newArray only allocates,
     * and its slots start out null.
     */
    public static final Creator<CoreConfig> CREATOR = new Creator<CoreConfig>() {
        @Override
        public CoreConfig createFromParcel(Parcel source) {
            return new CoreConfig(source);
        }

        @Override
        public CoreConfig[] newArray(int size) {
            return new CoreConfig[size];
        }
    };

    public String getAppKey() {
        return appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public String getLicenseKey() {
        return licenseKey;
    }

    public String getRootPath() {
        return rootPath;
    }

    public boolean isForceSWDecoder() {
        return forceSWDecoder;
    }

    @Override
    public String toString() {
        return "CoreConfig{" +
                "appKey='" + appKey + '\'' +
                ", appSecret='" + appSecret + '\'' +
                ", licenseKey='" + licenseKey + '\'' +
                ", rootPath='" + rootPath + '\'' +
                ", forceSWDecoder=" + forceSWDecoder +
                '}';
    }

    @Override
    public int describeContents() {
        // Only strings and a byte are written, so no special content such as file descriptors is
        // reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in the same order as the Parcel constructor. The boolean is stored as byte 1
        // or 0.
        dest.writeString(this.appKey);
        dest.writeString(this.appSecret);
        dest.writeString(this.licenseKey);
        dest.writeString(this.rootPath);
        dest.writeByte(this.forceSWDecoder ? (byte) 1 : (byte) 0);
    }

}
