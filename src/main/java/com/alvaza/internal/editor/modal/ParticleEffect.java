package com.alvaza.internal.editor.modal;

import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.graphics.Path;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.utils.ByteWriter;
import com.alvaza.internal.editor.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 粒子效果
 */
public final class ParticleEffect extends VisualM {
    /**
     * Recreates an effect through the private Parcel constructor, which restores the base state
     * and then the native configuration bytes.
     */
    public static final Parcelable.Creator<ParticleEffect> CREATOR = new Parcelable.Creator<ParticleEffect>() {
        @Override
        public ParticleEffect createFromParcel(Parcel parcel) {
            return new ParticleEffect(parcel);
        }

        @Override
        public ParticleEffect[] newArray(int size) {
            return new ParticleEffect[size];
        }
    };
    /**
     * 配置数据
     */
    private ParticleConfig options;
    /**
     * 发射器中点
     */
    private PointF center = new PointF();
    /**
     * 半径
     */
    private float radius;

    @SuppressWarnings("unused")
    public ParticleEffect() {
        this(0);
    }

    /**
     * Instantiates a new Particle effect.
     *
     * @param type 属性类型
     */
    public ParticleEffect(int type) {
        // Starts with the emitter at the origin with radius 1, so the native side always holds an
        // emitter rectangle before any configuration is applied.
        setEmitterRegion(null, 1);
        notifier.addKey(1L);
        // The constructor's type argument is stored as the path count, not as the value returned
        // by getType().
        setPathCount(type);
    }

    private ParticleEffect(Parcel parcel) {
        super();
        readFromParcel(parcel);
    }

    /**
     * Copy constructor. The config and center are rebuilt so the copy never shares them with the
     * source. A source without a config yields a copy without one.
     */
    public ParticleEffect(ParticleEffect me) {
        super(me);
        this.options = me.options != null ? new ParticleConfig(me.options) : null;
        this.center = new PointF(me.center.x, me.center.y);
        this.radius = me.radius;
    }

    /**
     * Wraps a sub-command id and its payload into one native_setData call. The payload is an int
     * type followed by the raw data bytes, and data may be null, as in refreshPosition.
     */
    private void setNativeData(int type, byte[] data) {

        ByteWriter byteWriter = ByteWriter.create();
        try {
            byteWriter.writeInt(type);
            byteWriter.writeByteArray(data);
            native_setData(131074, byteWriter.toBytes());
        } finally {
            byteWriter.recycle();
        }
    }

    /**
     * 立即更新坐标。
     */
    public void refreshPosition() {

        // Sub-command 2 carries no payload. It only asks the native side to recompute positions.
        setNativeData(2, null);
    }

    /**
     * Gets mask data.
     *
     * @return the mask data
     */
    public byte[] getMaskData() {
        return native_getByteArray(65548);
    }

    /**
     * Gets texture data.
     *
     * @return the texture data
     */
    public byte[] getTextureData() {
        return native_getByteArray(65547);
    }

    /**
     * 设置粒子速度。
     *
     * @param velocityX the velocity x
     * @param velocityY the velocity y
     * @return this effect
     */
    public ParticleEffect setVelocity(float velocityX, float velocityY) {
        // Payload for sub-command 1 is two floats in x, y order.
        ByteWriter writer = ByteWriter.create();
        writer.writeFloat(velocityX);
        writer.writeFloat(velocityY);
        setNativeData(1, writer.toBytes());
        writer.recycle();
        return this;
    }

    /**
     * 设置粒子速度。
     *
     * @param velocity the velocity
     * @return this effect
     * @see #setVelocity(float, float)
     */
    public ParticleEffect setVelocity(PointF velocity) {
        // Throws NullPointerException on a null velocity.
        return setVelocity(velocity.x, velocity.y);
    }

