/*
 * General shader transition: callers pick the shader number and its params at construction. They
 * can add more shaders through addShader, and the newest one becomes the handle that is sent.
 */
package com.alvaza.internal.editor.transition;

import android.os.Parcel;

import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.VisualM;

/**
 * 自定义滤镜
 * addshader添加滤镜
 */
public class TCustomShader extends TCustomShaderBase {
    public static final Creator<TCustomShader> CREATOR = new Creator<TCustomShader>() {
        @Override
        public TCustomShader createFromParcel(Parcel source) {
            TCustomShader toverlap = new TCustomShader();
            toverlap.readFromParcel(source);
            return toverlap;
        }

        @Override
        public TCustomShader[] newArray(int size) {
            return new TCustomShader[size];
        }
    };

    /**
     * Used by the creator; the fields then come from the parcel.
     */
    private TCustomShader() {
    }

    public TCustomShader(MGroup from, MGroup to, int shaderFile, VisualM.FilterParams params, int minDuration) {
        super(from, to, shaderFile, params, minDuration);
    }

    /**
     * @param params     shader内参数
     */
    @Override
    public void addShader(int shaderFile, VisualM.FilterParams params) {
        // Delegates unchanged to the base, which clears the stored bytes, writes these params and
        // then sends the front handle.
        super.addShader(shaderFile, params);
    }
}
