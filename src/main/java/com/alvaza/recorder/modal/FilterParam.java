/*
 * Groups the filters used for preview and recording: single skin beauty, face adjustment, extra
 * face adjustment and lookup entries, plus a list of tone filters. getAllFilters flattens them
 * into one ordered list, copy2 builds a copy of each, and clearFaceAdjustments drops both face
 * entries. The separate visualFilters list takes no part in that flattening or copying and only
 * shows in toString.
 */
package com.alvaza.recorder.modal;

import com.alvaza.models.VisualFilterConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于预览和视频录制的滤镜各种滤镜。
 *
 */
public class FilterParam {

    /**
     * The constructors, copy2 and getAllFilters never touch this list, so callers manage it
     * directly.
     */
    public List<VisualFilterConfig> visualFilters = new ArrayList<>();

    public VisualFilterConfig.SkinBeauty mSkinBeauty;

    public VisualFilterConfig.FaceAdjustment mFaceAdjustment;

    public VisualFilterConfig.FaceAdjustmentExtra mFaceAdjustmentExtra;

    public VisualFilterConfig mLookUpFilterConfig;

    /**
     * May be null; getAllFilters and copy2 both treat null as an empty list.
     */
    public List<VisualFilterConfig> mToneList;

    public FilterParam() {
    }

    public FilterParam(VisualFilterConfig.SkinBeauty skinBeauty,
                       VisualFilterConfig.FaceAdjustment faceAdjustment,
                       VisualFilterConfig.FaceAdjustmentExtra faceAdjustmentExtra,
                       VisualFilterConfig lookUpFilterConfig,
                       List<VisualFilterConfig> toneList) {
        this.mSkinBeauty = skinBeauty;
        this.mFaceAdjustment = faceAdjustment;
        this.mFaceAdjustmentExtra = faceAdjustmentExtra;
        this.mLookUpFilterConfig = lookUpFilterConfig;
        this.mToneList = toneList;
    }

    public void clearFaceAdjustments() {
        // After this, getAllFilters returns only the skin beauty, lookup and tone filters that are
        // set.
        mFaceAdjustment = null;
        mFaceAdjustmentExtra = null;
    }

    public FilterParam copy2() {
        List<VisualFilterConfig> viFilter = new ArrayList<>();
        // A null tone list gives size 0, so the copy holds a new empty list rather than null. Each
        // tone entry is replaced by its copy() result rather than shared.
        final int size = mToneList != null ? mToneList.size() : 0;

        for (int i = 0; i < size; i++) {
            viFilter.add(mToneList.get(i).copy());

        }
        // Null entries stay null in the copy, and visualFilters is not carried over, so the copy
        // starts with an empty one.
        return new FilterParam(
                mSkinBeauty != null ? mSkinBeauty.copy() : null,
                mFaceAdjustment != null ? mFaceAdjustment.copy() : null,
                mFaceAdjustmentExtra != null ? mFaceAdjustmentExtra.copy() : null,
                mLookUpFilterConfig != null ? mLookUpFilterConfig.copy() : null,
                viFilter
        );

    }

    public VisualFilterConfig.FaceAdjustment getFaceAdjustment() {
        return mFaceAdjustment;
    }

    public VisualFilterConfig.FaceAdjustmentExtra getFaceAdjustmentExtra() {
        return mFaceAdjustmentExtra;
    }


    public List<VisualFilterConfig> getAllFilters() {
        // Order is skin beauty, face adjustment, extra face adjustment, lookup, then tones in list
        // order, skipping nulls; e.g. only lookup and two tones set gives [lookup, tone0, tone1].
        // The list is new on each call but holds the same filter objects.
        List<VisualFilterConfig> filterConfigs = new ArrayList<>();
        if (mSkinBeauty != null) {
            filterConfigs.add(mSkinBeauty);
        }
        if (mFaceAdjustment != null) {
            filterConfigs.add(mFaceAdjustment);
        }
        if (mFaceAdjustmentExtra != null) {
            filterConfigs.add(mFaceAdjustmentExtra);
        }
        if (mLookUpFilterConfig != null) {
            filterConfigs.add(mLookUpFilterConfig);
        }
        if (mToneList != null) {
            filterConfigs.addAll(mToneList);
        }
        return filterConfigs;
    }


    @Override
    public String toString() {
        return "FilterParam{" +
                "mSkinBeauty=" + mSkinBeauty +
                ", mFaceAdjustment=" + mFaceAdjustment +
                ", mFaceAdjustmentExtra=" + mFaceAdjustmentExtra +
                ", mLookUpFilterConfig=" + mLookUpFilterConfig +
                ", mToneList=" + mToneList +
                ", mVisualFilterConfigs=" + visualFilters +
                '}';
    }

}
