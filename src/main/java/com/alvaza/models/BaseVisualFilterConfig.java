/*
 * Holds the parameters of one visual filter: an id, a filter file path, a default strength and a
 * set of float adjustments such as brightness, contrast and saturation, where NaN marks an
 * adjustment that has not been set. Every constructor first puts the float fields at NaN and then
 * fills in what its arguments supply, mostly through the setters. Most setters keep a value only
 * when it lies inside the range named in its field comment; otherwise they leave the field
 * untouched, so a rejected value keeps NaN or the previous value. isValid and resetParams read and
 * clear the same NaN markers, and the setters return this so calls can be chained.
 */
package com.alvaza.models;

import com.alvaza.annotation.Keep;

/**
 * 滤镜基础参数
 */
@Keep
public abstract class BaseVisualFilterConfig {
    /**
     * 滤镜ID，0 表示无滤镜，65537 表示自定义滤镜
     */
    public int mId;

    /**
     * 默认强度
     */
    public float mDefaultValue;

    /**
     * 默认整型强度
     */
    public int mDefaultIntegerValue;

    /**
     * 亮暗。[-1,1]
     */
    public float mBrightness;

    /**
     * 曝光。[-1,1]
     */
    public float mExposure;

    /**
     * 对比。[0,4]
     */
    public float mContrast;

    /**
     * 饱和。[0,2]
     */
    public float mSaturation;

    /**
     * 自然饱和。[-1,1]
     */
    public float mVibrance;

    /**
     * 锐化。[0,1]
     */
    public float mSharpenValue;

    /**
     * 色温。[-1,1]
     */
    public float mTemperature;

    /**
     * 色彩。[-1,1]
     */
    public float mTintValue;

    /**
     * 阴影。[0,1]
     */
    public float mShadowsValue;

    /**
     * 高光。[-1,1]
     */
    public float mHighlightsValue;

    /**
     * 颗粒。[0,1]
     */
    public float mGraininess;

    /**
     * 光感。[-1,1]
     */
    public float mLightSensation;

    /**
     * 褪色。[0,1]
     */
    public float mFade;
    /**
     * 滤镜路径
     */
    public String mFilterFilePath;

    /**
     * Feather strength; unlike most other adjustments, its setter clamps input into [0,1] instead
     * of ignoring values outside that range.
     */
    public float mFeatherX;

    /**
     * Leaves the id at 0, which the id comment calls no filter, and every float adjustment at NaN,
     * so isValid returns false until an id or a value is set.
     */
    public BaseVisualFilterConfig() {
        mId = 0;
        mDefaultValue = Float.NaN;
        mDefaultIntegerValue = 0;
        mBrightness = Float.NaN;
        mExposure = Float.NaN;
        mContrast = Float.NaN;
        mSaturation = Float.NaN;
        mVibrance = Float.NaN;
        mSharpenValue = Float.NaN;
        mTemperature = Float.NaN;
        mTintValue = Float.NaN;
        mShadowsValue = Float.NaN;
        mHighlightsValue = Float.NaN;
        mGraininess = Float.NaN;
        mLightSensation = Float.NaN;
        mFade = Float.NaN;
        mFeatherX = Float.NaN;
    }

    /**
     * Sets the same NaN defaults as the no-argument constructor, but stores the id directly, so a
     * negative id is kept here while setId would turn it into 0.
     */
    public BaseVisualFilterConfig(int id) {
        mDefaultValue = Float.NaN;
        mDefaultIntegerValue = 0;
        mBrightness = Float.NaN;
        mExposure = Float.NaN;
        mContrast = Float.NaN;
        mSaturation = Float.NaN;
        mVibrance = Float.NaN;
        mSharpenValue = Float.NaN;
        mTemperature = Float.NaN;
        mTintValue = Float.NaN;
        mShadowsValue = Float.NaN;
        mHighlightsValue = Float.NaN;
        mGraininess = Float.NaN;
        mLightSensation = Float.NaN;
        mFade = Float.NaN;
        mFeatherX = Float.NaN;
        this.mId = id;
    }

    public BaseVisualFilterConfig(int id, float[] values) {
        this(id);
        // A null array leaves every adjustment at NaN, and a shorter array fills only the leading
        // fields it reaches.
        if (values != null) {
            // 自定义滤镜只取默认强度，其余按 亮暗、曝光、对比、饱和、色彩、锐化 顺序
            if (id >= 65537) {
                // Any id at or above 65537 counts as custom here, and elements after the first are
                // ignored.
                if (values.length > 0)
                    setDefaultValue(values[0]);
            } else {
                // Example: {0.2f, 5f} sets brightness 0.2, then passes 5 to setExposure, which
                // rejects it and leaves exposure NaN; contrast and the later fields stay NaN.
                if (values.length > 0)
                    setBrightness(values[0]);
                if (values.length > 1)
                    setExposure(values[1]);
                if (values.length > 2)
                    setContrast(values[2]);
                if (values.length > 3)
                    setSaturation(values[3]);
                if (values.length > 4)
                    setTint(values[4]);
                if (values.length > 5)
                    setSharpen(values[5]);
            }
        }
    }