    /**
     * 数据
     *
     * @param options the ParticleConfig
     * @return particle
     */
    public ParticleEffect setAnimationType(ParticleConfig options) {
        // A null config is ignored, so the previous config and native state stay in place.
        if (options != null) {
            // The config is kept by reference, so later changes to it reach native code only after
            // this method is called again.
            this.options = options;
            byte[] data = options.toBytes();
            setNativeData(0, data);
        }

        return this;
    }

    /**
     * Add filter at.不支持此操作
     *
     * @param index     the index
     * @param params    the params
     * @param saveFlags the save flags
     * @return m
     */
    @Override
    public VisualM addFilterAt(int index, FilterParams params, boolean saveFlags) {
        Logger.logWarning("AlvaZa(MediaObject)", "Not support!");
        return this;
    }

    /**
     * Apply range.不支持此操作
     *
     * @param start               the start
     * @param duration            the duration
     * @param previewConfiguration the VideoEditor
     */
    @Override
    public void applyRange(int start, int duration, EnhanceVideoEditor previewConfiguration) {

    }

    /**
     * 设置粒子生成区域的中心和半径，半径最大为32。
     *
     * @param center   生成区的中心位置
     * @param duration 半径
     */
    public void setEmitterRegion(PointF center, float duration) {
        // Returns early when neither the center nor the radius changed, so no native write or
        // change notification happens.
        if (this.center.equals(center) && this.radius == duration)
            return;
        // A null center keeps the current center and updates only the radius.
        if (center != null)
            this.center = new PointF(center.x, center.y);
        // The radius is capped at 32 with no lower bound. For example, 40 becomes 32, while 0 or
        // negative values pass through unchanged.
        this.radius = Math.min(32, duration);
        // The rect fields carry center x, center y and the radius scaled by 1000 twice. For
        // example, radius 32 is sent as 32000 in both slots.
        native_setData(14, packRect(new RectF(this.center.x, this.center.y, radius * 1000, radius * 1000)));
        notifier.addKey(1);
    }

    /**
     * 从 {@link Parcel}中读取数据，恢复相关的对象
     *
     * @param parcel 需要读取数据的{@link Parcel}
     * @see #writeToParcel(Parcel, int)
     */
    @Override
    public void readFromParcel( Parcel parcel) {
        // Must mirror writeToParcel: the base state first, then the config bytes written from
        // native_getByteArray(0).
        super.readFromParcel(parcel);
        byte[] data = parcel.createByteArray();
        native_setData(0,data);
    }

    /**
     * 多点变形，不支持此操作
     *
     * @param mQuad  the quad 2
     * @param sticky the sticky
     * @param mode   the mode
     */
    @Override
    public void setQuadWithMode(Quad mQuad, int sticky, int mode) {
        Logger.logWarning("AlvaZa(MediaObject)", "Particle quad2 not support!");
    }

    /**
     * 设置mask数据
     *
     * @param maskPath the mask data
     */
    public void setMaskData(byte[] maskPath) {
        native_setData(65548, maskPath);
    }

    /**
     * 设置纹理数据
     *
     * @param data the texture data
     */
    public void setTextureData(byte[] data) {
        native_setData(65547, data);
    }

    /**
     * 设置时间范围，不支持此操作
     *
     * @param start    the start
     * @param duration the duration
     * @return the media
     */
    @Override
    public boolean setClipTime(int start, int duration) {
        Logger.logWarning("AlvaZa(MediaObject)", "Not support!");
        return false;
    }

    /**
     * Refresh KeyFrame.不支持此操作
     *
     * @param onlySave the only save
     * @return m
     */
    @Override
    public VisualM refreshKeyFrames(boolean onlySave) {
        Logger.logWarning("AlvaZa(MediaObject)", "Not support!");
        return this;
    }

    /**
     * 拷贝一份粒子效果
     *
     * @return A copied effect
     */
    @Override
    public M cloneObject() {
        return new ParticleEffect(this);
    }

    /**
     * Clones this object.
     *
     * @return A copy of the object
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return cloneObject();
    }

    /**
     * 返回粒子的类型
     *
     * @return the int
     */
    @Override
    public int getType() {
        return 9;
    }

