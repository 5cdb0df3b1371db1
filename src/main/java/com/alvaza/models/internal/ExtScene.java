/*
 * Describes a scene background, either a solid colour or a background MediaObject, along with a
 * filter id and value, and parcels those four values. nBgColor doubles as the mode switch:
 * Integer.MIN_VALUE means the background media is used. setBackground(MediaObject) sets that
 * value, while setBackground(int) drops the media. createBGColorImageObject turns the background
 * into the ImageObject placed at layer 0 for a time span and remembers it as the bound image. The
 * bound image, transition, group and scene rect are neither parcelled nor copied.
 */
package com.alvaza.models.internal;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alvaza.annotation.Keep;
import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.TransitionClip;
import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.MediaObject;
import com.alvaza.models.PermutationMode;
import com.alvaza.models.Scene;
import com.alvaza.utils.internal.ClipRectCalculator;
import com.alvaza.utils.internal.FlipUtils;
import com.alvaza.utils.internal.ImageObjectHelper;
import com.alvaza.utils.internal.MusicFilterFactory;

import java.util.List;

/**
 * 非公开API,请勿使用!
 *
 */
@Keep
public class ExtScene implements Parcelable {

    private static final String TAG = "ExtScene";
    private int nBgColor = Color.BLACK;
    private MediaObject mBgMediaObject = null;

    private int mBgFilterId = 0;
    private float mBgFilterValue = 0;

    private transient ImageObject mBindImageObject = null;
    private transient TransitionClip mTransition;
    private transient boolean isGroupByGroup = false;
    private transient MGroup mMGroup = null;

    private Rect mSceneRect;

    public ExtScene() {

    }

    /**
     * Reads in the same order writeToParcel writes: colour, media, filter id, then filter value.
     */
    public ExtScene(Parcel source) {
        nBgColor = source.readInt();
        mBgMediaObject = source.readParcelable(MediaObject.class
                .getClassLoader());
        mBgFilterId = source.readInt();
        mBgFilterValue = source.readFloat();
    }

    /**
     * Deep-copies the background media through its copy method. The engine links and the scene
     * rect stay unset on the result.
     */
    public ExtScene copy() {
        ExtScene scene = new ExtScene();
        scene.nBgColor = nBgColor;
        scene.mBgFilterId = mBgFilterId;
        scene.mBgFilterValue = mBgFilterValue;
        if (null != mBgMediaObject) {
            scene.mBgMediaObject = mBgMediaObject.copy();
        }
        return scene;
    }