    @Deprecated
    public BaseVisualFilterConfig(int id, String filterFile) {
        // Stores both the id and the path as given, with no check that the id is the custom-filter
        // id.
        mDefaultValue = Float.NaN;
        mDefaultIntegerValue = 0;
        mBrightness = Float.NaN;
        mExposure = Float.NaN;
        mContrast = Float.NaN;
        mSaturation = Float.NaN;
        mVibrance = Float.NaN;
        mSharpenValue = Float.NaN;
        mTemperature = Float.NaN;
        mTintValue = Float.NaN;
        mShadowsValue = Float.NaN;
        mHighlightsValue = Float.NaN;
        mGraininess = Float.NaN;
        mLightSensation = Float.NaN;
        mFade = Float.NaN;
        mFeatherX = Float.NaN;
        this.mId = id;
        this.mFilterFilePath = filterFile;
    }

    /**
     * Brightness is not preset to NaN because it is always assigned below. Brightness, contrast,
     * saturation and tint are stored without their setters' range checks, while exposure goes
     * through setExposure: exposure 2 leaves NaN, but contrast 9 is stored as 9.
     */
    public BaseVisualFilterConfig(int id, float brightness, float exposure, float contrast, float saturation, float tintValue) {
        mDefaultValue = Float.NaN;
        mDefaultIntegerValue = 0;
        mExposure = Float.NaN;
        mContrast = Float.NaN;
        mSaturation = Float.NaN;
        mVibrance = Float.NaN;
        mSharpenValue = Float.NaN;
        mTemperature = Float.NaN;
        mTintValue = Float.NaN;
        mShadowsValue = Float.NaN;
        mHighlightsValue = Float.NaN;
        mGraininess = Float.NaN;
        mLightSensation = Float.NaN;
        mFade = Float.NaN;
        mFeatherX = Float.NaN;
        this.mId = id;
        this.mBrightness = brightness;
        setExposure(exposure);
        this.mContrast = contrast;
        this.mSaturation = saturation;
        this.mTintValue = tintValue;
    }

    /**
     * 滤镜,特效
     *
     * @param id
     * @param defaultFilterValue
     */
    public BaseVisualFilterConfig(int id, float defaultFilterValue) {
        // Gets the NaN defaults from the id constructor, then stores the strength unchecked,
        // because setDefaultValue(float) accepts any value.
        this(id);
        setDefaultValue(defaultFilterValue);
    }

    public BaseVisualFilterConfig(int id, int defaultFilterValue) {
        // With an int argument, overload resolution picks setDefaultValue(int). That writes
        // mDefaultIntegerValue and leaves mDefaultValue at NaN, so passing 5 differs from passing
        // 5f.
        this(id);
        setDefaultValue(defaultFilterValue);
    }

    /**
     * 自定义滤镜
     *
     * @param filterFilePath
     */
    public BaseVisualFilterConfig(String filterFilePath) {
        mDefaultValue = Float.NaN;
        mDefaultIntegerValue = 0;
        mBrightness = Float.NaN;
        mExposure = Float.NaN;
        mContrast = Float.NaN;
        mSaturation = Float.NaN;
        mVibrance = Float.NaN;
        mSharpenValue = Float.NaN;
        mTemperature = Float.NaN;
        mTintValue = Float.NaN;
        mShadowsValue = Float.NaN;
        mHighlightsValue = Float.NaN;
        mGraininess = Float.NaN;
        mLightSensation = Float.NaN;
        mFade = Float.NaN;
        mFeatherX = Float.NaN;
        // Assigns the custom-filter id from the id comment directly, so the path-only constructor
        // yields a config that isValid accepts.
        mId = 65537;
        this.mFilterFilePath = filterFilePath;
    }

    public float getBrightness() {
        return mBrightness;
    }

    public float getContrast() {
        return mContrast;
    }

    public int getDefaultIntegerValue() {
        return mDefaultIntegerValue;
    }

    public float getDefaultValue() {
        return mDefaultValue;
    }

    public float getExposure() {
        return mExposure;
    }

    public float getFade() {
        return mFade;
    }

    public float getFeatherX() {
        return mFeatherX;
    }

    public String getFilterFilePath() {
        return mFilterFilePath;
    }

    public float getGraininess() {
        return mGraininess;
    }

