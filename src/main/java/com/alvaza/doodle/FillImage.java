/*
 * Describes an image placed into a region, with an optional clip, both held as rectangles in units
 * of the canvas size and scaled to pixels when the mask operation is built. The image comes from a
 * media group when one is set, or from a file path otherwise. getFillImage builds the operation
 * once and caches it; setPath and a changed setGroup clear that cache. The group and the cached
 * operation are transient, so a Parcel carries only path, region and clip.
 */
package com.alvaza.doodle;

import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.annotation.Keep;
import com.alvaza.internal.editor.modal.DoodleObject;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.models.MediaObject;

/**
 * 填充项 Fill item
 */
@Keep
public class FillImage implements Parcelable {
    public static final Creator<FillImage> CREATOR = new Creator<FillImage>() {
        @Override
        public FillImage createFromParcel(Parcel in) {
            return new FillImage(in);
        }

        @Override
        public FillImage[] newArray(int size) {
            return new FillImage[size];
        }
    };
    private String path;
    /**
     * Both rectangles are fractions of the canvas and are multiplied by width and height in
     * getFillImage.
     */
    private RectF region, clip; // 区域
    private transient MGroup group;
    private transient DoodleObject.Operation.MaskOperation fillImage;

    public FillImage() {

    }

    public FillImage(Parcel in) {
        readFromParcel(in);
    }

    public FillImage(MediaObject media, RectF region) {
        // Takes the media's group and leaves path null.
        group = media.getInternalObj().getGroup();
        this.region = region;
    }

    public FillImage(String path, RectF region) {
        this.path = path;
        this.region = region;
    }

    public FillImage(String path, RectF region, RectF clip) {
        this.path = path;
        this.region = region;
        this.clip = clip;
    }

    /**
     * The group is shared, the rectangles are copied, and the cached operation is not carried
     * over, so the copy builds its own.
     */
    public FillImage copy() {
        FillImage fillImage = new FillImage();
        fillImage.path = path;
        fillImage.group = group;
        if (null != region) {
            fillImage.region = new RectF(region);
        }

        if (null != clip) {
            fillImage.clip = new RectF(clip);
        }
        return fillImage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public RectF getClip() {
        return clip;
    }

    /**
     * The rectangles are scaled on every call but are used only when a new operation is built; for
     * example, region (0.1, 0.2, 0.5, 0.6) at 1000 by 500 gives (100, 100, 500, 300).
     */
    public DoodleObject.Operation.MaskOperation getFillImage(float width, float height) {
        RectF rectF = null;
        RectF clip = null;
        if (null != region) {
            rectF = new RectF(region.left * width, region.top * height, region.right * width, region.bottom * height);
        }
        if (null != this.clip) {
            clip = new RectF(this.clip.left * width, this.clip.top * height, this.clip.right * width, this.clip.bottom * height);
        }

        if (null == fillImage) {
            // A group takes priority over the path.
            if (null != group) {
                fillImage = new DoodleObject.Operation.MaskOperation(group, rectF,clip);
            } else {
                fillImage = new DoodleObject.Operation.MaskOperation(path, rectF,clip);
            }
        } else {
            if (group != null) {
                // On later calls the cached operation is returned as is, and a group, if set, is
                // marked frozen.
                group.setFrozen(true);
            }
        }
        return fillImage;
    }

    public String getPath() {
        return path;
    }

    public RectF getRegion() {
        return region;
    }

    /**
     * Group and cached operation are not in the parcel, so a read item uses its path.
     */
    public void readFromParcel(Parcel in) {
        path = in.readString();
        region = in.readParcelable(RectF.class.getClassLoader());
        clip = in.readParcelable(RectF.class.getClassLoader());
    }

    public void setClip(RectF clip) {
        this.clip = clip;
    }


    /**
     * The cache is reset only when a different group is set.
     */
    public void setGroup(MGroup group) {
        if (this.group != group) {
            this.group = group;
            fillImage = null;
        }
    }

    public void setPath(String path) {
        this.path = path;
        fillImage = null;
    }

    /**
     * Unlike setPath, this does not clear the cached operation, so one already built keeps its old
     * rectangle.
     */
    public void setRegion(RectF region) {
        this.region = region;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeParcelable(region, flags);
        dest.writeParcelable(clip, flags);
    }
}
