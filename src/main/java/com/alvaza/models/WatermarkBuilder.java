package com.alvaza.models;

import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;

/**
 * 使用时，需要设定位置Rect.
 */
public abstract class WatermarkBuilder {
    private float startTime = 0;// 开始时间

    private float endTime = 0; // 结束时间

    private String path; // mp4Path

    /**
     * Starts as an empty rect, so a position must be set before use.
     */
    private RectF showRect = new RectF(); // 显示的坐标位置

    private boolean gravityMode = false; // 是否开启gravity模式

    private int xAdj; // 如果是gravity模式,就在这基础上加
    private int yAdj = 0; // 如果是gravity模式，就在这基础上加
    /**
     * Default corner here is top-left, unlike Watermark's bottom-right, and it is used only once
     * setGravity has been called.
     */
    private int gravity = Gravity.TOP | Gravity.LEFT;

    public float getEndTime() {
        return endTime;
    }

    public int getGravity() {
        return gravity;
    }

    public String getPath() {
        return path;
    }

    public RectF getShowRect() {
        return showRect;
    }

    public float getStartTime() {
        return startTime;
    }

    public int getXAdj() {
        return xAdj;
    }

    public int getYAdj() {
        return yAdj;
    }

    /**
     * If true,将会使用 {@link #getGravity()},{@link #getXAdj()},{@link #getYAdj()}
     *
     * @return isGravityMode?
     */
    public boolean isGravityMode() {
        return gravityMode;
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
     * @param gravity {@link Gravity#BOTTOM} {@link Gravity#TOP} {@link Gravity#LEFT} {@link Gravity#RIGHT}
     *                {@link Gravity#CENTER}
     * @see #setXAdj(int)
     * @see #setYAdj(int)
     */
    public void setGravity(int gravity) {
        // Turns on gravity mode. Unlike Watermark.setShowRect, setShowRect here never turns it off
        // again, so once set, gravity stays in effect.
        gravityMode = true;
        this.gravity = gravity;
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
     * 设置显示的坐标位置
     * <p>
     * <small>左上角为(0,0),右下角为(1,1)，请确保left<=right,top<=bottom</small>
     *
     * @param showRect 显示区域
     */
    public void setShowRect(RectF showRect) {
        // The rectangle is stored by reference and gravityMode is left as it is.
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

    /**
     * Watermark View
     *
     * @return view
     */
    public abstract View getView();
}
