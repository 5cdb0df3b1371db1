/*
 * Records one drawing action as a list of points plus a config and a color, and turns it into an
 * editor operation sized to a given width and height. startPaint, painting and paintingShape build
 * a stroke, while fillColor stores a single point for a flood fill. getDoodleOp builds a glow
 * operation when there is exactly one point and a paint operation otherwise, and caches the result
 * in a transient field. Config, points and color go to a Parcel; copy is a round trip through one.
 */
package com.alvaza.doodle;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.annotation.Keep;
import com.alvaza.internal.editor.modal.DoodleObject;

import java.util.ArrayList;
import java.util.List;

/**
 * doodle 项 Doodle item
 */

@Keep
public class DoodleItem implements Parcelable {
    public static final Creator<DoodleItem> CREATOR = new Creator<DoodleItem>() {
        @Override
        public DoodleItem createFromParcel(Parcel in) {
            return new DoodleItem(in);
        }

        @Override
        public DoodleItem[] newArray(int size) {
            return new DoodleItem[size];
        }
    };
    /**
     * getPointList returns this same list, so callers that change it change the item.
     */
    private final ArrayList<PointInfo> mPointList = new ArrayList<>();
    private DoodleConfig mConfig;
    /**
     * Built on the first call to getDoodleOp and reused afterwards, even if the size or the points
     * change later.
     */
    private transient DoodleObject.Operation mDoodleOp;
    private int color;

    public DoodleItem() {

    }


    /**
     * Stores a copy, so later edits to the caller's config do not reach this item, unlike
     * setConfig, which keeps the reference.
     */
    public DoodleItem(DoodleConfig config) {
        if (null != config) {
            mConfig = config.copy();
        }

    }

    public DoodleItem(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Each point is scaled by width and height into a key point. Without a config, the operation
     * has no key points or settings.
     */
    private DoodleObject.Operation.PaintOperation getDoodleOpBrush(float width, float height) {

        DoodleObject.Operation.PaintOperation op = new DoodleObject.Operation.PaintOperation();
        if (mConfig != null) {
            ArrayList<DoodleObject.KeyPoint> keyPoints = new ArrayList<>();
            for (PointInfo info : mPointList) {
                keyPoints.add(info.getEventInfo(width, height));
            }
            op.setKeyPoints(keyPoints);
            // The scale factor is a sixth of the shorter side; for example, 1080 by 1920 gives
            // 180, so a size of 1 becomes 180.
            float coeff = 6;
            coeff = Math.min(width, height) / coeff;
            mConfig.initConfig(op, coeff);
        }
        return op;
    }

    /**
     * Scales the first point to pixels; for example, (0.5, 0.25) on 1000 by 800 gives (500, 200).
     * An empty list gives (0, 0).
     */
    private DoodleObject.Operation.GlowOperation getDoodleOpFillColor(float width, float height) {
        float x = 0, y = 0;
        if (mPointList.size() > 0) {
            PointInfo info = mPointList.get(0);
            x = info.getX() * width;
            y = info.getY() * height;
        }
        return new DoodleObject.Operation.GlowOperation(x, y, color);
    }

    public DoodleItem copy() {
        DoodleItem item = new DoodleItem();
        Parcel parcel = Parcel.obtain();
        writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        item.readFromParcel(parcel);
        parcel.recycle();
        return item;
    }

    /**
     * Replaces all points with one point at pressure 1 and time 0, which makes getDoodleOp build a
     * glow operation.
     */
    public void fillColor(float x, float y, int color) {
        mPointList.clear();
        mPointList.add(new PointInfo(x, y, 1f, 0l));
        this.color = color;
    }

    public int getColor() {
        return color;
    }


    public DoodleConfig getConfig() {
        return mConfig;
    }

    public DoodleObject.Operation getDoodleOp(float width, float height) {
        if (mDoodleOp == null) {
            // Any item with exactly one point yields a glow operation, including a stroke begun
            // with startPaint and never extended.
            if (mPointList.size() == 1) {
                mDoodleOp = getDoodleOpFillColor(width, height);
            } else {
                mDoodleOp = getDoodleOpBrush(width, height);
            }
        }
        return mDoodleOp;
    }

    public ArrayList<PointInfo> getPointList() {
        return mPointList;
    }


    public void painting(float x, float y, float pressure, long time) {
        mPointList.add(new PointInfo(x, y, pressure, time));
    }

    /**
     * Keeps only the first point and the newest one, so a shape is a start and end pair; on an
     * empty list the new point is the only one.
     */
    public void paintingShape(float x, float y, float pressure, long time) {
        if (mPointList.size() > 0) {
            PointInfo info = mPointList.get(0);
            mPointList.clear();
            mPointList.add(info);
        }
        mPointList.add(new PointInfo(x, y, pressure, time));
    }

    /**
     * Appends to the current point list rather than replacing it; the read order matches
     * writeToParcel.
     */
    public void readFromParcel(Parcel in) {
        mConfig = in.readParcelable(DoodleConfig.class.getClassLoader());

        ArrayList<PointInfo> arrayList = in.createTypedArrayList(PointInfo.CREATOR);
        mPointList.addAll(arrayList);
        color = in.readInt();
    }


    public void setColor(int color) {
        this.color = color;
    }

    public void setConfig(DoodleConfig config) {
        mConfig = config;
    }

    /**
     * Copies the given elements; null just clears the list. The cached operation is not reset.
     */
    public void setPointList(List<PointInfo> pointInfoList) {
        mPointList.clear();
        if (pointInfoList != null) {
            mPointList.addAll(pointInfoList);
        }
    }




    /**
     * Clears any earlier points, so the new point is the start of a new stroke.
     */
    public void startPaint(float x, float y, float pressure, long time) {
        mPointList.clear();
        mPointList.add(new PointInfo(x, y, pressure, time));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mConfig, flags);
        dest.writeTypedList(mPointList);
        dest.writeInt(color);
    }

}
