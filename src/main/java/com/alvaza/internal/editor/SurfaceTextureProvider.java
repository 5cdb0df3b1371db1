/*
 * Exposes a SurfaceTexture; createTexture in SurfaceRenderer returns ExSurfaceTexture instances
 * through it.
 */
package com.alvaza.internal.editor;

import android.graphics.SurfaceTexture;

/**
 * 描述：提供SurfaceRenderer中创建的SurfaceTexture
 */
public interface SurfaceTextureProvider {

    public SurfaceTexture getSurfaceTexture();
}
