/*
 * Keeps one particle layer's settings and drives a lazily built ParticleEffect from them. Scalars
 * such as size, speed, density and distance sit beside a ParticleConfig. refreshConfig takes a
 * freshly rewritten engine config from that ParticleConfig, scales it by the scalars and pushes it
 * into the effect, along with the timeline in milliseconds and the history flags. getEffect
 * creates the effect on first use through applyEffect, which then chooses loop, flip and mask or
 * texture data depending on whether recorded history is wanted; recordHistory pulls that data back
 * out, and recycle drops the effect so the next getEffect rebuilds it. Setters that forward to the
 * effect first check that it exists, while plain setters such as setSize only matter at the next
 * refreshConfig. State round-trips through a Parcel behind a tagged, counted header, which copy
 * reuses.
 */
package com.alvaza.models;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.internal.editor.modal.ParticleEffect;

import java.util.ArrayList;
import java.util.List;

public class Particle implements Parcelable
{

    /**
     * readFromParcel and refreshConfig never leave this null, though setConfig can store null
     * until the next refresh replaces it.
     */
    private ParticleConfig config = new ParticleConfig();
    /**
     * Not written to the parcel, so unparcelled objects and copies start without an effect;
     * applyEffect creates it and recycle clears it.
     */
    public transient ParticleEffect mParticleEffect;
    /**
     * getPointList hands this list out live, and setPointList and readFromParcel change its
     * contents instead of replacing it; readFromParcel appends to whatever is already there.
     */
    private final ArrayList<PointF> pointList = new ArrayList<>();
    /**
     * With the 0.5 defaults of size, speed and density, every scale factor in refreshConfig is 1,
     * e.g. 2 * 0.5 = 1 and 2 * max(1 - 0.5, 0.01) = 1.
     */
    private float size = 0.5f;
    private float speed = 0.5f;
    private float density = 0.5f;
    /**
     * Used as the first argument of the line shape in refreshConfig; the setter copies into this
     * instance rather than storing the caller's point.
     */
    private PointF gravityOrCenterPoint = new PointF();
    /**
     * The default of 1 leaves the distance-scaled shape values unchanged.
     */
    private float distance = 1f;
    /**
     * Within this class tone is only stored, parcelled and printed.
     */
    private float tone = 0f;
    /**
     * Held in seconds and turned into whole milliseconds when the effect is built or when
     * setActualDuration runs.
     */
    private float actualDuration;
    // point position evolution history
    private byte[] historyPointsData;
    // point position evolution history data enabled
    private boolean pointsHistoryEnabled = false;
    // texture evolution history
    private transient byte[] historyData;
    /**
     * Becomes the effect's flip flag in refreshConfig.
     */
    private boolean historyEnabled = false;
    /**
     * Held in seconds and converted with secondsToMillis whenever it is pushed to the effect.
     */
    private float timelineStart, timelineEnd;

    public Particle()
    {
    }


    public Particle(Parcel in)
    {
        readFromParcel(in);
    }

    public static final Creator<Particle> CREATOR = new Creator<Particle>()
    {
        @Override
        public Particle createFromParcel(Parcel in)
        {
            return new Particle(in);
        }

        @Override
        public Particle[] newArray(int size)
        {
            return new Particle[size];
        }
    };


    /**
     * Truncates toward zero, e.g. 2.5f gives 2500 and 0.0009f gives 0.
     */
    private int secondsToMillis(float time)
    {
        return (int) (1000 * time);
    }

    /**
     * Builds the effect if needed, reapplies the config, then overrides looping, flip, reverse and
     * history data. History mode replays recorded mask data, looped and flipped, when only point
     * history exists, and otherwise plays texture data once. Live mode loops with flip and reverse
     * off and still hands over any mask data.
     */
    private void applyEffect(boolean history)
    {
        if (mParticleEffect == null)
            mParticleEffect = new ParticleEffect(secondsToMillis(actualDuration));
        // Runs before the branches so that their setFlip, setReverse and setLoop calls win over
        // the values refreshConfig sets; only the texture branch keeps refreshConfig's flip and
        // reverse.
        refreshConfig();
        if (history)
            if ((null == historyData) && (null != historyPointsData))
            {
                // Reached only when texture history is absent but point history exists.
                mParticleEffect.setFlip(true);
                mParticleEffect.setReverse(false);
                mParticleEffect.setLoop(true);
                mParticleEffect.setMaskData(historyPointsData);
            } else
            {
                mParticleEffect.setLoop(false);
                // Passes null when history is requested and neither array has been recorded.
                mParticleEffect.setTextureData(historyData);
            }
        else
        {
            mParticleEffect.setFlip(false);
            mParticleEffect.setReverse(false);
            mParticleEffect.setLoop(true);
            mParticleEffect.setMaskData(historyPointsData);
        }
    }

