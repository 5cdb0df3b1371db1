/*
 * Blends a source with a main picture or with a group. The blend mode sits in the low 32 bits and
 * a mix parameter in the high 32 bits of array value 3. The main picture's and group's native
 * handles go into array slot 2 at indices 1 and 2. The group constructor builds a placeholder main
 * picture with path "Main_Picture", resets the group's timeline and turns off fit-to-border on
 * children that are SEO instances. Parcel data is the base data, then a presence byte and
 * parcelable for the main picture, then the same for the group.
 */
package com.alvaza.internal.editor.modal;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.models.BlendParameters;

import java.util.Objects;

public class BlendVisualM extends VisualM {

    /**
     * Created by the constructors when no media path is given; setMainFrame only works while it
     * exists.
     */
    private ImageObject mainPicture;

    private MGroup mixGroup;

    private BlendVisualM() {
        super();
    }

    /**
     * @param blendMode
     * @param source
     */
    public BlendVisualM(int blendMode, int source) {
        // The first argument goes to setRawData with no data, and the second becomes the blend
        // mode. setMixParam(0) runs after the mode is set, so its mode check sees it.
        super();
        setRawData(blendMode, (byte[]) null);
        setBlendMode(source);
        setMixParam(0);
    }

    /**
     * 使用混合组创建
     *
     * @param source
     * @param mixGroup 不能是子组
     */
    public BlendVisualM(int source, MGroup mixGroup) {
        super();
        // The group must be non-null and top-level; a group that belongs to another group is
        // rejected.
        Objects.requireNonNull(mixGroup, "Blend mix group  is null");
        if (null != mixGroup.getGroup()) {
            throw new IllegalArgumentException("Blend mix group can`t be child group.");
        }

        setPathCount(0);
        setLayer(0);
        setTrackIndex(0);
        setBlendMode(source);
        setMixParam(0);

        addPath((String) null);

        mainPicture = new ImageObject();
        mainPicture.addPath("Main_Picture");
        this.mixGroup = mixGroup;
        // The group's timeline is reset to 0, 0.
        this.mixGroup.setTimeline(0, 0);
        for (int i = 0; i < mixGroup.getChildCount(); i++) {
            VisualM child = mixGroup.getChild(i);
            if (child instanceof SEO) {
                ((SEO) child).setFitToBorder(false);
            }
        }
        // Links both native handles, with the main picture at index 1 and the group at index 2;
        // release zeroes both.
        native_setArrayData(2, 1, null == mainPicture ? 0L : mainPicture.m_lNativeHandle);
        native_setArrayData(2, 2, null == this.mixGroup ? 0L : this.mixGroup.m_lNativeHandle);
    }

    /**
     * @param path
     * @param layer
     * @param blendMode
     * @param vh
     */

    public BlendVisualM(String path, int layer, int blendMode, int vh) {
        this(path, layer, blendMode, vh, 2, null);
    }

    /**
     * @param path
     * @param layer
     * @param blendMode
     * @param vh
     * @param blendMode2
     */
    public BlendVisualM(String path, int layer, int blendMode, int vh, int blendMode2) {
        this(path, layer, blendMode, vh, blendMode2, null);
    }

