/*
 * Implements GLId by calling the static GLES20 functions for generating and deleting textures,
 * buffers and framebuffers. Each call is followed by GLES20Canvas.checkError, so every GL error
 * check happens right after the call that might cause it.
 */
package com.alvaza.gles;

import android.opengl.GLES20;

import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11ExtensionPack;

public class GLES20IdImpl implements GLId {
    /**
     * A one-slot scratch array reused by every generateTexture call on this instance.
     */
    private final int[] mIntBuffer = new int[1];

    @Override
    public int generateTexture() {
        // Generates one texture name into slot 0 and returns it.
        GLES20.glGenTextures(1, mIntBuffer, 0);
        GLES20Canvas.checkError();
        return mIntBuffer[0];
    }

    @Override
    public void glGenBuffers(int n, int[] buffers, int offset) {
        // Writes n new buffer names into buffers, starting at offset.
        GLES20.glGenBuffers(n, buffers, offset);
        GLES20Canvas.checkError();
    }

    @Override
    public void glDeleteBuffers(GL11 gl11, int n, int[] textures, int offset) {
        GLES20.glDeleteBuffers(n, textures, offset);
        GLES20Canvas.checkError();
    }

    @Override
    public void glDeleteFramebuffers(GL11ExtensionPack extensionPack, int n, int[] frameBuffers, int offset) {
        GLES20.glDeleteFramebuffers(n, frameBuffers, offset);
        GLES20Canvas.checkError();
    }

    @Override
    public void glDeleteTextures(GL11 gl11, int n, int[] deleteBuffers, int offset) {
        GLES20.glDeleteTextures(n, deleteBuffers, offset);
        GLES20Canvas.checkError();
    }

}
