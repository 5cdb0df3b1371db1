/*
 * Declares a shader effect whose setters return a ShaderEffect so calls can be chained. It carries
 * attributes, typed uniforms keyed by name, textures and child effects, along with source, size,
 * name and duration, and it can be copied or turned into bytes with toBytes.
 */
package com.alvaza.internal.editor.modal;

import android.renderscript.Matrix4f;

import com.alvaza.customFilter.TextureResource;
import com.alvaza.customFilter.UniformValue;

import java.util.List;

public interface ShaderEffect {
    ShaderEffect addChildren(List<ShaderEffect> effect);

    ShaderEffect copy();

    int getAttributeInt(String key);

    String getKey();

    String getLabel();

    String getType();

    ShaderEffect removeAttribute(String key);

    ShaderEffect removeChild(String key);

    ShaderEffect setAttribute(String key);

    ShaderEffect setAttributeFloats(String key, float[] floats);

    ShaderEffect setAttributeInt(String key, int value);

    ShaderEffect setChildren(List<ShaderEffect> children);

    ShaderEffect setFloatArrayUniform(String key, float[] floats);

    ShaderEffect setFloatUniform(String key, float value);

    ShaderEffect setIntArrayUniform(String key, int[] values);

    ShaderEffect setIntUniform(String key, int value);

    ShaderEffect setMatrixUniform(String key, Matrix4f mat);

    ShaderEffect setName(String name);

    /**
     * 设置持续时长
     *
     * @param duration 特效持续时长
     */
    ShaderEffect setDuration(float duration);

    ShaderEffect setSize(int width, int height);

    ShaderEffect setSource(String src);

    ShaderEffect setSourceFloats(String key, float[] floats);

    ShaderEffect setTextureNames(String[] names);

    ShaderEffect setTextures(TextureResource[] textures);

    ShaderEffect setUniformValues(String key, UniformValue[] values, boolean time);

    byte[] toBytes();

    int getId();

    float getDuration();

    String getName();

    String getSource();

    UniformValue[] getUniformValues(String key);

    Matrix4f getMatrix(String key);

    float[] getFloatArray(String key);

    float[] getFloatArrayAttr(String key);

    String[] getTextureNames();

    TextureResource[] getTextures();
}