    /**
     * Sets path count.
     *
     * @param pathCount the path count
     */
    @Override
    public void setPathCount(int pathCount) {
        super.setPathCount(pathCount);
    }

    /**
     * 循环播放。
     *
     * @param loop the loop
     * @return this effect
     */
    public ParticleEffect setLoop(boolean loop) {
        // Flag bit 1 is shared with the base class flag set; add and remove only touch this bit.
        if (loop)
            addFlags(1L);
        else
            removeFlags(1L);
        return this;
    }

    /**
     * 反转轨迹。
     *
     * @param reverse 反向标志
     * @return this effect
     * @see #setLoop(boolean)
     */
    public ParticleEffect setReverse(boolean reverse) {
        if (reverse)
            addFlags(4L);
        else
            removeFlags(4L);
        return this;
    }

    /**
     * 镜像。
     *
     * @param flip the flip
     * @return the particle effect
     */
    public ParticleEffect setFlip(boolean flip) {
        if (flip)
            addFlags(2L);
        else
            removeFlags(2L);
        return this;
    }

    /**
     * 将对象保存在{@link Parcel}中，以便在不同进程中传递序列化对象
     *
     * @param parcel 保存序列化对象的{@link Parcel}
     * @param flag   序列化标记位
     * @see #readFromParcel(Parcel)
     */
    @Override
    public void writeToParcel(Parcel parcel, int flag) {

        super.writeToParcel(parcel, flag);
        // The native snapshot is written instead of the Java options object, so a restored effect
        // has options left null.
        parcel.writeByteArray(native_getByteArray(0));

    }

    /**
     * 粒子配置
     */
    public static class ParticleConfig {
        /**
         * The Color mode.
         */
        private int colorMode;
        /**
         * The Particle count.
         */
        private int particleCount = 100;
        /**
         * The Blend mode.
         */
        private int blendMode;
        /**
         * Rotation mode.
         */
        private int rotationMode;
        /**
         * The Size ratio.
         */
        private float sizeRatio = 0.5f;
        /**
         * The Speed.
         */
        private float speed;
        /**
         * The Lifetime.
         */
        private float lifetime;
        /**
         * The Speed variance.
         */
        private float speedVariance;
        /**
         * The Min life.
         */
        private float minLife = -1;
        /**
         * The Size variance.
         */
        private float sizeVariance = 0.05f;
        /**
         * The Alpha fade.
         */
        private float alphaFade;
        /**
         * The Max life.
         */
        private float maxLife = -1;
        /**
         * The Life variance.
         */
        private float lifeVariance;
        /**
         * The Points.
         */
        private List<PointF> points = new ArrayList<>();
        /**
         * The Path.
         */
        private Path path;
        /**
         * The Canvas size.
         */
        private final EnhanceVideoEditor.VideoSize canvasSize = new EnhanceVideoEditor.VideoSize();
        /**
         * The Layer.
         */
        private int layer = -1;
        /**
         * The Rotation.
         */
        private float rotation;
        /**
         * The Rotation speed.
         */
        private float rotationSpeed;
        /**
         * The Gravity x.
         */
        private float gravityX;
        /**
         * The Gravity y.
         */
        private float gravityY;
        /**
         * The Shape type: 0 spline, 1 quad, 2 line.
         */
        private int shapeType = 2;
        /**
         * The Origin.
         */
        private final PointF origin = new PointF();
        /**
         * The curve x 1.
         */
        private float curveX1;
        /**
         * The curve y 1.
         */
        private float curveY1;
        /**
         * The curve x 2.
         */
        private float curveX2;
        /**
         * The curve y 2.
         */
        private float curveY2;
        /**
         * The curve x 3.
         */
        private float curveX3;
        /**
         * The curve y 3.
         */
        private float curveY3;
        /**
         * The quad x 1.
         */
        private float quadX1;
        /**
         * The quad y 1.
         */
        private float quadY1;
        /**
         * The quad x 2.
         */
        private float quadX2;
        /**
         * The quad y 2.
         */
        private float quadY2;
        /**
         * The quad x 3.
         */
        private float quadX3;
        /**
         * The quad y 3.
         */
        private float quadY3;
        /**
         * The Loop.
         */
        private boolean loop;

