package com.alvaza.models;

import android.graphics.RectF;
import android.view.Gravity;

/**
 * 使用时，需要设定位置，通过 {@link #MODE_CUSTOM_RECT_EXPANDING}、{@link #MODE_CUSTOM_RECT_KEEP}、{@link #MODE_CUSTOM_RECT_NONE}
 * 和 {@link #setUseLayoutRect(boolean)}.
 * 并且 {@link RectF#isEmpty()} must is false.
 */
public class Watermark {
    /**
     * Plain mutable statics, not constants. Assigning to one changes the mode value for every
     * user.
     */
    public static int MODE_DEFAULT = 0; // 使用视频的宽高

    public static int MODE_CUSTOM_RECT_EXPANDING = 1; // 剪切放大

    public static int MODE_CUSTOM_RECT_KEEP = 2; // 剪切，小的获取到空白

    public static int MODE_CUSTOM_RECT_NONE = 3; // 竖向放大，左右两侧拉伸，直到宽高拉满

    private float startTime = 0;// 开始时间

    private float endTime = 0; // 结束时间

    private String path; // mp4Path

    private String text; // 文本

    private RectF showRect = new RectF(); // 显示的坐标位置

    /**
     * Defaults to MODE_DEFAULT, so showRect is not used for sizing until another mode is set.
     */
    private int showMode = MODE_DEFAULT; // 展示模式

    private boolean useLayoutRect = false;
    private boolean gravityMode = false; // 是否开启gravity模式

    private int xAdj; // 如果是gravity模式，就在这基础上加
    private int yAdj = 0; // 如果是gravity模式，就在这基础上加
    /**
     * Default corner is bottom-right, but it is applied only after setGravity turns gravityMode
     * on.
     */
    private int gravity = Gravity.BOTTOM | Gravity.RIGHT;

    public Watermark(String mp4Path) {
        path = mp4Path;
    }

    public float getEndTime() {
        return endTime;
    }

    public int getGravity() {
        return gravity;
    }

    public String getPath() {
        return path;
    }

    public int getShowMode() {
        return showMode;
    }

    /**
     * Returns the stored instance; editing it changes this watermark.
     */
    public RectF getShowRect() {
        return showRect;
    }

    public float getStartTime() {
        return startTime;
    }

    public String getText() {
        return text;
    }

    public int getXAdj() {
        return xAdj;
    }

    public int getYAdj() {
        return yAdj;
    }

    /**
     * If true, Will use {@link #getGravity()},{@link #getXAdj()},{@link #getYAdj()}
     *
     * @return isGravityMode?
     */
    public boolean isGravityMode() {
        return gravityMode;
    }

    /**
     * @return useLayoutRect?
     */
    public boolean isUseLayoutRect() {
        return useLayoutRect;
    }

    /**
     * 设置结束时间
     *
     * @param endTime 结束时间
     */
    public void setEndTime(float endTime) {
        this.endTime = endTime;
    }

    /**
     * 设置位置，并开启gravity模式
     *
     * @param gravity {@link Gravity#BOTTOM} {@link Gravity#TOP} {@link Gravity#LEFT} {@link Gravity#RIGHT} {@link Gravity#CENTER}
     * @return obj
     * @see #setXAdj(int)
     * @see #setYAdj(int)
     */
    public Watermark setGravity(int gravity) {
        // Calling setGravity switches positioning to gravity and offsets. setShowRect switches it
        // back off, so whichever is called last wins.
        gravityMode = true;
        this.gravity = gravity;
        // Returns this so calls can be chained, unlike the other setters.
        return this;
    }

    /**
     * 设置uri路径
     *
     * @param uri 路径必须
     */
    public void setPath(String uri) {
        this.path = uri;
    }

    /**
     * 设置展示模式
     *
     * @param showMode {@link #MODE_CUSTOM_RECT_EXPANDING}、{@link #MODE_CUSTOM_RECT_KEEP}、{@link #MODE_CUSTOM_RECT_NONE}{@link #MODE_DEFAULT}
     */
    public void setShowMode(int showMode) {
        this.showMode = showMode;
    }

    /**
     * 设置显示的坐标位置
     * <br><small>取消了Gravity设置</small>
     * <p>
     * <small>左上角为(0,0),右下角为(1,1)，请确保left<=right,top<=bottom</small>
     *
     * @param showRect 显示区域
     */
    public void setShowRect(RectF showRect) {
        // Choosing a rectangle cancels gravity mode; gravity, xAdj and yAdj keep their values but
        // are no longer used.
        gravityMode = false;
        // The rectangle is stored by reference, so later changes by the caller show through here.
        // Coordinates are normalised from (0,0) to (1,1).
        this.showRect = showRect;
    }

    /**
     * 开始时间设置
     *
     * @param startTime 开始时间
     */
    public void setStartTime(float startTime) {
        this.startTime = startTime;
    }

    /**
     * 设置显示文本
     *
     * @param text 文本
     */
    public void setText(String text) {
        this.text = text;
    }

    /**
     * @param useLayoutRect 是否使用布局区域
     */
    public void setUseLayoutRect(boolean useLayoutRect) {
        this.useLayoutRect = useLayoutRect;
    }

    /**
     * 设置x方向的调整值，gravity模式下在此基础上偏移
     *
     * @param adj x
     */
    public void setXAdj(int adj) {
        xAdj = adj;
    }

    /**
     * 设置y方向的调整值，gravity模式下在此基础上偏移
     *
     * @param adj yadj
     */
    public void setYAdj(int adj) {
        yAdj = adj;
    }
}