    /**
     * Reads the layout that writeToParcel produces, and also data that starts directly with the
     * config and has no header.
     */
    public void readFromParcel(Parcel in)
    {
        // Kept so that a missing header can be undone by rewinding.
        final int currentPosition = in.dataPosition();
        if ("220426particle".equals(in.readString()))
        {
            // The count gates the optional field groups, read highest first to mirror
            // writeToParcel; a count of 1 reads only the texture history, and 3 reads all three
            // groups.
            int count = in.readInt();
            if (count >= 3)
            {
                actualDuration = in.readFloat();
            }
            if (count >= 2)
            {
                historyPointsData = in.createByteArray();
                pointsHistoryEnabled = in.readByte() != 0;
            }
            if (count >= 1)
            {
                historyData = in.createByteArray();
                historyEnabled = in.readByte() != 0;
            }
        } else
        {
            // Without the header, the string read has consumed the start of the config, so the
            // position goes back to before it.
            in.setDataPosition(currentPosition);
        }

        this.config = in.readParcelable(ParticleConfig.class.getClassLoader());
        // A null config, read back when null was written, is replaced so that later calls can
        // dereference it.
        if (this.config == null)
            this.config = new ParticleConfig();
        timelineStart = in.readFloat();
        timelineEnd = in.readFloat();

        ArrayList<PointF> data = in.createTypedArrayList(PointF.CREATOR);
        // Added to the existing contents; a null list leaves them untouched.
        if (null != data)
            pointList.addAll(data);
        size = in.readFloat();
        speed = in.readFloat();
        density = in.readFloat();
        this.gravityOrCenterPoint = in.readParcelable(PointF.class.getClassLoader());
        distance = in.readFloat();
        tone = in.readFloat();
    }