        /**
         * Gets shape type.
         *
         * @return the shape type
         */
        public int getShapeType() {
            return shapeType;
        }

        /**
         * Sets lifetime.
         *
         * @param lifetime the lifetime
         * @return the particle config
         */
        public ParticleConfig setLifetime(float lifetime) {
            this.lifetime = lifetime;
            return this;
        }

        /**
         * 在指定的四边形中发射粒子
         *
         * @param quadX1 the x1
         * @param quadY1 the y1
         * @param quadX2 the x2
         * @param quadY2 the y2
         * @param quadX3 the x3
         * @param quadY3 the y3
         * @return the particle config
         */
        public ParticleConfig setQuadShape(float quadX1, float quadY1, float quadX2, float quadY2, float quadX3, float quadY3) {
            this.shapeType = 1;
            this.quadX1 = quadX1;
            this.quadY1 = quadY1;
            this.quadX2 = quadX2;
            this.quadY2 = quadY2;
            this.quadX3 = quadX3;
            this.quadY3 = quadY3;
            return this;
        }

        /**
         * textureId is written by toBytes but not copied by the copy constructor's field list
         * order; it is copied near the end.
         */
        private int textureId;

        public ParticleConfig setTextureId(int textureId) {
            this.textureId = textureId;
            return this;
        }

        /**
         * 设置单个点
         *
         * @param previewPoint the preview point
         * @return the particle config
         */
        public ParticleConfig setPoints(PointF previewPoint) {
            points.clear();
            points.add(new PointF(previewPoint.x, previewPoint.y));
            return this;
        }

        /**
         * Sets line shape.
         *
         * @param start the start
         * @param x1    the x 1
         * @param y1    the y 1
         * @param x2    the x 2
         * @param y2    the y 2
         * @param x3    the x 3
         * @param y3    the y 3
         * @return the line shape
         */
        public ParticleConfig setLineShape(PointF start, float x1, float y1, float x2, float y2, float x3, float y3) {
            this.shapeType = 2;
            this.origin.set(start.x, start.y);
            this.curveX1 = x1;
            this.curveY1 = y1;
            this.curveX2 = x2;
            this.curveY2 = y2;
            this.curveX3 = x3;
            this.curveY3 = y3;
            return this;
        }

        /**
         * Sets spline shape.
         *
         * @param start the start
         * @param x1    the x 1
         * @param y1    the y 1
         * @param x2    the x 2
         * @param y2    the y 2
         * @param x3    the x 3
         * @param y3    the y 3
         * @param loop  the loop
         * @return the spline shape
         */
        public ParticleConfig setSplineShape(PointF start, float x1, float y1, float x2, float y2, float x3, float y3, boolean loop) {
            this.shapeType = 0;
            // A spline stores its start with y negated. getOrigin() negates it back, so callers
            // always see the value they passed in.
            this.origin.set(start.x, -start.y);
            this.curveX1 = x1;
            this.curveY1 = y1;
            this.curveX2 = x2;
            this.curveY2 = y2;
            this.curveX3 = x3;
            this.curveY3 = y3;
            this.loop = loop;
            return this;
        }

        /**
         * Sets resource path.
         *
         * @param texturePath the texture path
         * @return this particle config
         */
        public ParticleConfig setResourcePath(String texturePath) {
            this.resourcePath = texturePath;
            return this;
        }

        private String resourcePath;
        private int effectId;
        private String maskPath;
        private boolean useMask;

        /**
         * Sets mask.
         *
         * @param maskPath the mask path
         * @param ghost    the ghost
         * @return the mask
         */
        public ParticleConfig setMask(String maskPath, boolean ghost) {
            this.maskPath = maskPath;
            this.useMask = ghost;
            return this;
        }

