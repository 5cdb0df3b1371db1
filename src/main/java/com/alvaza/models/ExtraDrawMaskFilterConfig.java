/*
 * Settings for a masked draw: a blend mode, a bit set of options and numeric tuning values with
 * defaults. Each chainable setter sets or clears one bit in flags and leaves the others alone.
 */
package com.alvaza.models;

public class ExtraDrawMaskFilterConfig {


    public static final int BLEND_MODE_SCREEN = 0;
    public static final int BLEND_MODE_LINEAR_DODGE= 1;

    public int blendMode;
    /**
     * Bit 1 is flip Y, bit 2 is revert and bit 4 is gray mode.
     */
    public int flags;

    public float sigmaSpace=0.8f;
    public float sigmaColor=0.35f;
    public float coverageMin = 0.14f;
    public float coverageMax = 0.75f;
    public float lightWrapping = 0.05f;


    public ExtraDrawMaskFilterConfig() {
        // Flip Y is on by default, so a new config starts with flags equal to 1.
        setFlipY(true);
    }

    public ExtraDrawMaskFilterConfig setFlipY(boolean flipY){
        if(flipY){
            flags =flags| 1;
        }else {
            flags =flags&(~1);
        }
        return this;
    }


    public ExtraDrawMaskFilterConfig setRevert(boolean revert){
        if(revert) {
            flags =flags| 2;
        }else {
            flags =flags& ~2;
        }
        return this;
    }

    public ExtraDrawMaskFilterConfig setGrayMode(boolean useGray){

        if(useGray) {
            flags =flags|4;
        }else {
            flags =flags& ~4;
        }
        return this;
    }
}
