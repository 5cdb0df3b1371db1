/*
 * Represents an image item on a scene layer and track. Its image key sits in native slot 0, and a
 * scale factor, opacity and flag bits sit in other native slots. Constructors set the path count,
 * layer and track, then fill in either raw data or a path; setImageData replaces the key and
 * signals an update. applyRange fits the image's aspect ratio into the output frame and, for zoom
 * animations, pairs that rectangle with one 5% larger before handing on to the superclass. Parcel
 * writing and reading put the slot 0 bytes after the superclass data, so the two must stay in
 * step.
 */
package com.alvaza.internal.editor.modal;

import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.internal.editor.EnhanceVideoEditor;

import java.util.Arrays;

public class ImageObject extends VisualM {
    
    public ImageObject() {

    }

    public ImageObject(int pathCount) {
        // A zero or negative count falls back to 4000.
        if (pathCount <= 0)
            pathCount = 4000;
        setPathCount(pathCount);
    }

    public ImageObject(int pathCount, int sceneLayer, int sceneTrack) {
        this(pathCount, null, sceneLayer, sceneTrack);
    }

    public ImageObject(int pathCount, byte[] uuid, int sceneLayer, int sceneTrack) {
        this();
        setLayer(sceneLayer);
        setTrackIndex(sceneTrack);
        setRawData(pathCount, uuid);
    }

    public ImageObject(ImageObject source) {
        super(source);
    }

    public ImageObject(String path, int pathCount, int sceneLayer, int sceneTrack) {
        this(pathCount);
        setLayer(sceneLayer);
        setTrackIndex(sceneTrack);
        addPath(path);
        setAnimationType(AnimationType2.STATIC);
    }

    /**
     * Packs the int low byte first, so 0x01020304 becomes {0x04, 0x03, 0x02, 0x01}.
     */
    private byte[] intToBytes(int n) {
        byte[] b = new byte[4];
        b[0] = (byte) (n & 0xff);
        b[1] = (byte) (n >> 8 & 0xff);
        b[2] = (byte) (n >> 16 & 0xff);
        b[3] = (byte) (n >> 24 & 0xff);
        return b;
    }

    /**
     * Only the low 16 bits are kept, in hundredths, so a stored 150 reads as 1.5f.
     */
    public float refreshPosition() {
        long r = native_getLong(19);
        r &= 0xFFFFL;
        return r / 100.0f;// SCALE
    }

    @Override
    public int getDuration(boolean oriSpeed) {
        // A zero factor would divide by zero, so the superclass duration is kept; with factor 2.0,
        // 10000 becomes 5000.
        if (oriSpeed || refreshPosition() == 0)
            return super.getDuration(oriSpeed);
        return (int) (super.getDuration(false) / refreshPosition());
    }

    public ImageObject setImageData(byte[] uuid, int sceneLayer, int sceneTrack) {
        // An identical key returns early, so no update key is sent.
        if (Arrays.equals(native_getByteArray(0), uuid))
            return this;

        addPath(null);
        setLayer(sceneLayer);
        setTrackIndex(sceneTrack);

        native_setData(0, uuid);
        notifier.addKey(3L);// 更新path成功
        return this;
    }

    private final Rect cropRect = new Rect();

