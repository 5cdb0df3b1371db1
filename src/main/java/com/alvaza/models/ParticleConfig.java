/*
 * Holds a particle emitter's editable settings as plain fields and converts them on demand into
 * the engine's ParticleEffect.ParticleConfig. getConfig creates that engine object once and caches
 * it. On every call it rewrites that object by passing the fields positionally into the engine's
 * chained setters, then picks one of three shape setters by emitterType. Particle.refreshConfig
 * calls getConfig and then scales several of the values just written, so each refresh starts from
 * these fields. The fields round-trip through a Parcel behind a tagged header and count, and copy
 * clones by writing and reading back.
 */
package com.alvaza.models;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.internal.editor.modal.ParticleEffect;

/**
 * 粒子效果数据模型  <br>
 * <p>
 * 在创建之后即可通过getter和setter方法设置对应的属性
 * 最后通过getConfig 创建自己的特效
 */
public class ParticleConfig implements Parcelable
{
    /**
     * 混合模式
     */
    // Default blend function
    public static final int BLEND_FUNC_DEFAULT = 0;
    // non-premultiplied
    public static final int BLEND_FUNC_NON_PREMULTIPLIED = 1;
    // disable
    public static final int BLEND_FUNC_DISABLE = 2;
    // Additive
    public static final int BLEND_FUNC_ADDITIVE = 3;
    // clear
    public static final int BLEND_FUNC_CLEAR = 4;
    //使用源图像的alpha作为遮罩作用到目标图像
    public static final int BLEND_FUNC_SRC_IN = 5;
    //叠加模式
    public static final int BLEND_FUNC_PLUS = 6;
    // screen
    public static final int BLEND_FUNC_SCREEN = 7;
    // 纹理资源
    private String framePath;
    /**
     * Sent together with atlas through setMask in getConfig.
     */
    private String maskPath;
    private boolean atlas = false;
    /**
     * The constants above run from 0 to 7, but no check limits this field; getConfig passes it to
     * setTextureId.
     */
    private int blendFunc = 0;
    /**
     * Passed to setEffectId in getConfig.
     */
    private int sourceRendingMode = 0;

    ///1. 发射器类型（0、1、2）
    private int emitterType = 0;
    ///
    /// ==============================
    ///2. 粒子颜色
    //粒子起始颜色
    private int startColor = 0;
    //粒子起始颜色的变化
    private int startColorVar = 0;
    //粒子结束颜色
    private int endColor = 0;
    //粒子结束颜色的变化
    private int endColorVar = 0;
    /// ==============================
    ///3. 持续时间
    private float duration = -1;
    /// ==============================
    /// 4 粒子的运动，大小和生命周期
    /// 4.1 存活时间
    private float life = 0.5f;
    /// 4.2 存活时间变化
    private float lifeVar = 0;
    /// 4.3 最大粒子数量
    private int maxParticles = 100;
    /// 4.4 粒子起始尺寸
    private float startParticleSize = 0.05f;
    /// 4.5 粒子起始尺寸的变化
    private float startParticleSizeVar = 0;
    /// 4.6 粒子结束尺寸
    private float endParticleSize = -1;
    /// 4.7 粒子终结的尺寸变化
    private float endParticleSizeVar = 0;
    ///
    /// ==============================
    /// 5 发射的角度
    ///
    /// 5.1 角度
    private float angle = 0f;
    /// 5.2 角度的变化
    private float angleVar = 0f;
    /// 5.3 起始的深度
    private float startSpain = 0f;
    /// 5.4 起始的深度变化
    private float startSpainVar = 0f;
    /// 5.5 结束的深度
    private float endSpain = 0f;
    /// 5.6 结束的深度变化
    private float endSpainVar = 0f;
    /// ==============================
    /// 6 粒子发射器的位置.
    ///
    private PointF center = new PointF(0.5f, 0.5f);
    /// ==============================
    /// 7.参数控制
    /// ==============================
    /// 7.1 距离
    private float distance = 0;
    /// 7.2
    /// 参数distance的变化
    private float distanceVar = 0;
    /// 7.3
    /// 径向加速度
    private float radialAccel = 0;
    /// 7.4
    /// 径向加速度的变化
    private float radialAccelVar = 0;
    /// 7.5
    /// 切向加速度
    private float tangentialAccel = 0;
    /// 7.6
    /// 切向加速度的变化
    private float tangentialAccelVar = 0;
    /// 参数最小半径
    private float minRadius = 0;
    /// 参数最小半径变化
    private float minRadiusVar = 0;
    /// 参数最大半径
    private float maxRadius = 0;
    /// 参数最大半径变化
    private float maxRadiusVar = 0;
    /// 每秒转动的角度
    private float rotatePerSecond = 0;
    ///每秒转动的角度变化
    private float rotatePerSecondVar = 0;
    //粒子的显示方向
    private boolean rotationIsDir;
    //y坐标是否翻转
    private boolean yCoordFlipped;
    // 发射器的位置变化
    private PointF sourcePositionVar;
    //临时属性，调用getConfig时初始化，不用序列化
    private transient ParticleEffect.ParticleConfig effectConfig;

