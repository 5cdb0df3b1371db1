package com.alvaza.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.annotation.Keep;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.AspectRatioProvider;
import com.alvaza.models.internal.AEFragmentInfoImpl;
import com.alvaza.models.internal.ExtScene;
import com.alvaza.models.internal.FragmentTimeLine;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Scene contains multiple {@link MediaObject}. Accompanied with transition attribute,
 * to form a scene transition for video editing.
 */
@Keep
public class Scene implements Parcelable, AspectRatioProvider, VisualFilterInterface


{
    public static final int UNKNOWN_COLOR = Integer.MIN_VALUE;

    private List<MediaObject> mMediaList = new ArrayList<MediaObject>();
    private Transition mTransition;
    private PermutationMode mPermutationMode = PermutationMode.LINEAR_MODE;

    @Deprecated
    private float mDisAspectRatio = 0;

    private ExtScene mExtScene = new ExtScene();

    /**
     * Not written by writeToParcel and not carried over by copy(), so a parceled or copied scene
     * starts with no AE fragments.
     */
    private transient List<FragmentTimeLine> mFragmentInfoList;

    private Object mTag;

    /**
     * Scene constructor.
     */
    public Scene() {
        super();
    }

    /**
     * Scene constructor.
     *
     * @param path The Media file path.
     * @throws InvalidArgumentException if the path parameter is invariable or this file is unavailable.
     */
    public Scene(String path) throws InvalidArgumentException {
        addMedia(path);
    }

    /**
     * <p>
     * Add the special effect of AEFragmentInfo to the scene.<br/>
     * AEFragmentInfo is MV information.<br/>
     * Call this method, will scene MV and related resources.<br/>
     * </p>
     *
     * @param info AEFragmentInfo.
     * @see #addAEFragment(AEFragmentInfo, float, float)
     */
    public void addAEFragment(AEFragmentInfo info) {
        addAEFragment(info, 0, 0);
    }

    /**
     * <p>
     * Add the special effect of AEFragmentInfo to the scene.<br/>
     * This method can adjust sequentially by timeline the min and max time of MV.<br/>
     * </p>
     *
     * @param info    AEFragmentInfo
     * @param minTime The min time of MV.
     * @param maxTime The max time of MV
     */
    public void addAEFragment(AEFragmentInfo info, float minTime, float maxTime) {
        // Created on the first add, so getAllAEFragmentList() returns null rather than an empty
        // list until then.
        if (mFragmentInfoList == null) {
            mFragmentInfoList = new ArrayList<FragmentTimeLine>();
        }
        // The info must be an AEFragmentInfoImpl; any other AEFragmentInfo implementation fails
        // here with a ClassCastException.
        mFragmentInfoList.add(new FragmentTimeLine((AEFragmentInfoImpl) info, minTime, 0, maxTime, false));
    }

    /**
     * Add a media file to the scene.
     *
     * @param path The Media file path.
     * @return Return {@link MediaObject} Object
     * @throws InvalidArgumentException if the path parameter is invariable or this file is unavailable.
     */
    public MediaObject addMedia(String path) throws InvalidArgumentException {
        // An InvalidArgumentException from the MediaObject constructor propagates before the list
        // is touched, so a bad path leaves the scene unchanged.
        MediaObject object = new MediaObject(path);
        mMediaList.add(object);
        // In combination mode every media has its background hidden, including media added
        // earlier. addMedia(MediaObject) does not do this.
        if (mPermutationMode == PermutationMode.COMBINATION_MODE) {
            for (MediaObject object2 : mMediaList) {
                object2.setBackgroundVisiable(false);
            }
        }
        return object;
    }

    /**
     * Scene drag and sort before adding a media file.
     *
     * @param object MediaObject.
     * @return Scene objects.
     */
    public Scene addMedia(MediaObject object) {
        if (object == null) {
            throw new IllegalArgumentException("Media object invalid.");
        }

        // Unlike addMedia(String), this does not hide backgrounds in combination mode, but it does
        // clear any blend parameters the object carried.
        mMediaList.add(object);
        object.getInternalObj().onAddToScene();
        object.setBlendParameters(null); // remove the blend paramater.
        return this;
    }

    /**
     * Adjust filter effect level.
     *
     * @param index Filter index.
     * @param value Filter level index.
     * @throws InvalidArgumentException The filter parameters must in the range of 0 to 1.
     */
    @Override
    public void changeFilter(int index, float... value) throws InvalidArgumentException {
        // The background is updated first, then each media in order. If one media throws, the ones
        // before it keep the new filter.
        if (getBackground() != null)
            getBackground().changeFilter(index, value);
        for (MediaObject mo : mMediaList) {
            mo.changeFilter(index, value);
        }
    }