    @Override
    public void applyRange(int maxWidth, int maxHeight, EnhanceVideoEditor videoEditor) {
        cropRect.set(0, 0, maxWidth, maxHeight);
        boolean dirty = false;
        float ar = getAspectRatio();
        final int layer2 = getLayer2();
        if (layer2 != 0) {
            // Ratios are compared after rounding to one decimal; when they match, the crop stays
            // the full frame.
            if (M.roundOneDecimal(ar) != M.roundOneDecimal(maxWidth /(float) maxHeight)) {
                switch (layer2) {
                    case 2:
                        M.getCoverRect(ar, maxWidth, maxHeight, cropRect);
                        break;

                    default:
                        // Fits the image to the full height, centred; for a 1920x1080 frame and ar
                        // 1.0, toWidth is 1080, w is 840, and the crop runs from 420 to 1500.
                        int toWidth = Math.round(maxHeight * ar);
                        if (maxWidth >= toWidth) {
                            // |---|---|
                            // |...|...|
                            // |---|---|
                            int w = maxWidth - toWidth;
                            cropRect.left = w / 2;
                            cropRect.right = cropRect.left + toWidth;

                            cropRect.top = 0;
                            cropRect.bottom = maxHeight;
                        } else {
                            // |---------|
                            // |.........|
                            // |---------|
                            // |.........|
                            // |---------|
                            toWidth = (int) (maxWidth / ar);

                            cropRect.left = 0;
                            cropRect.right = maxWidth;

                            // Here toWidth holds the fitted height; for a 1080x1920 frame and ar
                            // 1.0 it is 1080, so the crop runs from 420 to 1500 vertically.
                            int h = maxHeight - toWidth;

                            cropRect.top = h / 2;
                            cropRect.bottom = cropRect.top + toWidth;
                        }
                        break;
                }
            }
            // Any nonzero layer2 marks the rects for update, even when the ratios matched and the
            // crop is the whole frame.
            dirty = true;
        }
        if (dirty)
            setRects(cropRect, null);

        if (getAnimationTypeValue() == AnimationType2.ZOOM_OUT) {
            RectF from = new RectF(cropRect);

            RectF to = new RectF();

            matrix.reset();
            // Scaling by 1.05 about the frame centre makes the end rect 5% larger in each
            // direction, giving a slow enlargement from the crop.
            matrix.setScale(1.05F, 1.05F, maxWidth / 2f, maxHeight / 2f);
            matrix.mapRect(to, from);


            setRects(from, to);
        } else if (getAnimationTypeValue() == AnimationType2.ZOOM_IN) {
            RectF from = new RectF(cropRect);

            RectF to = new RectF();

            matrix.reset();
            matrix.setScale(1.05F, 1.05F, maxWidth / 2f, maxHeight / 2f);
            matrix.mapRect(to, from);
            // The same two rects are passed in the opposite order from the ZOOM_OUT branch.
            setRects(to, from);
        }
        super.applyRange(maxWidth, maxHeight, videoEditor);
    }

    @Override
    public void readFromParcel(Parcel source) {
        super.readFromParcel(source);
        native_setData(0, source.createByteArray());
    }

    public boolean setScale3(float value) {
        // Accepts 0.1 to 100 and stores hundredths, so 1.5 is kept as 150; the top value 10000
        // still fits the 16 bits read back by refreshPosition.
        if (value >= 0.1 && value <= 100.0F) {
            native_setData(19, (long) (value * 100.0F));
            return true;
        }
        return false;
    }

    @Override
    public M cloneObject() {
        return new ImageObject(this);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return cloneObject();
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public void setPathCount(int pathCount) {
        super.setPathCount(pathCount);
    }

    /**
     * 设置是否是倒放
     */
    public void setReverse(boolean reverse) {
        if (reverse) {
            // Flag bit 8 marks reverse playback; clearing it restores forward playback.
            addFlags(8L);
        } else {
            removeFlags(8L);
        }
    }

    public void setOpacity(int opacity) {
        native_setData(23, opacity);
    }

    /**
     * Uses the four bytes of res as the image key, on layer 1 and track 1.
     */
    public ImageObject createFromInt(int res) {
        return setImageData(intToBytes(res), 1, 1);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByteArray(native_getByteArray(0));
    }

    public static final Parcelable.Creator<ImageObject> CREATOR = new Parcelable.Creator<ImageObject>() {

        @Override
        public ImageObject[] newArray(int size) {
            return new ImageObject[size];
        }

        @Override
        public ImageObject createFromParcel(Parcel source) {
            // Starts from the empty constructor so that readFromParcel fills every field in the
            // order writeToParcel wrote them.
            ImageObject re = new ImageObject();
            re.readFromParcel(source);

            return re;
        }
    };

    private boolean looping;

    /** The item plays its clip over again until its timeline span is filled. */
    public void setLooping(boolean looping) {
        this.looping = looping;
        // Update key 2 is sent so that listeners learn the looping setting changed.
        notifier.addKey(2L);
    }

    private int exifOrientation;

    /** The EXIF orientation of the image file; the image is turned upright by it. */
    public void setExifOrientation(int orientation) {
        exifOrientation = orientation;
        notifier.addKey(1L);
    }
}
