/*
 * Wraps a GL texture under a caller-chosen target. The texture id is either a new one from the
 * canvas's GLId or an existing one the caller passes in. onLoadToGpu uploads only if the texture
 * is not yet loaded, then moves externally supplied textures to state 2. Opacity and vertical flip
 * are set by the caller.
 */
package com.alvaza.gles;

/**
 * 扩展的纹理，可以上传外部id的纹理，或者上传相应的其它的纹理
 */
public class ExtTexture extends BasicTexture {
    private boolean external;
    private int target;
    private boolean opaque = true;

    /**
     * @param canvas 利用canvas相应的glid，生成一个新的纹理缓冲区
     */
    public ExtTexture(GLCanvas canvas, int target) {
        // A freshly generated id leaves external false, so after upload this texture stays in
        // state 1.
        this.mId = canvas.getGLId().generateTexture();
        this.target = target;
    }

    public ExtTexture(GLCanvas canvas, int target, int textureId) {
        this.mId = textureId;
        this.target = target;
        // Marks the id as supplied from outside, which makes onLoadToGpu set state 2.
        this.external = true;
    }

    private void uploadTexture(GLCanvas canvas) {
        canvas.setTextureParameters(this);
        upload(canvas);
        // State 1 is set only after parameters are applied and upload has run.
        mState = 1;
    }

    @Override
    public boolean onLoadToGpu(GLCanvas canvas) {
        if (!isLoaded()) {
            uploadTexture(canvas);
        }
        if (external) {
            // This runs on every call for external textures, even when they were already loaded.
            mState = 2;
        }
        // Reports success in both branches.
        return true;
    }

    @Override
    public int getTarget() {
        return target;
    }

    @Override
    public boolean isOpaque() {
        return opaque;
    }

    /**
     * 上传的纹理是否上下反转
     */
    public void setFlipperVertically(boolean flipperVertically) {
        this.flipped = flipperVertically;
    }

    /**
     * 默认是true
     */
    public void setOpaque(boolean opaque) {
        this.opaque = opaque;
    }

    @Override
    public void yield() {
    }
}