    /**
     * Starts from the field defaults, e.g. 100 particles and a center of (0.5, 0.5).
     */
    public ParticleConfig()
    {
    }

    public ParticleConfig(Parcel in)
    {
        readFromParcel(in);
    }

    /**
     * Builds instances through the Parcel constructor, so a nested config written by Particle gets
     * the same header handling.
     */
    public static final Creator<ParticleConfig> CREATOR = new Creator<ParticleConfig>()
    {
        @Override
        public ParticleConfig createFromParcel(Parcel in)
        {
            return new ParticleConfig(in);
        }

        @Override
        public ParticleConfig[] newArray(int size)
        {
            return new ParticleConfig[size];
        }
    };

    /**
     * Going through a fresh Parcel makes center and sourcePositionVar new PointF instances. The
     * copy starts with no effectConfig, which is transient and never written.
     */
    public ParticleConfig copy()
    {
        ParticleConfig ret = new ParticleConfig();
        Parcel p = Parcel.obtain();
        this.writeToParcel(p, 0);
        p.setDataPosition(0);
        ret.readFromParcel(p);
        p.recycle();
        return ret;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public float getAngle()
    {
        return angle;
    }

    public float getAngleVar()
    {
        return angleVar;
    }

    public int getBlendFunc()
    {
        return blendFunc;
    }

    /**
     * Returns the held PointF itself, so changing it changes this config.
     */
    public PointF getCenter()
    {
        return center;
    }

    /**
     * Maps fields onto the engine setters by position, and the names differ: startColor goes to
     * setLayer, startColorVar to setBlendMode, endColor to setColorMode, endColorVar to
     * setRotationMode, duration to setMinLife, life to setSizeRatio, lifeVar to setSpeed,
     * maxParticles to setParticleCount, startParticleSize to setSizeVariance, startParticleSizeVar
     * to setAlphaFade, endParticleSize to setMaxLife, endParticleSizeVar to setLifeVariance, angle
     * to setLifetime, angleVar to setSpeedVariance, and the spin fields to setRotation through
     * setGravityY.
     */
    public ParticleEffect.ParticleConfig getConfig()
    {
        // The engine object is built once and reused, so every caller of getConfig shares and
        // mutates the same instance.
        if (this.effectConfig == null)
            effectConfig = new ParticleEffect.ParticleConfig();
        // Also sends yCoordFlipped to setEnabled, blendFunc to setTextureId and sourceRendingMode
        // to setEffectId.
        effectConfig.setResourcePath(framePath).setMask(maskPath, atlas).setLayer(startColor).setBlendMode(startColorVar).setColorMode(endColor)
                .setRotationMode(endColorVar).setMinLife(duration).setSizeRatio(life).setSpeed(lifeVar)
                .setParticleCount(maxParticles).setSizeVariance(startParticleSize).setAlphaFade(startParticleSizeVar)
                .setMaxLife(endParticleSize).setLifeVariance(endParticleSizeVar).setLifetime(angle).setSpeedVariance(angleVar)
                .setRotation(startSpain).setRotationSpeed(startSpainVar).setGravityX(endSpain).setGravityY(endSpainVar).setEnabled(yCoordFlipped)
                .setTextureId(blendFunc).setEffectId(sourceRendingMode);
        // Skipped when null, and nothing in this method clears points set by an earlier call.
        if (sourcePositionVar != null)
            effectConfig.setPoints(sourcePositionVar);
        // Only 0, 1 and 2 select a shape; for any other emitterType no shape setter is called.
        switch (emitterType)
        {
            case 1:
                // The quad shape takes the radius and rotation fields and does not use center.
                effectConfig.setQuadShape(minRadius, minRadiusVar, maxRadius, maxRadiusVar, rotatePerSecond, rotatePerSecondVar);
                break;
            case 2:
                // The line shape takes center, distance, and the radial and tangential
                // accelerations, each with its variance.
                effectConfig.setLineShape(center, distance, distanceVar, radialAccel, radialAccelVar, tangentialAccel, tangentialAccelVar);
                break;
            case 0:
                // The spline takes the same values as the line shape plus rotationIsDir.
                effectConfig.setSplineShape(center, distance, distanceVar, radialAccel, radialAccelVar, tangentialAccel, tangentialAccelVar, rotationIsDir);
                break;
        }
        return effectConfig;
    }

    public float getDistance()
    {
        return distance;
    }

    public float getDistanceVar()
    {
        return distanceVar;
    }

    public float getDuration()
    {
        return duration;
    }

    public int getEmitterType()
    {
        return emitterType;
    }

    public int getEndColor()
    {
        return endColor;
    }

    public int getEndColorVar()
    {
        return endColorVar;
    }

    public float getEndParticleSize()
    {
        return endParticleSize;
    }

    public float getEndParticleSizeVar()
    {
        return endParticleSizeVar;
    }

    public float getEndSpain()
    {
        return endSpain;
    }

    public float getEndSpainVar()
    {
        return endSpainVar;
    }

    public String getFramePath()
    {
        return framePath;
    }

    public float getLife()
    {
        return life;
    }

    public float getLifeVar()
    {
        return lifeVar;
    }

    public String getMaskPath()
    {
        return maskPath;
    }

    public int getMaxParticles()
    {
        return maxParticles;
    }

    public float getMaxRadius()
    {
        return maxRadius;
    }

    public float getMaxRadiusVar()
    {
        return maxRadiusVar;
    }

    public float getMinRadius()
    {
        return minRadius;
    }

    public float getMinRadiusVar()
    {
        return minRadiusVar;
    }

    public float getRadialAccel()
    {
        return radialAccel;
    }

    public float getRadialAccelVar()
    {
        return radialAccelVar;
    }

    public float getRotatePerSecond()
    {
        return rotatePerSecond;
    }

    public float getRotatePerSecondVar()
    {
        return rotatePerSecondVar;
    }

    public PointF getSourcePositionVar()
    {
        return sourcePositionVar;
    }

    public int getSourceRendingMode()
    {
        return sourceRendingMode;
    }

    public int getStartColor()
    {
        return startColor;
    }

    public int getStartColorVar()
    {
        return startColorVar;
    }

    public float getStartParticleSize()
    {
        return startParticleSize;
    }

    public float getStartParticleSizeVar()
    {
        return startParticleSizeVar;
    }

    public float getStartSpain()
    {
        return startSpain;
    }

    public float getStartSpainVar()
    {
        return startSpainVar;
    }

    public float getTangentialAccel()
    {
        return tangentialAccel;
    }

    public float getTangentialAccelVar()
    {
        return tangentialAccelVar;
    }

    public boolean isAtlas()
    {
        return atlas;
    }

    public boolean isRotationIsDir()
    {
        return rotationIsDir;
    }

    public boolean isyCoordFlipped()
    {
        return yCoordFlipped;
    }

    /**
     * Reads the layout from writeToParcel, and also data with no header, which starts directly at
     * framePath.
     */
    public void readFromParcel(Parcel in)
    {
        final int currentPosition = in.dataPosition();
        // The tag must match writeToParcel exactly, or the data is treated as headerless.
        if ("220426particleConfig".equals(in.readString()))
        {
            // A count of 1 or more means sourcePositionVar follows.
            int count = in.readInt();
            if (count >= 1)
            {
                sourcePositionVar = in.readParcelable(PointF.class.getClassLoader());
            }
        } else
        {
            // 还原偏移位置
            sourcePositionVar = null;
            // The failed readString consumed the start of framePath, so the position goes back;
            // sourcePositionVar is cleared because headerless data carries none.
            in.setDataPosition(currentPosition);
        }
        // From here the order must match the base block of writeToParcel field for field; any
        // mismatch shifts every later value.
        framePath = in.readString();
        maskPath = in.readString();
        // Booleans travel as one byte, 1 for true, and any non-zero byte reads as true.
        atlas = in.readByte() != 0;
        blendFunc = in.readInt();
        sourceRendingMode = in.readInt();
        emitterType = in.readInt();

        startColor = in.readInt();
        startColorVar = in.readInt();
        endColor = in.readInt();
        endColorVar = in.readInt();

        duration = in.readFloat();
        life = in.readFloat();
        lifeVar = in.readFloat();
        maxParticles = in.readInt();
        startParticleSize = in.readFloat();
        startParticleSizeVar = in.readFloat();
        endParticleSize = in.readFloat();
        endParticleSizeVar = in.readFloat();

        angle = in.readFloat();
        angleVar = in.readFloat();

        startSpain = in.readFloat();
        startSpainVar = in.readFloat();
        endSpain = in.readFloat();
        endSpainVar = in.readFloat();

        // Comes back as a new PointF, or as null if null was written.
        center = in.readParcelable(PointF.class.getClassLoader());
        distance = in.readFloat();
        distanceVar = in.readFloat();
        radialAccel = in.readFloat();
        radialAccelVar = in.readFloat();
        tangentialAccel = in.readFloat();
        tangentialAccelVar = in.readFloat();
        minRadius = in.readFloat();
        minRadiusVar = in.readFloat();
        maxRadius = in.readFloat();
        maxRadiusVar = in.readFloat();
        rotatePerSecond = in.readFloat();
        rotatePerSecondVar = in.readFloat();
        rotationIsDir = in.readByte() != 0;
        yCoordFlipped = in.readByte() != 0;
    }

    public void setAngle(float angle)
    {
        this.angle = angle;
    }

    public void setAngleVar(float angleVar)
    {
        this.angleVar = angleVar;
    }

    public void setAtlas(boolean atlas)
    {
        this.atlas = atlas;
    }

    /**
     * The value reaches the engine through setTextureId.
     */
    public void setBlendFunc(int blendFunc)
    {
        this.blendFunc = blendFunc;
    }

    /**
     * Held by reference, so the caller's later changes to the point show up in the next getConfig.
     */
    public void setCenter(PointF center)
    {
        this.center = center;
    }

    public void setDistance(float distance)
    {
        this.distance = distance;
    }

    public void setDistanceVar(float distanceVar)
    {
        this.distanceVar = distanceVar;
    }

    /**
     * Reaches the engine through setMinLife.
     */
    public void setDuration(float duration)
    {
        this.duration = duration;
    }

    /**
     * 0 selects the spline shape, 1 the quad shape and 2 the line shape in getConfig.
     */
    public void setEmitterType(int emitterType)
    {
        this.emitterType = emitterType;
    }

    public void setEndColor(int endColor)
    {
        this.endColor = endColor;
    }

    public void setEndColorVar(int endColorVar)
    {
        this.endColorVar = endColorVar;
    }

    public void setEndParticleSize(float endParticleSize)
    {
        this.endParticleSize = endParticleSize;
    }

    public void setEndParticleSizeVar(float endParticleSizeVar)
    {
        this.endParticleSizeVar = endParticleSizeVar;
    }

    public void setEndSpain(float endSpain)
    {
        this.endSpain = endSpain;
    }

    public void setEndSpainVar(float endSpainVar)
    {
        this.endSpainVar = endSpainVar;
    }

    public void setFramePath(String framePath)
    {
        this.framePath = framePath;
    }

    /**
     * Reaches the engine through setSizeRatio; Particle.refreshConfig then rewrites the size ratio
     * scaled by its speed factor.
     */
    public void setLife(float life)
    {
        this.life = life;
    }

    /**
     * Reaches the engine through setSpeed, which Particle.refreshConfig also rescales by its speed
     * factor.
     */
    public void setLifeVar(float lifeVar)
    {
        this.lifeVar = lifeVar;
    }

    public void setMaskPath(String maskPath)
    {
        this.maskPath = maskPath;
    }

    /**
     * Particle.refreshConfig multiplies the resulting particle count by twice its density, e.g.
     * 100 at density 0.5 stays 100.
     */
    public void setMaxParticles(int maxParticles)
    {
        this.maxParticles = maxParticles;
    }

    public void setMaxRadius(float maxRadius)
    {
        this.maxRadius = maxRadius;
    }

    public void setMaxRadiusVar(float maxRadiusVar)
    {
        this.maxRadiusVar = maxRadiusVar;
    }

    public void setMinRadius(float minRadius)
    {
        this.minRadius = minRadius;
    }

    public void setMinRadiusVar(float minRadiusVar)
    {
        this.minRadiusVar = minRadiusVar;
    }

    public void setRadialAccel(float radialAccel)
    {
        this.radialAccel = radialAccel;
    }

    public void setRadialAccelVar(float radialAccelVar)
    {
        this.radialAccelVar = radialAccelVar;
    }

    public void setRotatePerSecond(float rotatePerSecond)
    {
        this.rotatePerSecond = rotatePerSecond;
    }

    public void setRotatePerSecondVar(float rotatePerSecondVar)
    {
        this.rotatePerSecondVar = rotatePerSecondVar;
    }

    public void setRotationIsDir(boolean rotationIsDir)
    {
        this.rotationIsDir = rotationIsDir;
    }

    /**
     * Held by reference. When it is non-null, getConfig passes it to setPoints, and
     * Particle.refreshConfig uses it when the particle has no points of its own.
     */
    public void setSourcePositionVar(PointF sourcePositionVar)
    {
        this.sourcePositionVar = sourcePositionVar;
    }

    public void setSourceRendingMode(int sourceRendingMode)
    {
        this.sourceRendingMode = sourceRendingMode;
    }

    /**
     * Reaches the engine through setLayer.
     */
    public void setStartColor(int startColor)
    {
        this.startColor = startColor;
    }

    public void setStartColorVar(int startColorVar)
    {
        this.startColorVar = startColorVar;
    }

    /**
     * Reaches the engine through setSizeVariance, which Particle.refreshConfig scales by twice its
     * size.
     */
    public void setStartParticleSize(float startParticleSize)
    {
        this.startParticleSize = startParticleSize;
    }

    public void setStartParticleSizeVar(float startParticleSizeVar)
    {
        this.startParticleSizeVar = startParticleSizeVar;
    }

    public void setStartSpain(float startSpain)
    {
        this.startSpain = startSpain;
    }

    public void setStartSpainVar(float startSpainVar)
    {
        this.startSpainVar = startSpainVar;
    }

    public void setTangentialAccel(float tangentialAccel)
    {
        this.tangentialAccel = tangentialAccel;
    }

    public void setTangentialAccelVar(float tangentialAccelVar)
    {
        this.tangentialAccelVar = tangentialAccelVar;
    }

    /**
     * Sent to the engine through setEnabled.
     */
    public void setyCoordFlipped(boolean yCoordFlipped)
    {
        this.yCoordFlipped = yCoordFlipped;
    }

    @Override
    public String toString()
    {
        // Also prints effectConfig, which is null until getConfig has run.
        return "ParticleConfig{" +
                "framePath='" + framePath + '\'' +
                ", maskPath='" + maskPath + '\'' +
                ", atlas=" + atlas +
                ", blendFunc=" + blendFunc +
                ", sourceRendingMode=" + sourceRendingMode +
                ", emitterType=" + emitterType +
                ", startColor=" + startColor +
                ", startColorVar=" + startColorVar +
                ", endColor=" + endColor +
                ", endColorVar=" + endColorVar +
                ", duration=" + duration +
                ", life=" + life +
                ", lifeVar=" + lifeVar +
                ", maxParticles=" + maxParticles +
                ", startParticleSize=" + startParticleSize +
                ", startParticleSizeVar=" + startParticleSizeVar +
                ", endParticleSize=" + endParticleSize +
                ", endParticleSizeVar=" + endParticleSizeVar +
                ", angle=" + angle +
                ", angleVar=" + angleVar +
                ", startSpain=" + startSpain +
                ", startSpainVar=" + startSpainVar +
                ", endSpain=" + endSpain +
                ", endSpainVar=" + endSpainVar +
                ", center=" + center +
                ", distance=" + distance +
                ", distanceVar=" + distanceVar +
                ", radialAccel=" + radialAccel +
                ", radialAccelVar=" + radialAccelVar +
                ", tangentialAccel=" + tangentialAccel +
                ", tangentialAccelVar=" + tangentialAccelVar +
                ", minRadius=" + minRadius +
                ", minRadiusVar=" + minRadiusVar +
                ", maxRadius=" + maxRadius +
                ", maxRadiusVar=" + maxRadiusVar +
                ", rotatePerSecond=" + rotatePerSecond +
                ", rotatePerSecondVar=" + rotatePerSecondVar +
                ", rotationIsDir=" + rotationIsDir +
                ", yCoordFlipped=" + yCoordFlipped +
                ", mConfig=" + effectConfig +
                '}';
    }

    /**
     * Writes a tag and a count before the base fields so that readFromParcel can tell this layout
     * from headerless data.
     */
    @Override
    public void writeToParcel(Parcel dest, int flag)
    {
        dest.writeString("220426particleConfig");
        // Only level 1 exists; it adds sourcePositionVar ahead of the base fields.
        int count = 1;
        dest.writeInt(count);
        // 1 version
        dest.writeParcelable(sourcePositionVar, flag);

        // 0 version
        if (count >= 1)
        {
            // The surrounding check always passes because count is fixed at 1, so the base fields
            // are always written.
            dest.writeString(framePath);
            dest.writeString(maskPath);
            dest.writeByte((byte) (atlas ? 1 : 0));
            dest.writeInt(blendFunc);
            dest.writeInt(sourceRendingMode);
            dest.writeInt(emitterType);

            dest.writeInt(startColor);
            dest.writeInt(startColorVar);
            dest.writeInt(endColor);
            dest.writeInt(endColorVar);
            dest.writeFloat(duration);
            dest.writeFloat(life);
            dest.writeFloat(lifeVar);
            dest.writeInt(maxParticles);
            dest.writeFloat(startParticleSize);
            dest.writeFloat(startParticleSizeVar);
            dest.writeFloat(endParticleSize);
            dest.writeFloat(endParticleSizeVar);
            dest.writeFloat(angle);
            dest.writeFloat(angleVar);
            dest.writeFloat(startSpain);
            dest.writeFloat(startSpainVar);
            dest.writeFloat(endSpain);
            dest.writeFloat(endSpainVar);
            // writeParcelable accepts null, and readFromParcel then returns null for center.
            dest.writeParcelable(center, flag);
            dest.writeFloat(distance);
            dest.writeFloat(distanceVar);
            dest.writeFloat(radialAccel);
            dest.writeFloat(radialAccelVar);
            dest.writeFloat(tangentialAccel);
            dest.writeFloat(tangentialAccelVar);
            dest.writeFloat(minRadius);
            dest.writeFloat(minRadiusVar);
            dest.writeFloat(maxRadius);
            dest.writeFloat(maxRadiusVar);
            dest.writeFloat(rotatePerSecond);
            dest.writeFloat(rotatePerSecondVar);
            dest.writeByte((byte) (rotationIsDir ? 1 : 0));
            dest.writeByte((byte) (yCoordFlipped ? 1 : 0));
        }
    }


}
