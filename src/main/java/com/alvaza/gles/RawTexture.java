/*
 * A GL_TEXTURE_2D texture with a fixed size and opacity. Its GPU storage exists only after
 * allocateTexture creates it, because onLoadToGpu never uploads anything itself.
 */
package com.alvaza.gles;

import android.opengl.GLES20;

/**
 * A texture corresponds to a texture in GL.
 */
public class RawTexture extends BasicTexture {

    private final boolean opaque;

    public RawTexture(int width, int height, boolean opaque) {
        this.opaque = opaque;
        setSize(width, height);
        this.flipped = false;
    }

    @Override
    public boolean onLoadToGpu(GLCanvas canvas) {
        // Returns true only after allocateTexture has run. Otherwise it reports failure instead of
        // loading.
        if (isLoaded()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isOpaque() {
        return opaque;
    }

    @Override
    public int getTarget() {
        return GLES20.GL_TEXTURE_2D;
    }

    @Override
    public void yield() {

    }

    /**
     * Generate a texture id for the texture.
     */
    public void allocateTexture(GLCanvas canvas) {
        // The order is: generate an id, size the storage as RGBA unsigned byte, set parameters,
        // mark state 1, then upload.
        mId = canvas.getGLId().generateTexture();
        canvas.initializeTextureSize(this, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE);
        canvas.setTextureParameters(this);
        mState = 1;
        upload(canvas);
    }


    public void setFlippedVertically(boolean flipped) {
        this.flipped = flipped;
    }
}