        private boolean enabled;

        /**
         * 设置点列表
         *
         * @param points the points
         * @return the point list
         */
        public ParticleConfig setPointList(List<PointF> points) {
            this.points = new ArrayList<>(points);
            return this;
        }

        /**
         * Sets enabled.
         *
         * @param enabled the enabled
         * @return the enabled
         */
        public ParticleConfig setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        /**
         * Gets max life.
         *
         * @return the max life
         */
        public float getMaxLife() {
            return maxLife;
        }

        /**
         * 设置速度变化
         *
         * @param speedVariance the speed variance
         * @return the speed variance
         */
        public ParticleConfig setSpeedVariance(float speedVariance) {
            this.speedVariance = speedVariance;
            return this;
        }

        /**
         * 颜色模式
         *
         * @param mode the mode
         * @return the color mode
         */
        public ParticleConfig setColorMode(int mode) {
            colorMode = mode;
            return this;
        }

        /**
         * Gets life variance.
         *
         * @return the life variance
         */
        public float getLifeVariance() {
            return lifeVariance;
        }

        /**
         * Sets min life.
         *
         * @param minLife the min life
         * @return the min life
         */
        public ParticleConfig setMinLife(float minLife) {
            this.minLife = minLife;
            return this;
        }

        /**
         * 旋转模式
         *
         * @param mode the mode
         * @return the rotation mode
         */
        public ParticleConfig setRotationMode(int mode) {
            rotationMode = mode;
            return this;
        }

        /**
         * Gets origin.
         *
         * @return the origin
         */
        public PointF getOrigin() {
            final PointF result;
            // Undoes the y negation applied only to spline shapes (type 0).
            if (shapeType == 0) {
                result = new PointF(origin.x, -origin.y);
            } else {
                result = new PointF(origin.x, origin.y);
            }
            return result;
        }

        /**
         * Sets max life.
         *
         * @param maxLife the max life
         * @return the max life
         */
        public ParticleConfig setMaxLife(float maxLife) {
            this.maxLife = maxLife;
            return this;
        }

        /**
         * Sets particle count.
         *
         * @param particleCount the particle count
         * @return the particle count
         */
        public ParticleConfig setParticleCount(int particleCount) {
            this.particleCount = particleCount;
            return this;
        }

        /**
         * Gets size ratio.
         *
         * @return the size ratio
         */
        public float getSizeRatio() {
            return sizeRatio;
        }

        /**
         * Sets life variance.
         *
         * @param lifeVariance the life variance
         * @return the life variance
         */
        public ParticleConfig setLifeVariance(float lifeVariance) {
            this.lifeVariance = lifeVariance;
            return this;
        }

        /**
         * Sets effect id.
         *
         * @param effectId the effect id
         * @return the effect id
         */
        public ParticleConfig setEffectId(int effectId) {
            this.effectId = effectId;
            return this;
        }

        /**
         * Gets speed.
         *
         * @return the speed
         */
        public float getSpeed() {
            return speed;
        }

        /**
         * Sets gravity x.
         *
         * @param value the value
         * @return the gravity x
         */
        public ParticleConfig setGravityX(float value) {
            gravityX = value;
            return this;
        }

        /**
         * Sets layer.
         *
         * @param layer the layer
         * @return the layer
         */
        public ParticleConfig setLayer(int layer) {
            this.layer = layer;
            return this;
        }

        /**
         * Gets particle count.
         *
         * @return the particle count
         */
        public int getParticleCount() {
            return particleCount;
        }

        /**
         * Sets gravity y.
         *
         * @param value the value
         * @return the gravity y
         */
        public ParticleConfig setGravityY(float value) {
            gravityY = value;
            return this;
        }

        /**
         * 设置融合模式
         *
         * @param mode the mode
         * @return the blend mode
         */
        public ParticleConfig setBlendMode(int mode) {
            blendMode = mode;
            return this;
        }

