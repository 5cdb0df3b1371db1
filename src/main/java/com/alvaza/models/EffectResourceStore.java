/*
 * Holds one untyped value; callers must cast what getData returns.
 */
package com.alvaza.models;

/**
 * Holds the extra data an effect carries between its description and its generated resources.
 */
public interface EffectResourceStore {

    Object getData();

    void setData(Object data);
}