    /**
     * Filter designated the special effect.
     *
     * @param config Filter special effect instance.
     * @throws InvalidArgumentException The filter parameters must in the range of 0 to 1.
     */
    @Override
    public void changeFilter(VisualFilterConfig config) throws InvalidArgumentException {
        if (getBackground() != null)
            getBackground().changeFilter(config);
        for (MediaObject mo : mMediaList) {
            mo.changeFilter(config);
        }
    }

    /**
     * Supports multiple filter special effects, such as composite special effects.
     *
     * @param configs Filter special effect instance list.
     * @throws InvalidArgumentException The filter parameters must in the range of 0 to 1.
     * @see {@link #changeFilter(VisualFilterConfig)}
     */
    @Override
    public void changeFilterList(List<VisualFilterConfig> configs)
            throws InvalidArgumentException {
        if (getBackground() != null)
            getBackground().changeFilterList(configs);
        for (MediaObject mo : mMediaList) {
            mo.changeFilterList(configs);
        }
    }

    /**
     * Media are added through addMedia(MediaObject), so each copy has its blend parameters
     * cleared. The mode is set after the media so that combination mode hides their backgrounds.
     * The ratio is assigned directly because setDisAspectRatio would force combination mode. The
     * tag is shared, not copied, and AE fragments are not carried over.
     */
    public Scene copy() {
        Scene s = new Scene();
        int size = mMediaList.size();
        for (int i = 0; i < size; i++) {
            MediaObject m = mMediaList.get(i);
            s.addMedia(m.copy());
        }
        s.setPermutationMode(mPermutationMode);
        s.mDisAspectRatio = mDisAspectRatio;
        if (mTransition != null) {
            s.setTransition(mTransition.copy());
        }
        s.mTag = mTag;

        s.mExtScene = mExtScene.copy();
        s.identifier = identifier;
        return s;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * finds all loaded MV lists (when loading).
     *
     * @return MV list of the loaded, null if there is no MV.
     * <p> Note: The return value list, in addition to the first, other elements need not edit.</p>
     */
    public List<FragmentTimeLine> getAllAEFragmentList() {
        return mFragmentInfoList;
    }

    /**
     * finds all media objects in the scene.
     *
     * @return MediaObject lists.
     */
    public List<MediaObject> getAllMedia() {
        return mMediaList;
    }

    /**
     * finds the default scene background source.
     *
     * @return MediaObject
     */
    public MediaObject getBackground() {
        return mExtScene.getBackground();
    }

    /**
     * Gets the color of a scene background.
     *
     * @return Background color.
     */
    public int getBackgroundColor() {
        return mExtScene.getBgColor();
    }

    /**
     * Based on the composite mode, calculates the scene screen ratio.<br/>
     * That is simply a stored value.
     *
     * @return returns screen ratio.
     */
    public float getDisAspectRatio() {
        return mDisAspectRatio;
    }

    /**
     * Gets the scene screen ratio.<br/>
     * Not only is the ratio of default media objects, but also requires the media library to set the values of recommended ratios.
     *
     * @param ratio default aspect ratio.
     * @return returns screen ratio.
     */
    @Override
    public float getDisAspectRatio(float ratio) {
        // Combination mode returns the stored ratio and ignores the argument. An empty list
        // returns the argument unchanged.
        float ar = ratio;
        if (mPermutationMode == PermutationMode.COMBINATION_MODE) {
            ar = mDisAspectRatio;
        } else  if (mMediaList != null) {
            if (mMediaList.size() == 1) {
                ar = mMediaList.get(0).getDisAspectRatio(ar);
            } else if (mMediaList.size() > 1) {
                // Two or more media in linear mode are fitted together from a copy of the list.
                ar = EnhanceVideoEditor.computeFittedSize(new ArrayList<MediaObject>(
                        mMediaList), null, ar, 640, false, false);
            }
        }
        return ar;
    }


    /**
     * The duration of the scene.<br/>
     * In combination mode this is the longest media end time, otherwise the sum of the media durations.
     *
     * @return The duration of the scene.
     */
    public float getDuration() {
        float dur = 0;
        if (mMediaList == null || mMediaList.size() == 0) {
            return dur;
        }

        // Combination mode takes the latest end among the media, and a media whose timeline end is
        // 0 counts with its own duration. Example: ends 0 (duration 4) and 6 give 6.
        if (mPermutationMode == PermutationMode.COMBINATION_MODE) {
            for (MediaObject object : mMediaList) {
                float d = object.getTimelineTo();
                if (d == 0) {
                    d = object.getDuration();
                }
                dur = Math.max(dur, d);
            }
        } else {
            // Linear mode sums the durations and counts negative ones as 0. Example: 3, -1 and 2
            // give 5.
            for (MediaObject object : mMediaList) {
                float d = Math.max(0, object.getDuration());
                dur += d;
            }
        }
        return dur;
    }

    public ExtScene getExtScene() {
        return mExtScene;
    }

    /**
     * The scene object finds the list of filter effects, by finding the scene object's first media object to get the filter list,
     * is said to respond to calls {@link #getAllMedia()}.get(0).{@link MediaObject#getFilterList()}。
     *
     * @return List of filter special effects objects
     */
    @Override
    public List<VisualFilterConfig> getFilterList() {
        // Only the first media's filters are reported. An empty scene returns null.
        if (mMediaList != null && mMediaList.size() > 0) {
            return mMediaList.get(0).getFilterList();
        }
        return null;
    }


    /**
     * gets a media object mode.<br/>
     * <br/>
     * <p/>
     * <b>PermutationMode.LINEAR_MODE</b>
     * <p/>
     * <b>PermutationMode.COMBINATION_MODE</b>
     */
    public PermutationMode getPermutationMode() {
        return mPermutationMode;
    }

    /**
     * Gets scene user data.
     *
     * @return User data.
     */
    public Object getTag() {
        return mTag;
    }

    /**
     * Scene time axis length, this value is the actual media duration for the scene.
     *
     * @return Scene time axis length.
     */
    public float getTimeLineDuation() {
        float duration = 0;
        if (mMediaList == null || mMediaList.size() == 0) {
            return duration;
        }
        // Unlike getDuration(), this takes the larger of end and duration even when the end is
        // set. Example: end 3 with duration 5 gives 5 here and 3 from getDuration().
        if (mPermutationMode == PermutationMode.COMBINATION_MODE) {
            for (MediaObject m : mMediaList) {
                duration = Math.max(duration, Math.max(m.getTimelineTo(), m.getDuration()));
            }
        } else {
            for (MediaObject m : mMediaList) {
                duration += Math.max(0, m.getDuration());
            }
        }

        return duration;
    }

    /**
     * Scene Transition Special effects.
     *
     * @return Scene transition special effects.
     * @see {@link #setTransition(Transition)}.
     */
    public Transition getTransition() {
        return mTransition;
    }

    /**
     * Determine if a scene multi-media object.
     *
     * @return If multi-media returns true otherwise returns false.
     * @see {@link #getAllMedia()},{@link #addMedia(MediaObject)}
     */
    public boolean isMultiMediaObjects() {
        // False for an empty scene or a scene with a single media.
        return !(mMediaList == null || mMediaList.size() <= 1);
    }

    /**
     * Sets the background color of the scene.
     *
     * @param bgColor Background color
     */
    public void setBackground(int bgColor) {
        mExtScene.setBackground(bgColor);
    }

    /**
     * Sets the background medias of the scene.
     *
     * @param object The background medias.
     */
    public void setBackground(MediaObject object) {
        mExtScene.setBackground(object);
    }

    /**
     * Sets the number of dominant display area in the combined mode.
     *
     * @param aspectRatio The aspect ratio range.
     *                    The minimum value is 0.1 and the maximum is 10.
     *                    <p>
     *                    <ul>
     *                    <li>x&gt;1, indicates the horizontal scene</li>
     *                    <li>x=1, indicates the square scene</li>
     *                    <li>x&lt;1, indicates the vertical scene</li>
     *                    </ul>
     *                    </p>
     */
    public void setDisAspectRatio(final float aspectRatio) {
        // Clamped to [0.1, 10], so 20 becomes 10 and 0 becomes 0.1. Setting a ratio also switches
        // to combination mode, but unlike setPermutationMode() it does not hide backgrounds.
        float ratio = Math.max(0.1f, Math.min(aspectRatio, 10.0f));
        mDisAspectRatio = ratio;
        mPermutationMode = PermutationMode.COMBINATION_MODE;
    }


    /**
     * Sets Scene Composite Mode.<br/>
     *
     * @param mode Scene Synthesis Mode.
     *             <p/>
     *             PermutationMode.LINEAR_MODE
     *             <p/>
     *             PermutationMode.COMBINATION_MODE
     */
    public void setPermutationMode(final PermutationMode mode) {
        // A null mode is ignored. Switching back to linear mode does not restore background
        // visibility.
        if (mode != null) {
            mPermutationMode = PermutationMode.valueOf(mode.name());
            if (mPermutationMode == PermutationMode.COMBINATION_MODE) {
                for (MediaObject object : mMediaList) {
                    object.setBackgroundVisiable(false);
                }
            }
        }
    }

    /**
     * Sets the scene user data.
     *
     * @param object User data.
     */

    public void setTag(final Object object) {
        mTag = object;
    }

    /**
     * Set Scene Transition Effects, starts for fade in and fade out effects.
     *
     * @param transition Scene Transition Effects.
     * @return Scene transitions.
     */
    public Scene setTransition(final Transition transition) {
        mTransition = transition;
        return this;
    }

    /**
     * Set Scene Transition Effects, which supports custom filter parameters.
     *
     * @param type        Transition special effect types.
     * @param alphaticPic Transition special effects material path.
     * @return Scene transition special effects.
     */
    public Transition setTransition(TransitionType type, String alphaticPic) {
        if (mTransition == null) {
            mTransition = new Transition(type, alphaticPic);
        } else {
            mTransition.setType(type);
            mTransition.setGrayAlphaPath(alphaticPic);
        }
        return mTransition;
    }


    @Override
    public String toString() {
        return "Scene{" +
                "mMediaList=" + mMediaList +
                ", mTransition=" + mTransition +
                ", mPermutationMode=" + mPermutationMode +
                ", mDisAspectRatio=" + mDisAspectRatio +
                ", mExtScene=" + mExtScene +
                ", mFragmentInfoList=" + mFragmentInfoList +
                '}';
    }


    public static final Creator<Scene> CREATOR = new Creator<Scene>() {
        @Override
        public Scene createFromParcel(Parcel in) {
            return new Scene(in);
        }

        @Override
        public Scene[] newArray(int size) {
            return new Scene[size];
        }
    };

    /**
     * VER_TAG marks the versioned layout. A field appended to it needs a higher VER and a matching
     * version check when reading.
     */
    private static final String VER_TAG = "190105SceneObj";
    private static final int VER = 3;
    private static final int TAG_PARCEL = -200;
    private static final int TAG_SERIALIZABLE = -201;
    private static final int TAG_OTHER = -202;

    /**
     * String identifier of the scene.
     */
    public String identifier;

    public Scene(Parcel in) {
        int pos = in.dataPosition();
        // Parcels without the leading tag use the older layout that starts at the media list, so
        // the position is rewound to reread those bytes.
        boolean newVerTag = VER_TAG.equals(in.readString());
        if (newVerTag) {
            int ver = in.readInt();
            // Fields are guarded by version: identifier from 3, ExtScene from 2. An older parcel
            // keeps the defaults.
            if (ver >= 3) {
                identifier = in.readString();
            }
            if (ver >= 2) {
                mExtScene = in.readParcelable(ExtScene.class.getClassLoader());
            }
            mDisAspectRatio = in.readFloat();

            // A tag written as TAG_OTHER, or any unknown marker, reads back as null, so a tag that
            // is neither Parcelable nor Serializable is lost.
            int tag = in.readInt();
            if (tag == TAG_PARCEL) {
                mTag = in.readParcelable(Scene.class.getClassLoader());
            } else if (tag == TAG_SERIALIZABLE) {
                mTag = in.readSerializable();
            } else {
                mTag = null;
            }
        } else {
            in.setDataPosition(pos);
        }

        mMediaList = in.createTypedArrayList(MediaObject.CREATOR);
        // A null list from the parcel is replaced so later loops need no null check.
        if (mMediaList == null)
            mMediaList = new ArrayList<MediaObject>();
        mTransition = in.readParcelable(Transition.class.getClassLoader());
        int permutationNmber = in.readInt();
        // The mode travels as its ordinal, with -1 for null, so reordering PermutationMode
        // constants changes what old parcels decode to. A null mode behaves as linear in this
        // class.
        mPermutationMode = permutationNmber == -1 ? null : PermutationMode
                .values()[permutationNmber];


    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Always writes the newest layout, and the order must stay exactly what Scene(Parcel)
        // reads. AE fragments are not written.
        dest.writeString(VER_TAG);
        dest.writeInt(VER);
        dest.writeString(identifier);
        dest.writeParcelable(mExtScene, flags);
        dest.writeFloat(mDisAspectRatio);
        // Parcelable is checked first, so a tag that is both is written as a Parcelable.
        if (mTag instanceof Parcelable) {
            dest.writeInt(TAG_PARCEL);
            dest.writeParcelable((Parcelable) mTag, flags);
        } else if (mTag instanceof Serializable) {
            dest.writeInt(TAG_SERIALIZABLE);
            dest.writeSerializable((Serializable) mTag);
        } else {
            dest.writeInt(TAG_OTHER);
        }
        dest.writeTypedList(mMediaList);
        dest.writeParcelable(mTransition, flags);
        dest.writeInt(mPermutationMode == null ? -1 : mPermutationMode
                .ordinal());
    }
}