        /**
         * Gets quad x 1.
         *
         * @return the quad x 1
         */
        public float getQuadX1() {
            return quadX2;
        }

        /**
         * Sets size ratio.
         *
         * @param sizeRatio the size ratio
         * @return the size ratio
         */
        public ParticleConfig setSizeRatio(float sizeRatio) {
            this.sizeRatio = sizeRatio;
            return this;
        }

        /**
         * Gets quad y 1.
         *
         * @return the quad y 1
         */
        public float getQuadY1() {
            return quadY2;
        }

        /**
         * Sets speed.
         *
         * @param speed the speed
         * @return the speed
         */
        public ParticleConfig setSpeed(float speed) {
            this.speed = speed;
            return this;
        }

        /**
         * Gets quad x 2.
         *
         * @return the quad x 2
         */
        public float getQuadX2() {
            return quadX1;
        }

        /**
         * Sets size variance.
         *
         * @param variance the variance
         * @return the size variance
         */
        public ParticleConfig setSizeVariance(float variance) {
            sizeVariance = variance;
            return this;
        }

        /**
         * Gets quad y 2.
         *
         * @return the quad y 2
         */
        public float getQuadY2() {
            return quadY1;
        }

        /**
         * Sets alpha fade.
         *
         * @param fade the fade
         * @return the alpha fade
         */
        public ParticleConfig setAlphaFade(float fade) {
            alphaFade = fade;
            return this;
        }

        /**
         * Gets curve x 3.
         *
         * @return the curve x 3
         */
        public float getCurveX3() {
            return curveX2;
        }

        /**
         * Sets rotation.
         *
         * @param rotation the rotation
         * @return the rotation
         */
        public ParticleConfig setRotation(float rotation) {
            this.rotation = rotation;
            return this;
        }

        /**
         * Gets curve y 3.
         *
         * @return the curve y 3
         */
        public float getCurveY3() {
            return curveY2;
        }

        /**
         * Sets rotation speed.
         *
         * @param rotationSpeed the rotation speed
         * @return the rotation speed
         */
        public ParticleConfig setRotationSpeed(float rotationSpeed) {
            this.rotationSpeed = rotationSpeed;
            return this;
        }

        /**
         * Gets quad x 3.
         *
         * @return the quad x 3
         */
        public float getQuadX3() {
            return quadX3;
        }

        /**
         * Gets quad y 3.
         *
         * @return the quad y 3
         */
        public float getQuadY3() {
            return quadY3;
        }

        /**
         * Gets curve x 1.
         *
         * @return the curve x 1
         */
        public float getCurveX1() {
            return curveX1;
        }

        /**
         * Gets curve y 1.
         *
         * @return the curve y 1
         */
        public float getCurveY1() {
            return curveY1;
        }

        /**
         * Gets size variance.
         *
         * @return the size variance
         */
        public float getSizeVariance() {
            return sizeVariance;
        }

        /**
         * Gets alpha fade.
         *
         * @return the alpha fade
         */
        public float getAlphaFade() {
            return alphaFade;
        }

        /**
         * Gets curve x 2.
         *
         * @return the curve x 2
         */
        public float getCurveX2() {
            return curveX3;
        }

        /**
         * Gets curve y 2.
         *
         * @return the curve y 2
         */
        public float getCurveY2() {
            return curveY3;
        }

        /**
         * Is loop boolean.
         *
         * @return the boolean
         */
        public boolean isLoop() {
            return loop;
        }