    /**
     * Creates a copy by writing this object to a parcel and reading it back.
     */
    public Particle copy()
    {
        // Going through a fresh Parcel gives the copy its own list, points, config and byte
        // arrays, but no effect. historyData is copied too, because the parcel format writes it
        // explicitly regardless of the transient modifier.
        Particle ret = new Particle();
        Parcel p = Parcel.obtain();
        this.writeToParcel(p, 0);
        p.setDataPosition(0);
        ret.readFromParcel(p);
        // Returns the pooled parcel, so it must come after the read.
        p.recycle();
        return ret;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Only changes the live effect's loop flag, and applyEffect sets the loop again on each
     * getEffect, so call this afterwards.
     */
    public void enableEmit(boolean emit)
    {
        if (mParticleEffect != null)
            mParticleEffect.setLoop(emit);
    }

    /**
     * Takes effect at the next refreshConfig as the flip flag; applyEffect overrides it except on
     * the texture history branch.
     */
    public void enableHistory(boolean enabled)
    {
        historyEnabled = enabled;
    }

    /**
     * Takes effect at the next refreshConfig as the reverse flag, with the same applyEffect
     * override as enableHistory.
     */
    public void enablePointsHistory(boolean emit)
    {
        pointsHistoryEnabled = emit;
    }

    public ParticleConfig getConfig()
    {
        return config;
    }

    public float getDensity()
    {
        return density;
    }

    /**
     * @return the effect distance
     */
    public float getDistance()
    {
        return distance;
    }

    /**
     * Reports the effect's path count, not a time, and returns 0 before an effect exists or after
     * recycle.
     */
    public int getDuration()
    {
        return mParticleEffect == null ? 0 : mParticleEffect.getPathCount();
    }

    /**
     * retrieve the effect with history enabled.
     *
     * @return an particle effect object for rendering
     */
    public ParticleEffect getEffect()
    {
        // Same as getEffect(true), so it builds the effect if needed.
        applyEffect(true);
        return mParticleEffect;
    }

    /**
     * retrieve the effect
     *
     * @param history set true to retrieve the effect instance that has history enabled. or set false
     *                for default
     * @return an particle effect object for rendering
     */
    public ParticleEffect getEffect(boolean history)
    {
        // Every call re-runs refreshConfig, rebuilding the engine config from the stored fields.
        applyEffect(history);
        return mParticleEffect;
    }

    public PointF getGravityOrCenterPoint()
    {
        return gravityOrCenterPoint;
    }

    public byte[] getHistoryData()
    {
        return historyData;
    }

    public byte[] getHistoryPointsData()
    {
        return historyPointsData;
    }

    /**
     * Live list; edits made to it are seen by the next refreshConfig.
     */
    public ArrayList<PointF> getPointList()
    {
        return pointList;
    }

    public float getSize()
    {
        return size;
    }

    public float getSpeed()
    {
        return speed;
    }

    public float getTone()
    {
        return tone;
    }

    /**
     * record the effect history.(e.g. texture and point position)
     *
     * @see #getHistoryData()
     * @see #getHistoryPointsData()
     */
    public void recordHistory()
    {
        // Does nothing without an effect; afterwards getEffect(true) replays the recorded data
        // through applyEffect.
        if (mParticleEffect != null)
        {
            historyData = mParticleEffect.getTextureData();
            historyPointsData = mParticleEffect.getMaskData();
        }
    }

    /**
     * After this, the next getEffect creates a new effect from actualDuration, and effect-only
     * state such as the emit position is lost.
     */
    public void recycle()
    {
        if (mParticleEffect != null)
            mParticleEffect.release();
        this.mParticleEffect = null;
    }

    /**
     * Refresh the filter.
     */
    public void refresh()
    {
        // Undoes the setEnabled(false) that setTimeline leaves on the effect.
        if (mParticleEffect != null)
            mParticleEffect.setEnabled(true);
    }

    /**
     * Rebuilds the engine config from config and the scalars and pushes it to the effect; without
     * an effect it does nothing, so stored values wait for getEffect.
     */
    public void refreshConfig()
    {
        if (null == mParticleEffect)
        {
            return;
        }
        if (null == config)
            config = new ParticleConfig();
        // On every call getConfig rewrites the seven values scaled below from the stored fields,
        // so repeated refreshes start from the same base instead of compounding.
        final ParticleEffect.ParticleConfig particleConfig = config.getConfig();
        // apply  config
        float speedF = Math.max((1 - speed), 0.01f);
        // Speed 0.5 gives 2 * 0.5 = 1 and speed 0.75 gives 0.5; any speed of 0.99 or more is
        // clamped to 0.01 before doubling, giving 0.02.
        speedF = 2 * speedF;

        // Density and size each scale by twice their value, e.g. density 0.25 with 100 particles
        // gives (int)(2 * 0.25 * 100) = 50, and the int cast drops any fraction.
        particleConfig.setSizeRatio(particleConfig.getSizeRatio() * speedF).setSpeed(particleConfig.getSpeed() * speedF)
                .setParticleCount((int) (2 * density * particleConfig.getParticleCount()))
                .setSizeVariance(2 * size * particleConfig.getSizeVariance()).setAlphaFade(2 * size * particleConfig.getAlphaFade())
                .setMaxLife(2 * size * particleConfig.getMaxLife()).setLifeVariance(2 * size * particleConfig.getLifeVariance());
        // the distance scales the shape's first two values
        switch (particleConfig.getShapeType())
        {
            // For the line shape, the center comes from gravityOrCenterPoint, not from the config.
            case 2:
                particleConfig.setLineShape(gravityOrCenterPoint, distance * particleConfig.getCurveX1(), distance * particleConfig.getCurveY1(),
                        particleConfig.getCurveX3(), particleConfig.getCurveY3(),
                        particleConfig.getCurveX2(), particleConfig.getCurveY2());
                break;
            // The quad shape gets its first four arguments scaled by distance.
            case 1:
                particleConfig.setQuadShape(distance * particleConfig.getQuadX2(), distance * particleConfig.getQuadY2(),
                        distance * particleConfig.getQuadX1(), distance * particleConfig.getQuadY1(),
                        particleConfig.getQuadX3(), particleConfig.getQuadY3());
                break;
            // The spline keeps the engine config's own origin and loop flag.
            case 0:
                particleConfig.setSplineShape(particleConfig.getOrigin(), distance * particleConfig.getCurveX1(), distance * particleConfig.getCurveY1(),
                        particleConfig.getCurveX3(), particleConfig.getCurveY3(),
                        particleConfig.getCurveX2(), particleConfig.getCurveY2(), particleConfig.isLoop());
                break;
        }

        // A non-empty point list wins; otherwise the config's sourcePositionVar is used, and with
        // neither, an empty list is passed.
        if (pointList.size() > 0)
            particleConfig.setPointList(pointList);
        else
        {
            if (config.getSourcePositionVar() != null)
                particleConfig.setPoints(config.getSourcePositionVar());
            else
                particleConfig.setPointList(pointList);
        }
        mParticleEffect.setAnimationType(particleConfig);
        // Converted to milliseconds, e.g. a 1.5 to 3 second range becomes 1500 to 3000.
        mParticleEffect.setTimeline(secondsToMillis(timelineStart), secondsToMillis(timelineEnd));
        mParticleEffect.setFlip(historyEnabled);
        mParticleEffect.setReverse(pointsHistoryEnabled);
        mParticleEffect.refreshPosition();
    }

    /**
     * Stored for later creation of the effect and also pushed to an existing effect.
     */
    public void setActualDuration(float actualDuration)
    {
        this.actualDuration = actualDuration;
        if (null != mParticleEffect)
            mParticleEffect.setDuration(secondsToMillis(actualDuration));
    }

    /**
     * The config is held by reference, so later edits to it reach this particle at the next
     * refreshConfig.
     */
    public void setConfig(ParticleConfig config)
    {
        this.config = config;
    }

    public void setDensity(float density)
    {
        this.density = density;
    }

    /**
     * @param distance the effect distance
     */
    public void setDistance(float distance)
    {
        this.distance = distance;
    }

    /**
     * specify the emit position
     */
    public void setEmitPosition(PointF emitPosition)
    {
        // Not stored on this object, so it is lost when the effect is recycled or rebuilt.
        if (mParticleEffect != null)
            mParticleEffect.setVelocity(emitPosition);
    }

    /**
     * set the gravity or center point.
     */
    public void setGravityOrCenterPoint(PointF gravityOrCenter)
    {
        // Copies x and y into the held point; null is ignored.
        if (gravityOrCenter != null)
            this.gravityOrCenterPoint.set(gravityOrCenter);
    }

    public void setHistoryData(byte[] historyData)
    {
        this.historyData = historyData;
        if (mParticleEffect != null)
            mParticleEffect.setTextureData(historyData);
    }

    public void setHistoryPointsData(byte[] historyPointsData)
    {
        this.historyPointsData = historyPointsData;
        if (mParticleEffect != null)
            mParticleEffect.setMaskData(historyPointsData);
    }

    /**
     * Copies the elements; null or an empty list leaves this list empty.
     */
    public void setPointList(List<PointF> pointList)
    {
        this.pointList.clear();
        if (pointList != null && pointList.size() > 0)
            this.pointList.addAll(pointList);
    }

    public void setSize(float size)
    {
        this.size = size;
    }

    public void setSpeed(float speed)
    {
        this.speed = speed;
    }


    /**
     * set the effect visible range.
     */
    public void setTimeline(float timelineStart, float timelineEnd)
    {
        // Also disables an existing effect; call refresh to enable it again.
        this.timelineStart = timelineStart;
        this.timelineEnd = timelineEnd;
        if (mParticleEffect != null)
        {
            mParticleEffect.setTimeline(secondsToMillis(timelineStart), secondsToMillis(timelineEnd));
            mParticleEffect.setEnabled(false);
        }
    }

    public void setTone(float tone)
    {
        this.tone = tone;
    }

    @Override
    public String toString()
    {
        return "Particle{" +
                "mParticleEffect=" + mParticleEffect +
                ", mConfig=" + config +
                ", mTimelineStart=" + timelineStart +
                ", mTimelineEnd=" + timelineEnd +
                ", mPointList=" + pointList +
                ", mSize=" + size +
                ", mSpeed=" + speed +
                ", mDensity=" + density +
                ", mCenterPointF=" + this.gravityOrCenterPoint +
                ", mDistance=" + distance +
                ", mTone=" + tone +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flag)
    {
        // Tag that readFromParcel checks before reading the counted fields.
        dest.writeString("220426particle");// 使用版本，防兼容
        // Number of optional field groups that follow; readFromParcel reads one group per level up
        // to this value.
        int count = 3;
        dest.writeInt(count);
        // 3 version
        if (count >= 3)
        {
            dest.writeFloat(actualDuration);
        }
        // 2 version
        if (count >= 2)
        {
            // A null array is written as a length of -1, and createByteArray reads it back as
            // null.
            dest.writeByteArray(historyPointsData);
            dest.writeByte((byte) (pointsHistoryEnabled ? 1 : 0));
        }
        //1 version
        if (count >= 1)
        {
            dest.writeByteArray(historyData);
            dest.writeByte((byte) (historyEnabled ? 1 : 0));
        }
        // 0 version
        dest.writeParcelable(config, flag);
        // From here on, the base fields must stay in the same order as in readFromParcel.
        dest.writeFloat(timelineStart);
        dest.writeFloat(timelineEnd);
        dest.writeTypedList(pointList);
        dest.writeFloat(size);
        dest.writeFloat(speed);
        dest.writeFloat(density);
        dest.writeParcelable(gravityOrCenterPoint, flag);
        dest.writeFloat(distance);
        dest.writeFloat(tone);
    }
}