    /**
     * blendMode2 becomes the blend mode. Modes 4 and 5 add a second timed path at index 1: blend
     * if given, else path itself with mix parameter 1, and they throw when both are null. Other
     * modes need at least one of path or blend. With no path, a placeholder main picture is
     * created.
     */
    public BlendVisualM(String path, int layer, int blendMode, int vh, int blendMode2, String blend) {
        super();
        setPathCount(layer);
        setLayer(blendMode);
        setTrackIndex(vh);
        setBlendMode(blendMode2);
        setMixParam(0);

        addPath(path);
        if (null == path) {
            mainPicture = new ImageObject();
            mainPicture.addPath("Main_Picture");
        }
        switch (blendMode2) {
            case 4:
            case 5:
                if (null != blend) {
                    addTimedPath(1, 0L, blend);
                } else if (null != path) {
                    addTimedPath(1, 0L, path);
                    setMixParam(1);
                } else {
                    throw new IllegalArgumentException("Mix media path invalid.");
                }
                break;
            default:
                if (null == path && null == blend) {
                    throw new IllegalArgumentException("Mix media path invalid.");
                }
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return cloneObject();
    }

    private void setBlendMode(int mode) {
        // the low 32 bits hold the blend mode
        final long current = getArrayValue(3) & 0xffffffff00000000L;
        setArrayValue(3, current | mode);
    }

    @Override
    public M cloneObject() {
        return new BlendVisualM(this);
    }

    /**
     * 获取混合模式
     *
     * @return
     */
    public int getBlendMode() {
        // Truncates array value 3 to its low 32 bits, dropping the mix parameter.
        return (int) getArrayValue(3);
    }

    public BlendVisualM(BlendVisualM obj) {
        // Shares the main picture and group with the source object instead of copying them.
        super(obj);
        this.mainPicture = obj.mainPicture;
        this.mixGroup = obj.mixGroup;
    }

    @Override
    public int getType() {
        return 6;
    }

    @Override
    public void setPathCount(int val) {
        super.setPathCount(val);
    }

    @Override
    @Deprecated
    public VisualM setBlendParameters(BlendParameters arg1) {
        // Ignores the parameters and returns this unchanged.
        return this;
    }

    /**
     * 设置是否自动播放
     *
     * @param val
     */
    public void setAutoLoop(boolean val) {
        if (val) {
            addFlags(16L);
        } else {
            removeFlags(16L);
        }
    }

    public void setMixParam(int arg1) {
        // The mix parameter is stored only in blend modes 4 and 5, and the mode bits are kept.
        if (getBlendMode() == 4 || getBlendMode() == 5) {
            // the high 32 bits hold the mix parameter
            final long current = getArrayValue(3) & 0xffffffffL;
            // For example, mode 4 with parameter 1 stores 0x100000004.
            setArrayValue(3, current | (((long) arg1) << 32));
        }
    }

    public boolean setMainFrame(int trackIndex, FilterParams filters) {
        // Returns false when there is no main picture; otherwise it calls setOrderLast(false) and
        // then sets the filter on it.
        VisualM main = mainPicture;
        if (null != main) {
            main.setOrderLast(false);
            mainPicture.setFilterIndex(trackIndex, filters);
            return true;
        }
        return false;
    }

    @Override
    public void readFromParcel(Parcel in) {
        // Mirrors writeToParcel; a part whose presence byte is 0 keeps its current value.
        super.readFromParcel(in);
        if (in.readByte() == 1) {
            mainPicture = in.readParcelable(ImageObject.class.getClassLoader());
        }
        if (in.readByte() == 1) {
            mixGroup = in.readParcelable(MGroup.class.getClassLoader());
        }
    }

    @Override
    public boolean setClipTime(int arg1, int arg2) {
        // Blend mode 65536 rejects clip times.
        if (getBlendMode() == 65536) {
            throw new IllegalArgumentException("Not supported!");
        }
        return super.setClipTime(arg1, arg2);
    }

    @Override
    public boolean setTimeline(int arg1, int arg2) {
        // Throws only when both values are positive and the end is before the start, so 3000 to
        // 1000 throws while zero or negative values pass.
        if (arg2 > 0 && arg1 > 0 && (arg2 - arg1) < 0) {
            throw new IllegalArgumentException("Timeline range invalid!");
        }
        return super.setTimeline(arg1, arg2);
    }

    public void setColorKey(int arg1) {
        // Only modes 8 and 9 take the color key, which is stored as filter index 0 with a colorKey
        // int.
        if (getBlendMode() == 8 || getBlendMode() == 9) {
            setFilterIndex(0, new FilterParams(arg1).setInt("colorKey", arg1));
        }
    }

    @Override
    public void release() {
        // Drops both references and zeroes their native handle slots before the base release runs.
        mainPicture = null;
        mixGroup = null;
        native_setArrayData(2, 1, 0L);
        native_setArrayData(2, 2, 0L);
        super.release();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        if (null != mainPicture) {
            dest.writeByte((byte) 1);
            dest.writeParcelable(mainPicture, flags);
        } else {
            dest.writeByte((byte) 0);
        }
        if (null != mixGroup) {
            dest.writeByte((byte) 1);
            dest.writeParcelable(mixGroup, flags);
        } else {
            dest.writeByte((byte) 0);
        }
    }

    public static final Parcelable.Creator<BlendVisualM> CREATOR = new Parcelable.Creator<BlendVisualM>() {
        @Override
        public BlendVisualM createFromParcel(Parcel in) {
            // The private constructor leaves the fields unset, and readFromParcel fills them.
            BlendVisualM obj = new BlendVisualM();
            obj.readFromParcel(in);
            return obj;
        }

        @Override
        public BlendVisualM[] newArray(int size) {
            return new BlendVisualM[size];
        }
    };
}