        /**
         * Convert to a byte array.
         *
         * @return a byte array
         */
        public byte[] toBytes() {
            // This field order is the binary layout the native side reads. Any reorder, insertion
            // or type change must be made on both sides together.
            ByteWriter w = ByteWriter.create();
            try {
                w.writeInt(particleCount);
                w.writeFloat(sizeRatio);
                w.writeFloat(speed);
                w.writeFloat(lifetime);
                w.writeFloat(speedVariance);
                w.writeFloat(minLife);
                w.writeInt(textureId);
                w.writeFloat(sizeVariance);
                w.writeFloat(alphaFade);
                w.writeFloat(maxLife);
                w.writeFloat(lifeVariance);
                // The point list is written as one object. An empty list is still written, since
                // the field starts as an empty list.
                w.writeObject(points);
                // Writes the native pointer of the path, or 0 when there is no path.
                w.writeLong(path != null ? path.nativePtr : 0);
                w.writeInt(canvasSize.width);
                w.writeInt(canvasSize.height);
                w.writeInt(layer);
                w.writeInt(blendMode);
                w.writeInt(colorMode);
                w.writeInt(rotationMode);
                w.writeFloat(rotation);
                w.writeFloat(rotationSpeed);
                w.writeFloat(gravityX);
                w.writeFloat(gravityY);
                w.writeBoolean(enabled);
                w.writeString(resourcePath);
                // The shape type selects which tail follows. Types 0 and 2 carry the origin, the
                // curve, loop, effect id and mask fields. Type 1 carries only the six quad values.
                // Any other type writes no tail.
                w.writeInt(shapeType);
                if (shapeType == 2 || shapeType == 0) {
                    w.writeObject(origin);
                    w.writeFloat(curveX1);
                    w.writeFloat(curveY1);
                    w.writeFloat(curveX2);
                    w.writeFloat(curveY2);
                    w.writeFloat(curveX3);
                    w.writeFloat(curveY3);
                    w.writeBoolean(loop);
                    w.writeInt(effectId);
                    w.writeString(maskPath);
                    w.writeBoolean(useMask);
                } else if (shapeType == 1) {
                    w.writeFloat(quadX1);
                    w.writeFloat(quadY1);
                    w.writeFloat(quadX2);
                    w.writeFloat(quadY2);
                    w.writeFloat(quadX3);
                    w.writeFloat(quadY3);
                }
                return w.toBytes();
            } finally {
                w.recycle();
            }
        }

        /**
         * Instantiates a new Particle config.
         */
        public ParticleConfig() {

        }

        /**
         * Instantiates a new Particle config.
         *
         * @param config the ParticleConfig
         */
        public ParticleConfig(ParticleConfig config) {
            // The path and canvasSize are not copied, so a copy serializes a 0 path pointer and
            // the default canvas size.
            this.particleCount = config.particleCount;
            this.sizeRatio = config.sizeRatio;
            this.speed = config.speed;
            this.lifetime = config.lifetime;
            this.speedVariance = config.speedVariance;
            this.minLife = config.minLife;
            this.sizeVariance = config.sizeVariance;
            this.alphaFade = config.alphaFade;
            this.maxLife = config.maxLife;
            this.lifeVariance = config.lifeVariance;
            // The list is new, but the PointF elements are shared with the source config.
            this.points = new ArrayList<>(config.points);
            this.layer = config.layer;
            this.blendMode = config.blendMode;
            this.colorMode = config.colorMode;
            this.rotationMode = config.rotationMode;
            this.rotation = config.rotation;
            this.rotationSpeed = config.rotationSpeed;
            this.gravityX = config.gravityX;
            this.gravityY = config.gravityY;
            this.shapeType = config.shapeType;
            this.origin.set(config.origin);
            this.curveX1 = config.curveX1;
            this.curveY1 = config.curveY1;
            this.curveX2 = config.curveX2;
            this.curveY2 = config.curveY2;
            this.curveX3 = config.curveX3;
            this.curveY3 = config.curveY3;
            this.loop = config.loop;
            this.quadX1 = config.quadX1;
            this.quadY1 = config.quadY1;
            this.quadX2 = config.quadX2;
            this.quadY2 = config.quadY2;
            this.quadX3 = config.quadX3;
            this.quadY3 = config.quadY3;
            this.enabled = config.enabled;
            this.resourcePath = config.resourcePath;
            this.textureId = config.textureId;
            this.effectId = config.effectId;
            this.useMask = config.useMask;
            this.maskPath = config.maskPath;
        }
    }
}