    public float getHighlights() {
        return mHighlightsValue;
    }

    public int getId() {
        return mId;
    }

    public float getLightSensation() {
        return mLightSensation;
    }

    public float getSaturation() {
        return mSaturation;
    }

    public float getShadows() {
        return mShadowsValue;
    }

    public float getSharpen() {
        return mSharpenValue;
    }

    public float getTemperature() {
        return mTemperature;
    }

    public float getTint() {
        return mTintValue;
    }

    public float getVibrance() {
        return mVibrance;
    }

    @Deprecated
    public float getWhiteBalance() {
        // Returns the tint value, matching setWhiteBalance, which writes the same field.
        return getTint();
    }

    public boolean isValid() {
        // Returns true when the id is nonzero or any listed adjustment is not NaN. Shadows,
        // highlights, graininess, light sensation, fade, the integer strength and the file path
        // are not checked, so id 0 with only fade 0.5 returns false.
        return mId != 0 ||
                !Float.isNaN(mBrightness) ||
                !Float.isNaN(mExposure) ||
                !Float.isNaN(mContrast) ||
                !Float.isNaN(mSaturation) ||
                !Float.isNaN(mVibrance) ||
                !Float.isNaN(mTemperature) ||
                !Float.isNaN(mTintValue) ||
                !Float.isNaN(mSharpenValue) ||
                !Float.isNaN(mDefaultValue) ||
                !Float.isNaN(mFeatherX);
    }

    public void resetParams() {
        // Puts every float adjustment, including the default strength, back to NaN but keeps mId,
        // mDefaultIntegerValue and mFilterFilePath, so a config with a nonzero id is still valid
        // after a reset.
        mDefaultValue = Float.NaN;
        mBrightness = Float.NaN;
        mExposure = Float.NaN;
        mContrast = Float.NaN;
        mSaturation = Float.NaN;
        mVibrance = Float.NaN;
        mTemperature = Float.NaN;
        mTintValue = Float.NaN;
        mSharpenValue = Float.NaN;
        mFeatherX = Float.NaN;
        mHighlightsValue = Float.NaN;
        mShadowsValue = Float.NaN;
        mLightSensation = Float.NaN;
        mFade = Float.NaN;
        mGraininess = Float.NaN;
    }

    /**
     * 亮暗。[-1,1]
     *
     * @param brightness
     * @return
     */
    public BaseVisualFilterConfig setBrightness(float brightness) {
        // NaN fails both comparisons and is ignored like any value outside the range; for example,
        // 1.5 leaves mBrightness as it was. The other range-checked setters follow the same
        // pattern.
        if (brightness >= -1.0f && brightness <= 1.0f) {
            mBrightness = brightness;
        }
        return this;
    }

    /**
     * 对比。[0,4]
     *
     * @param contrast
     * @return
     */
    public BaseVisualFilterConfig setContrast(float contrast) {
        // The upper bound is 4, not 1: 3.5 is kept and 4.1 is ignored.
        if (contrast >= 0.0f && contrast <= 4.0f) {
            mContrast = contrast;
        }
        return this;
    }

    public BaseVisualFilterConfig setDefaultValue(float defaultValue) {
        // No range check: any float, NaN included, is stored, so passing NaN clears the default
        // strength.
        mDefaultValue = defaultValue;
        return this;
    }

    /**
     * @param defaultIntegerValue
     * @return
     * @hide
     */
    public BaseVisualFilterConfig setDefaultValue(int defaultIntegerValue) {
        // Writes only the integer strength; the float default strength is left as it was.
        mDefaultIntegerValue = defaultIntegerValue;
        return this;
    }

    /**
     * 曝光。[-1,1]
     *
     * @param exposure
     * @return
     */
    public BaseVisualFilterConfig setExposure(float exposure) {
        if (exposure >= -1 && exposure <= 1f) {
            mExposure = exposure;
        }
        return this;
    }

    /**
     * 褪色。[0,1]
     *
     * @param fade
     * @return
     */
    public BaseVisualFilterConfig setFade(float fade) {
        if (fade >= 0 && fade <= 1f) {
            mFade = fade;
        }
        return this;
    }

    /**
     * 菲涅尔
     *
     * @param featherX 菲涅尔 [0,1]
     * @return
     */
    public BaseVisualFilterConfig setFeatherX(float featherX) {
        // Clamps instead of rejecting, so 1.7 becomes 1 and -0.3 becomes 0. NaN passes through
        // Math.min and Math.max unchanged, which leaves the field unset.
        mFeatherX = Math.max(0, Math.min(1, featherX));
        return this;
    }

