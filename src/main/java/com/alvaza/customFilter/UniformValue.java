package com.alvaza.customFilter;

import android.renderscript.Matrix4f;

import com.alvaza.internal.editor.modal.VisualM;

/**
 * 时间key
 */
public final class UniformValue {
    private int timelineFrom;
    private int timelineTo;
    private VisualM.Interpolation interpolation;
    /**
     * Holds either a boxed Integer or a float[]. The typed getters return 0 or null when the
     * stored kind does not match, rather than throwing.
     */
    private Object value;

    /**
     * 时间key
     *
     * @param pValue 值
     */
    public UniformValue(int pValue) {
        // With no times given, the key spans 0 to 0.
        this.interpolation = VisualM.Interpolation.LINER;
        this.value = pValue;
    }

    /**
     * 时间key
     *
     * @param pFrom 开始时间
     * @param pTo 结束时间
     */
    public UniformValue(int pFrom, int pTo) {
        this.interpolation = VisualM.Interpolation.LINER;
        this.timelineFrom = pFrom;
        this.timelineTo = pTo;
    }

    /**
     * 时间key
     *
     * @param pFrom  开始时间
     * @param pTo    结束时间
     * @param pValue 值
     */
    public UniformValue(int pFrom, int pTo, int pValue) {
        this(pFrom, pTo, VisualM.Interpolation.LINER, pValue);
    }

    /**
     * 时间key
     * @param timelineFrom  开始时间
     * @param timelineTo    结束时间
     * @param pInterpolation 插值方式
     * @param pValue         值
     */
    public UniformValue(int timelineFrom, int timelineTo, VisualM.Interpolation pInterpolation, int pValue) {
        this.interpolation = VisualM.Interpolation.LINER;
        this.timelineFrom = timelineFrom;
        this.timelineTo = timelineTo;
        this.interpolation = pInterpolation;
        this.value = pValue;
    }

    /**
     * 时间Key
     * @param timelineFrom  开始时间
     * @param timelineTo    结束时间
     * @param pInterpolation 插值方式
     * @param values        值
     */
    public UniformValue(int timelineFrom, int timelineTo, VisualM.Interpolation pInterpolation, float[] values) {
        this.interpolation = VisualM.Interpolation.LINER;
        this.timelineFrom = timelineFrom;
        this.timelineTo = timelineTo;
        this.interpolation = pInterpolation;
        this.value = values;
    }

    /**
     * 时间Key,默认线性插值
     * @param timelineFrom  开始时间
     * @param timelineTo    结束时间
     * @param values        值
     */
    public UniformValue(int timelineFrom, int timelineTo, float[] values) {
        this(timelineFrom, timelineTo, VisualM.Interpolation.LINER, values);
    }

    /**
     * 开始时间与结束时间都是0
     *
     * @param pValues
     */
    public UniformValue(float[] pValues) {
        this.interpolation = VisualM.Interpolation.LINER;
        this.value = pValues;
    }

    /**
     * 获取float数组
     *
     * @return
     */
    public float[] getFloatArrayValue() {
        if (value instanceof float[]) {
            return (float[]) value;
        }
        return null;
    }

    /**
     * 获取int值
     *
     * @return
     */
    public int getIntegerValue() {
        // Only a value stored as an int counts here, so a float[] value reads as 0.
        if (value instanceof Integer) {
            return (Integer) value;
        }
        return 0;
    }

    public VisualM.Interpolation getInterpolation() {
        // setInterpolation accepts null, so null reads as LINER.
        return interpolation == null ? VisualM.Interpolation.LINER : interpolation;
    }

    /**
     * 获取值
     *
     * @return
     */
    public Matrix4f getMat4Value() {
        // Only an array of exactly 16 floats converts. For example, a 9-float array returns null
        // here, though getFloatArrayValue still returns it.
        if (value instanceof float[] && ((float[]) value).length == 16) {
            return new android.renderscript.Matrix4f((float[]) value);
        }
        return null;
    }

    public int getTimelineFrom() {
        return timelineFrom;
    }

    public int getTimelineTo() {
        return timelineTo;
    }

    /**
     * 获取值
     *
     * @return
     */
    public Object getValue() {
        return value;
    }


    public UniformValue setInterpolation(VisualM.Interpolation pInterpolation) {
        this.interpolation = pInterpolation;
        return this;
    }

    /**
     * 设置时间
     *
     * @param timelineFrom 开始时间
     * @param timelineTo   结束时间
     */
    public UniformValue setTimeline(int timelineFrom, int timelineTo) {
        this.timelineFrom = timelineFrom;
        this.timelineTo = timelineTo;
        return this;
    }

    /**
     * 设置值
     * @param pValue int值
     */
    public UniformValue setValue(int pValue) {
        this.value = pValue;
        return this;
    }

    /**
     * 设置矩阵
     *
     * @param pMat4f
     */
    public UniformValue setValue(android.renderscript.Matrix4f pMat4f) {
        // The matrix is stored as the float[] from getArray. Later getters see a float[], and
        // getMat4Value builds a new Matrix4f from it.
        this.value = pMat4f.getArray();
        return this;
    }

    /**
     * 设置float数组
     *
     * @param pMat4f
     */
    public UniformValue setValue(float[] pMat4f) {
        this.value = pMat4f;
        return this;
    }

}
