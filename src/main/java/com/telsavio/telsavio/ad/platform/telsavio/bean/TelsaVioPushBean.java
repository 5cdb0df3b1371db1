/*
 * Holds one push ad entry, filled by Gson from JSON whose keys are given by each field's
 * SerializedName, and usable with Java serialization. Beans compare by weight alone, ascending,
 * which is the order that Collections.sort and the cache list use. Each getter and setter reads or
 * writes one field directly, with no checks, so any field may be null or zero if the JSON left it
 * out.
 */
package com.telsavio.telsavio.ad.platform.telsavio.bean;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TelsaVioPushBean implements Serializable, Comparable<TelsaVioPushBean> {

    /**
     * A fixed UID lets Java-serialized beans be read back after the class changes, as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = 5403208217014231126L;

    //权重
    @SerializedName("weight")
    public int mWeight;
    //类型
    @SerializedName("push_type")
    public int mPushType;
    //标题
    @SerializedName("push_title")
    public String mPushTitle;
    //描述
    @SerializedName("push_desc")
    public String mPushDesc;
    //落地页地址
    @SerializedName("url_landing")
    public String mLandingUrl;
    //大图
    @SerializedName("url_img")
    public String mImgUrl;
    //cid
    @SerializedName("cid")
    public String cid;
    //app包名
    @SerializedName("pkg")
    public String mPkg;
    //app Logo
    @SerializedName("url_logo")
    public String mLogoUrl;
    //app评分
    @SerializedName("app_rate")
    public String mAppRate;
    //按钮上显示的文字
    @SerializedName("btn_desc")
    public String mBtnDesc;
    //中图
    @SerializedName("url_img_mid")
    public String mMidImgUrl;
    //小图
    @SerializedName("url_img_small")
    public String mSmallImgUrl;

    /**
     * Has no SerializedName, so Gson can only match it to a JSON key spelled exactly like the
     * field name; otherwise it is set through setPlatformType.
     */
    private String mPlatformType;

    @Override
    public int compareTo(@NonNull TelsaVioPushBean another) {
        // Gives a negative result when this weight is smaller; for example, weights 3 and 7 give
        // -4, so the weight-3 bean sorts first. Equal weights give 0, so they count as equal in
        // order though other fields differ.
        return getWeight() - another.getWeight();
    }

    public int getWeight() {
        return mWeight;
    }

    public void setWeight(int mWeight) {
        this.mWeight = mWeight;
    }

    public int getPushType() {
        return mPushType;
    }

    public void setPushType(int mPushType) {
        this.mPushType = mPushType;
    }

    public String getPushTitle() {
        return mPushTitle;
    }

    public void setPushTitle(String mPushTitle) {
        this.mPushTitle = mPushTitle;
    }

    public String getPushDesc() {
        return mPushDesc;
    }

    public void setPushDesc(String mPushDesc) {
        this.mPushDesc = mPushDesc;
    }

    public String getLandingUrl() {
        return mLandingUrl;
    }

    public void setLandingUrl(String mLandingUrl) {
        this.mLandingUrl = mLandingUrl;
    }

    public String getImgUrl() {
        return mImgUrl;
    }

    public void setImgUrl(String mImgUrl) {
        this.mImgUrl = mImgUrl;
    }

    public String getCid() {
        return cid;
    }

    /**
     * Writes the field named cid, which maps to the JSON key "cid" like the other fields do.
     */
    public void setCid(String mCid) {
        this.cid = mCid;
    }

    public String getPkg() {
        return mPkg;
    }

    public void setPkg(String mPkg) {
        this.mPkg = mPkg;
    }

    public String getLogoUrl() {
        return mLogoUrl;
    }

    public void setLogoUrl(String mLogoUrl) {
        this.mLogoUrl = mLogoUrl;
    }

    public String getAppRate() {
        return mAppRate;
    }

    public void setAppRate(String appRate) {
        mAppRate = appRate;
    }

    public String getBtnDesc() {
        return mBtnDesc;
    }

    public void setBtnDesc(String btnDesc) {
        mBtnDesc = btnDesc;
    }

    public String getMidImgUrl() {
        return mMidImgUrl;
    }

    public void setMidImgUrl(String midImgUrl) {
        mMidImgUrl = midImgUrl;
    }

    public String getSmallImgUrl() {
        return mSmallImgUrl;
    }

    public void setSmallImgUrl(String smallImgUrl) {
        mSmallImgUrl = smallImgUrl;
    }

    public String getPlatformType() {
        return mPlatformType;
    }

    public void setPlatformType(String mPlatformType) {
        // Apart from Gson matching it by name, this setter is the only shown way this value is
        // filled in.
        this.mPlatformType = mPlatformType;
    }
}