    /**
     * 自定义滤镜路径
     * <br>修改滤镜需要设置{@link #setId(int)}的值为 65537
     *
     * @param filterFilePath
     * @return
     */
    public BaseVisualFilterConfig setFilterFilePath(String filterFilePath) {
        // Stores only the path; the id is not changed, so a caller that wants a custom filter sets
        // the id separately, as the method comment says.
        mFilterFilePath = filterFilePath;
        return this;
    }

    /**
     * 颗粒。[0,1]
     *
     * @param graininess
     * @return
     */
    public BaseVisualFilterConfig setGraininess(float graininess) {
        if (graininess >= 0 && graininess <= 1f) {
            mGraininess = graininess;
        }
        return this;
    }

    /**
     * 高光。[-1,1]
     *
     * @param highlights
     * @return
     */
    public BaseVisualFilterConfig setHighlights(float highlights) {
        if (highlights >= -1f && highlights <= 1f) {
            mHighlightsValue = highlights;
        }
        return this;
    }

    /**
     * 设置滤镜ID
     *
     * @param filterId
     */
    public BaseVisualFilterConfig setId(int filterId) {
        // Clamps negative ids to 0, the no-filter id; for example, -3 becomes 0.
        mId = Math.max(filterId, 0);
        return this;
    }

    /**
     * 光感。[-1,1]
     *
     * @param lightSensation
     * @return
     */
    public BaseVisualFilterConfig setLightSensation(float lightSensation) {
        if (lightSensation >= -1f && lightSensation <= 1f) {
            mLightSensation = lightSensation;
        }
        return this;
    }

    /**
     * 饱和。[0,2]
     *
     * @param staturation
     * @return
     */
    public BaseVisualFilterConfig setSaturation(float staturation) {
        // The range is [0,2], so 2.0 is kept and 2.01 is ignored.
        if (staturation >= 0 && staturation <= 2.0f) {
            mSaturation = staturation;
        }
        return this;
    }

    /**
     * 阴影。[0,1]
     *
     * @param shadows
     * @return
     */
    public BaseVisualFilterConfig setShadows(float shadows) {
        if (shadows >= 0 && shadows <= 1f) {
            mShadowsValue = shadows;
        }
        return this;
    }

    /**
     * 锐化。[0,1]
     *
     * @param sharpen
     * @return
     */
    public BaseVisualFilterConfig setSharpen(float sharpen) {
        if (sharpen >= 0 && sharpen <= 1f) {
            mSharpenValue = sharpen;
        }
        return this;
    }

    /**
     * 色温。[-1,1]
     *
     * @param temperature
     * @return
     */
    public BaseVisualFilterConfig setTemperature(float temperature) {
        // Negative values down to -1 are accepted; 1.2 or NaN leaves mTemperature unchanged.
        if (temperature >= -1 && temperature <= 1f) {
            mTemperature = temperature;
        }
        return this;
    }

    /**
     * 色彩。[-1,1]
     *
     * @param tint
     * @return
     */
    public BaseVisualFilterConfig setTint(float tint) {
        if (tint >= -1f && tint <= 1f) {
            mTintValue = tint;
        }
        return this;
    }

    /**
     * 自然饱和。[-1,1]
     *
     * @param vibrance
     * @return
     */
    public BaseVisualFilterConfig setVibrance(float vibrance) {
        if (vibrance >= -1f && vibrance <= 1f) {
            mVibrance = vibrance;
        }
        return this;
    }

    /**
     * 与 {@link #setTint(float)} 相同
     *
     * @param whiteBalance
     * @return
     */
    @Deprecated
    public BaseVisualFilterConfig setWhiteBalance(float whiteBalance) {
        // Shares setTint's [-1,1] check and field.
        return setTint(whiteBalance);
    }

    @Override
    public String toString() {
        // Unset adjustments print as NaN, so the output shows which values were never set or were
        // rejected.
        return "BaseVisualFilterConfig{" +
                "mId=" + mId +
                ", mDefaultValue=" + mDefaultValue +
                ", mDefaultIntegerValue=" + mDefaultIntegerValue +
                ", mBrightness=" + mBrightness +
                ", mExposure=" + mExposure +
                ", mContrast=" + mContrast +
                ", mSaturation=" + mSaturation +
                ", mVibrance=" + mVibrance +
                ", mSharpenValue=" + mSharpenValue +
                ", mTemperature=" + mTemperature +
                ", mTintValue=" + mTintValue +
                ", mShadowsValue=" + mShadowsValue +
                ", mHighlightsValue=" + mHighlightsValue +
                ", mGraininess=" + mGraininess +
                ", mLightSensation=" + mLightSensation +
                ", mFade=" + mFade +
                ", mFeatherX=" + mFeatherX +
                ", mFilterFilePath='" + mFilterFilePath + '\'' +
                '}';
    }
}