    /**
     * Clears the previous bound image first. It then returns null when apply is on and keep is
     * off, or in media mode without a media. Otherwise the result spans startTime to startTime
     * plus duration, for example 2000 to 5000 for a start of 2000 and a duration of 3000.
     */
    public ImageObject createBGColorImageObject(
            final Scene scene,
            boolean viewApplyEnabled, boolean viewKeepEnabled,
            int startTime, int duration,
            final Rect previewRect,
            final PermutationMode mixParam,
            List<VideoObject> audioOjectList,
            final MusicFilterParams callback) {
        mBindImageObject = null;
        if (viewApplyEnabled && !viewKeepEnabled)
            return null;
        ImageObject imageObject;
        if (Integer.MIN_VALUE == nBgColor) {
            if (null == mBgMediaObject)
                return null;
            Rect outRect = new Rect(previewRect);
            imageObject = ImageObjectHelper.prepareImageObject(
                    viewApplyEnabled, mBgMediaObject, outRect, previewRect, 2,
                    true);
            imageObject.setScale3(ClipRectCalculator.computeClipResult(
                    viewApplyEnabled, mBgMediaObject, imageObject,
                    mixParam == PermutationMode.COMBINATION_MODE, outRect,
                    previewRect).getScale());
            FlipUtils.setFlip(imageObject, mBgMediaObject);
            imageObject.setAnimationType(VisualM.AnimationType2.STATIC);
            imageObject.setFlag256(mBgMediaObject.isBackgroundVisiable());
            imageObject.setScale3(mBgMediaObject.getSpeed());
            imageObject.setCenterAt(mBgMediaObject.getShowAngle());

            // A video background that has audio gets its mix settings. When it is also not muted,
            // the music filter is applied and it joins audioOjectList, which must then be
            // non-null.
            if (imageObject instanceof VideoObject) {
                if (mBgMediaObject.isHasAudio()) {
                    VideoObject object = (VideoObject) imageObject;
                    object.setFrameRate(mBgMediaObject.getMixFactor());
                    object.setSpeedCurveBytes(MusicFilterFactory
                            .encodeMixFactorPoints(mBgMediaObject
                                    .getMixFactorPoints()));
                    object.setFrozen(mBgMediaObject.isForceSWDecoder());
                    object.setAutoFit(mBgMediaObject.isAudioMute());
                    if (!mBgMediaObject.isAudioMute()) {
                        mBgMediaObject.setIndependentMixFactor(true);
                        object.setScaleMode(mBgMediaObject
                                .isIndependentMixFactor() ? 2 : 0);
                        MusicFilterFactory.applyMusicFilter(object,
                                mBgMediaObject, callback);
                        audioOjectList.add(object);
                    }
                }
                imageObject.setFlag2(true);
            } else {
                // Marks a still image whose non-empty path is also used by any media in the scene.
                // An empty background path never matches.
                int size = scene.getAllMedia().size();
                for (int i = 0; i < size; i++) {
                    MediaObject mMediaObject = scene.getAllMedia().get(i);
                    String origin = mBgMediaObject.getMediaPath();
                    String Mediapath = mMediaObject.getMediaPath();
                    if (!TextUtils.isEmpty(origin)
                            && TextUtils.equals(origin, Mediapath))
                        imageObject.setFlag2(true);
                }
            }

            // Uses float division, so a zero-height previewRect gives Infinity or NaN rather than
            // an exception.
            mBgMediaObject.bindImageObjectInternal(imageObject,
                    previewRect.width() / (float) previewRect.height());
        } else {
            // Colour mode builds a solid image of nBgColor that fills previewRect as both of its
            // rects.
            imageObject = new ImageObject(duration).createFromInt(nBgColor);
            imageObject.setRects(previewRect, previewRect);
        }
        imageObject.setLayer2(0);
        imageObject.setTimeline(startTime, startTime + duration);
        mBindImageObject = imageObject;
        return mBindImageObject;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public MediaObject getBackground() {
        return mBgMediaObject;
    }

    public int getBgColor() {
        return nBgColor;
    }

    public ImageObject getBindImageObject() {
        return mBindImageObject;
    }

    public MGroup getMGroup() {
        return mMGroup;
    }

    public Rect getSceneRect() {
        return mSceneRect;
    }

    public TransitionClip getTransition() {
        return mTransition;
    }

    public void setBackground(int color) {
        nBgColor = color;
        mBgMediaObject = null;
    }

    public void setBackground(MediaObject mediaObject) {
        // Switches to media mode through the MIN_VALUE sentinel even for a null media, in which
        // case createBGColorImageObject returns null.
        nBgColor = Integer.MIN_VALUE;
        mBgMediaObject = mediaObject;
        if (null != mediaObject)
            mediaObject.getInternalObj().setMediaType(2);
    }

    public void setMGroup(MGroup group) {
        mMGroup = group;
    }

    public void setSceneRect(Rect mSceneRect) {
        this.mSceneRect = mSceneRect;
    }

    public void setTransition(TransitionClip tc) {
        mTransition = tc;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must match the Parcel constructor's read order.
        dest.writeInt(nBgColor);
        dest.writeParcelable(mBgMediaObject, flags);
        dest.writeInt(mBgFilterId);
        dest.writeFloat(mBgFilterValue);
    }

    public static final Creator<ExtScene> CREATOR = new Creator<ExtScene>() {
        public ExtScene createFromParcel(Parcel source) {
            return new ExtScene(source);
        }

        public ExtScene[] newArray(int size) {
            return new ExtScene[size];
        }
    };

}
