/*
 * Describes one mask: its shape values (id, center, size, angle, corner radius, feather, invert,
 * edge size and color, four corner points), an optional media file or text caption, a clip
 * rectangle and a list of keyframes. build() turns the current values into a VisualM.FilterParams,
 * and KeyFrame.build(v2) pairs each value of two keyframes. Parcelling uses a marker string, a
 * block count, optional blocks newest first, then a fixed tail that every format shares. copy()
 * reuses that same Parcel path. Many setters clear legacyMode, so which setters were called
 * changes that flag.
 */
package com.alvaza.models;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.BaseVirtual;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.caption.CaptionExtObject;

import java.util.ArrayList;
import java.util.List;

public class MaskObject implements Parcelable {
    private float disf = 0;
    private float angle;
    /**
     * Defaults to true; in the parcel it is written as an int, not a byte.
     */
    private boolean repeat =true;// 是否重复
    private float feather;// 羽化0-1
    private float cornerRadius;// 0-1,圆角[0,0.99]
    private boolean invert;// 反向 0，1 float
    /**
     * setSize(SizeF) and getSize work on copies, while setSize(float, float) changes this instance
     * in place.
     */
    private BaseVirtual.SizeF size = new BaseVirtual.SizeF(1, 1);// 比例
    /**
     * getCenter returns this same PointF, so a caller that mutates it moves the mask.
     */
    private PointF center = new PointF(0, 0);// 中心坐标
    private int maskId;
    private String name;
    private List<KeyFrame> frameList;
    private String mediaPath;// 蒙版使用的多媒体文件 视频或者图片 内部使用
    private boolean grayMedia;// 传递给adpt，如果是纯色蒙版，转为灰白彩色
    private boolean maskImage;// 是图片或者其他

    private boolean portrait;// 人像
    private String localPath;// 外部传入的媒体路径，非内部
    /**
     * Starts true. The setters only ever clear it; only parcel data can set it back to true.
     */
    private boolean legacyMode = true;//老版本模式

    /**
     * Holds fractions of the media width and height, which getClipRectF scales to pixels.
     */
    private final RectF clipRect = new RectF();

    /**
     * Stays null until a list or parcel array of exactly four points arrives.
     */
    private PointF[] points;// 新的自定义蒙版点.4个 左上，右上，右下，左下
    private float edgeSize;// 自定义 单位，像素 正 插边框 负 描边
    private int edgeColor;

    public MaskObject() {
    }

    /**
     * Goes through setMaskId, so a mask built from an id starts with legacyMode false.
     */
    public MaskObject(int id) {
        setMaskId(id);
    }

    /**
     * Goes through setMediaPath, which leaves legacyMode true and sets feather to 1 when the media
     * can be opened.
     */
    public MaskObject(String path) {
        setMediaPath(path);
    }

    /**
     * @param maskObject 已经{@link Deprecated}
     */
    @Deprecated
    public MaskObject(MaskObject maskObject) {
        // A null source leaves every field at its default.
        if (maskObject != null) {
            legacyMode = maskObject.isLegacyMode();
            name = maskObject.getName();
            maskId = maskObject.getMaskId();
            invert = maskObject.isInvert();
            angle = maskObject.getAngle();
            center.set(maskObject.getCenter().x,
                    maskObject.getCenter().y);
            cornerRadius = maskObject.getCornerRadius();
            disf = maskObject.getDisf();
            // getSize already returns a new SizeF, so the two masks do not share a size object.
            this.size = maskObject.getSize();
            feather = maskObject.getFeather();
            mediaPath = maskObject.getMediaPath();
            repeat = maskObject.isRepeat();

            edgeSize =maskObject.getEdgeSize();
            edgeColor =maskObject.getEdgeColor();
            maskImage = maskObject.isMaskImage();
            grayMedia = maskObject.isGrayMedia();
            mediaPath = maskObject.getMediaPath();
            localPath = maskObject.getLocalPath();

            clipRect.set(maskObject.clipRect);
            portrait= maskObject.portrait;
            // The caption is copied rather than shared; with no caption the new mask has none.
            if (maskObject.caption != null) {
                caption = maskObject.caption.copy();
            }
            // The round trip copies each point. A source with no points gives an empty list, which
            // setPointFList ignores, so points stay null.
            setPointFList(maskObject.getPointFList());
            List<KeyFrame> keyFrameList = maskObject.getFrameList();
            // A null or empty source list leaves frameList null rather than an empty list.
            if (keyFrameList != null && keyFrameList.size() > 0) {
                this.frameList = new ArrayList<>();
                for (KeyFrame k : keyFrameList) {
                    this.frameList.add(k.copy());
                }
            }
        }
    }

    private MaskObject(Parcel in) {
        // Set before reading so that data without block 10 keeps the default of true.
        legacyMode = true;
        // The position is saved so that reading the marker string can be undone when the marker
        // does not match.
        int aa = in.dataPosition();
        String key = in.readString();
        if ("200911maskobj".equals(key)) {
            // This is the count written by writeToParcel, currently 11. Each guard below reads its
            // block only when the count reaches that block's number.
            int lenth = in.readInt();
            // Blocks are ordered newest first, so a count of 11 reads every block and a count of 5
            // reads only blocks 5 down to 1.
            if (lenth >= 11) {
                portrait = in.readByte() != 0;
                clipRect.readFromParcel(in);
            }
            if (lenth >= 10) {
                legacyMode = in.readByte() == 1;
            }
            if (lenth >= 9) {
                caption = in.readParcelable(CaptionExtObject.class.getClassLoader());
            }
            if (lenth >= 8) {
                repeat = in.readInt() == 1;
            }
            if (lenth >= 7) {
                localPath = in.readString();
            }
            if (lenth >= 6) {
                grayMedia = in.readByte() != 0;
                maskImage = in.readByte() != 0;
            }
            if (lenth >= 5) {
                edgeSize=in.readFloat();
                edgeColor= in.readInt();
                Parcelable[] p = in.readParcelableArray(PointF.class.getClassLoader());
                // The unmarshalled PointF objects are kept as they are. An array that is null or
                // not exactly four long leaves points null.
                setPoints(p);
            }
            if (lenth >= 4) {
                frameList = in.createTypedArrayList(KeyFrame.CREATOR);
            }
            if (lenth >= 3) {
                name = in.readString();
            }
            if (lenth >= 2) {
                size = in.readParcelable(BaseVirtual.SizeF.class.getClassLoader());
            }
            if (lenth >= 1) {
                disf = in.readFloat();
            }
        } else {
            // Without the marker the data is read again from the start as the fixed tail alone, so
            // every optional field keeps its default.
            in.setDataPosition(aa);
        }
        // The fixed tail is read in both cases and must match the last lines of writeToParcel in
        // order.
        mediaPath = in.readString();
        maskId = in.readInt();
        center = in.readParcelable(PointF.class.getClassLoader());
        angle = in.readFloat();
        cornerRadius = in.readFloat();
        feather = in.readFloat();
        invert = in.readByte() != 0;
    }

    /**
     * 为了验证是否是自定义蒙版，为了Intent传参方便，设为public。
     * 注意：使用新版特效，视频抠图 拉伸形变等新功能，会重新定义MaskId，无法再依据id拟合上一个版本，新的区分拟合类型使用 legacyMode参数（!=true）
     */
    public boolean isLegacyMode() {
        return legacyMode;
    }

    public void setLocalPath(String path) {
        localPath = path;
    }

    /**
     * local path
     * @return local path
     */
    public String getLocalPath() {
        return localPath;
    }

    public boolean isGrayMedia() {
        return grayMedia;
    }

    public boolean isMaskImage() {
        return maskImage;
    }

    public void setGrayMedia(boolean grayMedia) {
        this.grayMedia = grayMedia;
    }

    /**-------------------------------------- 自定义 ------------------------------------------------*/
    public void setClipRectF(RectF rectF) {
        clipRect.set(rectF);
    }

    /**
     * Scales the fractional clipRect by the media size and truncates to int. For example, clipRect
     * (0.25, 0, 0.75, 1) on 1920x1080 media gives Rect(480, 0, 1440, 1080).
     */
    public Rect getClipRectF() {
        try {
            MediaObject mediaPath = new MediaObject(this.mediaPath);
            int w = mediaPath.getWidth();
            int h = mediaPath.getHeight();
            return new Rect((int) (clipRect.left * w), (int) (clipRect.top * h), (int) (clipRect.right * w), (int) (clipRect.bottom * h));
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
        // Reached only when MediaObject rejects the path with InvalidArgumentException.
        return null;
    }

    public void setPortrait(boolean supportPortrait) {
        portrait = supportPortrait;
    }

    public boolean isPortrait() {
        return portrait;
    }

    /**
     * 是否重复
     *
     * @param repeat 是否重复，默认为true
     */
    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    /**
     * 是否重复
     */
    public boolean isRepeat() {
        return repeat;
    }

    /**自定义蒙版使用，描边边框类型，默认:0 ,单位：像素；正为内描边，负为外描边 <br>
     * setEdgeSize 不能和{@link #setFeather(float)} 同时使用，只会生效一个
     */
    public MaskObject setEdgeSize(float edgeSize) {
        this.edgeSize = edgeSize;
        // Like setMaskId, setAngle and the other shape setters, this marks the mask as non-legacy.
        legacyMode = false;
        return this;
    }

    public float getEdgeSize() {
        return edgeSize;
    }

    public MaskObject setEdgeColor(int edgeColor) {
        this.edgeColor = edgeColor;
        legacyMode = false;
        return this;
    }

    public int getEdgeColor() {
        return edgeColor;
    }
    private CaptionExtObject caption;

    /**
     * 构建字幕蒙版
     */
    public void buildTextMask(CaptionExtObject caption) {
        // The caption object itself is stored, not a copy, so later refresh calls act on the
        // caller's instance.
        this.caption = caption;
        this.legacyMode = false;
    }

    public void refreshText() {
        // The three refresh methods do nothing when no caption was built.
        if (caption != null) {
            caption.refresh(true, false);
        }
    }

    public void refreshTextTime(float startTime, float endTime) {
        if (caption != null) {
            caption.setTimeline(startTime, endTime);
        }
    }

    public void refreshTextShow(RectF rectF) {
        if (caption != null) {
            caption.refreshShowRectF(rectF, true);
        }
    }

    /**
     * @param id 0:线性蒙版，1：圆形 ：2:心形 3：菱形 4：五角星 5：小屋
     */
    public void setMaskId(int id) {
        maskId = id;
        // Any id, even one equal to the current id, clears legacyMode.
        legacyMode = false;
    }

    public int getMaskId() {
        return maskId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * 自定义蒙版点
     * @param values 四个点，顺序 左上，右上，右下，左下
     * @return MaskObject
     */
    public MaskObject setPointFList(List<PointF> values) {
        // A null list, or a list of any size other than four, is ignored, and the previous points
        // stay. Each point is copied, so the caller's list can change later without effect.
        if(values!=null && values.size()==4) {
            this.points = new PointF[values.size()];
            for (int i = 0; i < values.size(); i++) {
                PointF pointF = values.get(i);
                this.points[i] = new PointF(pointF.x, pointF.y);
            }
        }
        return this;
    }
    public List<PointF> getPointFList() {
        // Returns fresh copies, or an empty list when no points were set; it never returns null.
        List<PointF> maskPoints = new ArrayList<>();
        if (points != null) {
            for (PointF pointF : points) {
                maskPoints.add(new PointF(pointF.x, pointF.y));
            }
        }
        return maskPoints;
    }
    private void setPoints(Parcelable[] parcelables){
        // Applies the same exactly-four rule as setPointFList, but keeps the given objects without
        // copying.
        if(parcelables!=null && parcelables.length ==4){
            points = new PointF[parcelables.length];
            for(int i=0; i< parcelables.length; i++){
                points[i] = (PointF)parcelables[i];
            }
        }
    }

    public MaskObject setCenter(float x, float y) {
        center.set(x, y);
        return this;
    }

    public MaskObject setCenter(PointF centerPoint) {
        // Copies the coordinates into the existing center; the argument is not kept.
        center.set(centerPoint);
        return this;
    }

    public PointF getCenter() {
        return center;
    }

    /**
     * 负值代表反向
     *
     */
    public MaskObject setAngle(float ang_radians) {
        // Adds 360 and then takes the remainder. For example, -90 becomes 270 and 400 becomes 40.
        angle = (ang_radians + 360) % 360;
        legacyMode = false;
        return this;
    }

    public float getAngle() {
        return angle;
    }

    /**
     * 圆角 0-1.0 对其他形状不起作用
     *
     */
    public MaskObject setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        // A value of 1 or more is capped just below 1; for example, 1.5 becomes 0.99. Values under
        // 1 are stored unchanged.
        if (this.cornerRadius >= 1) {
            this.cornerRadius = 0.99f;
        }
        legacyMode = false;
        return this;
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    public void setDisf(float disf) {
        this.disf = disf;
    }

    /**
     * 羽化 0--1.0
     *
     */
    public MaskObject setFeather(float val) {
        // Clamps into [0, 1]; for example, 1.4 becomes 1 and -0.2 becomes 0. Unlike most shape
        // setters, this one leaves legacyMode unchanged.
        feather = Math.min(1, Math.max(0, val));
        return this;
    }

    public float getFeather() {
        return feather;
    }

    public boolean isInvert() {
        return invert;
    }

    public MaskObject setInvert(boolean val) {
        invert = val;
        legacyMode = false;
        return this;
    }

    public float getDisf() {
        return disf;
    }

    public void setMediaPath(String sourchFile) {
        if (sourchFile == null) {
            // A null path clears only mediaPath; maskImage and feather keep their values.
            this.mediaPath = null;
        } else {
            try {
                // The MediaObject is built only to read the media type. If its constructor throws,
                // mediaPath becomes null and maskImage keeps its old value.
                MediaObject mediaPath = new MediaObject(sourchFile);
                maskImage = mediaPath.getMediaType() == MediaType.MEDIA_IMAGE_TYPE;
                this.mediaPath = sourchFile;
                // A readable media mask always gets full feather, which overrides any earlier
                // setFeather call.
                setFeather(1.0f);
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
                this.mediaPath = null;
            }
        }
    }

    public String getMediaPath() {
        return mediaPath;
    }

    public MaskObject setSize(BaseVirtual.SizeF size) {
        // Stores a copy and leaves legacyMode unchanged, unlike the setSize(float, float)
        // overload.
        this.size = new BaseVirtual.SizeF(size);
        return this;
    }

    public MaskObject setSize(float width, float height) {
        size.set(width, height);
        legacyMode = false;
        return this;
    }

    public BaseVirtual.SizeF getSize() {
        return new BaseVirtual.SizeF(size);
    }

    /**
     * 多媒体功能可用
     *
     */
    public List<KeyFrame> getFrameList() {
        // Returns the stored list itself, or null when none was set or the parcel held none.
        return frameList;
    }

    public MaskObject setFrameList(List<KeyFrame> frameList) {
        // The list is stored by reference, so later changes by the caller show up here and in the
        // parcel.
        this.frameList = frameList;
        legacyMode = false;
        return this;
    }

    public CaptionExtObject getCaption() {
        return caption;
    }

    /**
     * A snapshot of the shape values at time atTime. Its setters replace NaN with defaults, and
     * none of them touch legacyMode.
     */
    public static class KeyFrame implements Parcelable {

        private float disf = 0;
        private String name;
        private float edgeSize;// 自定义 单位，像素 正 插边框 负 描边
        private int edgeColor;
        private float angle;
        private float feather;// 羽化0-1
        private float cornerRadius;// 0-1,圆角[0,0.99]
        private boolean invert;
        private BaseVirtual.SizeF size;
        private PointF center;
        private float atTime;

        private PointF[] points;// 新的自定义蒙版点.4个 左上，右上，右下，左下

        public KeyFrame(Parcel in) {
            // Defaults are set first, although the fixed tail below overwrites center and size
            // from the parcel.
            size = new BaseVirtual.SizeF(1, 1);
            center = new PointF(0, 0);
            int lenth = 0;
            // Uses the same marker-and-count scheme as MaskObject, with its own marker and a
            // current count of 2.
            int aa = in.dataPosition();
            String key = in.readString();
            if ("210121keyFrame".equals(key)) {
                lenth = in.readInt();
                // A count below 2 reads no extra block, so the edge and point fields stay at their
                // defaults.
                if(lenth>=2){
                    edgeSize =in.readFloat();
                    edgeColor =in.readInt();
                    Parcelable[] p = in.readParcelableArray(PointF.class.getClassLoader());
                    setPoints(p);
                }

            }else{
                // Without the marker, reading restarts at atTime, so the edge fields and points
                // keep their defaults.
                in.setDataPosition(aa);
            }

            // The fixed tail must follow the order of the last eleven writes in writeToParcel.
            atTime = in.readFloat();
            center = in.readParcelable(PointF.class.getClassLoader());
            size = in.readParcelable(BaseVirtual.SizeF.class.getClassLoader());
            angle = in.readFloat();
            cornerRadius = in.readFloat();
            feather = in.readFloat();
            invert = in.readByte() != 0;
            disf = in.readFloat();
            name = in.readString();

        }

        private void setPoints(Parcelable[] parcelables) {
            if (parcelables != null && parcelables.length == 4) {
                points = new PointF[parcelables.length];
                for (int i = 0; i < parcelables.length; i++) {
                    points[i] = (PointF) parcelables[i];
                }
            }
        }

        public KeyFrame() {
            size = new BaseVirtual.SizeF(1, 1);
            center = new PointF(0, 0);
        }

        public KeyFrame(float time) {
            size = new BaseVirtual.SizeF(1, 1);
            center = new PointF(0, 0);
            setAtTime(time);
        }

        /**
         * Copies field by field through the setters, so NaN replacement, the corner-radius cap and
         * the four-point rule all apply. A null frame changes nothing.
         */
        public void setKeyFrame(KeyFrame frame) {
            if (frame != null) {
                setName(frame.getName());
                setAtTime(frame.getAtTime());
                setAngle(frame.getAngle());
                setCenter(frame.getCenter());
                setCornerRadius(frame.getCornerRadius());
                setFeather(frame.getFeather());
                setInvert(frame.isInvert());
                setSize(frame.getSize());

                setEdgeColor(frame.getEdgeColor());
                setEdgeSize(frame.getEdgeSize());
                setPointFList(frame.getPointFList());
            }
        }

        /**
         * Every parameter gets this frame's value paired with v2's value. v2 is read directly, so
         * a null v2 throws NullPointerException.
         */
        public VisualM.FilterParams build(KeyFrame v2) {
            VisualM.FilterParams param = new VisualM.FilterParams();
            param.setPointF("center", center, v2.center);
            param.setPointF("size", new PointF(size.getWidth(), size.getHeight()), new PointF(v2.size.getWidth(), v2.size.getHeight()));
            // Distance is the larger side of each size; for example, sizes 0.6x0.4 and 0.3x0.5
            // give the pair (0.6, 0.5).
            param.setFloat("distance", Math.max(size.getWidth(), size.getHeight()), Math.max(v2.size.getWidth(), v2.size.getHeight()));
            param.setFloat("cornerRadius", cornerRadius, v2.cornerRadius);
            param.setFloat("degrees", angle, v2.angle);
            param.setFloat("featherStep", feather, v2.feather);
            param.setFloat("invert", invert ? 1.0f : 0.0f, v2.invert ? 1.0f : 0.0f);

            param.setFloat("edgeSize", edgeSize, v2.edgeSize);
            param.setInt("edgeColor", edgeColor, v2.edgeColor);

           // The corner parameters are added only when both frames have at least four points;
           // otherwise neither frame's points are sent.
           if(points!=null&&points.length>=4 && v2.points!=null && v2.points.length>=4) {
               param.setPointF("topLeft", points[0], v2.points[0]);
               param.setPointF("topRight", points[1], v2.points[1]);
               param.setPointF("bottomRight", points[2], v2.points[2]);
               param.setPointF("bottomLeft", points[3], v2.points[3]);
           }
           param.setFlags(1, 15);
            return param;
        }

        public KeyFrame copy() {
            // Builds a fresh frame with default center and size, then copies through setKeyFrame.
            KeyFrame frame = new KeyFrame();
            frame.setKeyFrame(this);
            return frame;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString("210121keyFrame");
            // This count must match the guard in the Parcel constructor. A new block would need
            // count 3 and a matching guard there.
            parcel.writeInt(2);
            parcel.writeFloat(edgeSize);
            parcel.writeInt(edgeColor);
            parcel.writeParcelableArray(points, i);

            parcel.writeFloat(atTime);
            parcel.writeParcelable(center, i);
            parcel.writeParcelable(size, i);
            parcel.writeFloat(angle);
            parcel.writeFloat(cornerRadius);
            parcel.writeFloat(feather);
            parcel.writeByte((byte) (invert ? 1 : 0));
            parcel.writeFloat(disf);
            parcel.writeString(name);
        }

        public static final Creator<KeyFrame> CREATOR = new Creator<KeyFrame>() {
            @Override
            public KeyFrame createFromParcel(Parcel in) {
                return new KeyFrame(in);
            }

            @Override
            public KeyFrame[] newArray(int size) {
                return new KeyFrame[size];
            }
        };

        /**
         * 负值代表反向
         *
         */
        public KeyFrame setAngle(float ang_radians) {
            // Uses the same wrap as MaskObject.setAngle; for example, -45 becomes 315.
            angle = (ang_radians + 360) % 360;
            return this;
        }

        public float getAngle() {
            return angle;
        }

        /**
         * 自定义蒙版使用。注意，必须要有四个点，外部也必须传入四个点，顺序必须 左上，右上，右下，左下
         *
         * @param values
         * @return KeyFrame
         */
        public KeyFrame setPointFList(List<PointF> values) {
            if (values != null && values.size() == 4) {
                this.points = new PointF[values.size()];
                for (int i = 0; i < values.size(); i++) {
                    PointF pointF = values.get(i);
                    this.points[i] = new PointF(pointF.x, pointF.y);
                }
            }
            return this;
        }

        public List<PointF> getPointFList() {
            List<PointF> maskPoints = new ArrayList<>();
            if (points != null) {
                for (PointF pointF : points) {
                    maskPoints.add(new PointF(pointF.x, pointF.y));
                }
            }
            return maskPoints;
        }
        /**自定义蒙版使用，描边边框类型，默认:0 ,单位：像素；正为内描边，负为外描边 <br>
         * setEdgeSize 不能和{@link #setFeather(float)} 同时使用，只会生效一个
         */
        public KeyFrame setEdgeSize(float edgeSize) {
            this.edgeSize = edgeSize;
            return this;
        }

        public float getEdgeSize() {
            return edgeSize;
        }

        public KeyFrame setEdgeColor(int edgeColor) {
            this.edgeColor = edgeColor;
            return this;
        }

        public int getEdgeColor() {
            return edgeColor;
        }

        public KeyFrame setAtTime(float time) {
            atTime = time;
            return this;
        }

        public float getAtTime() {
            return atTime;
        }

        /**
         * 中心点坐标 相当于 为了效果上参照的，相对视频中点
         *
         */
        public KeyFrame setCenter(float x, float y) {
            center.set(x, y);
            // A NaN in either coordinate resets both to (0, 0).
            if(Float.isNaN(center.x) || Float.isNaN(center.y)){
                center.set(0,0);
            }
            return this;
        }

        public KeyFrame setCenter(PointF v) {
            center.set(v);
            if(Float.isNaN(center.x) || Float.isNaN(center.y)){
                center.set(0,0);
            }
            return this;
        }

        public PointF getCenter() {
            return center;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * 圆角 0-1.0 对其他形状不起作用
         *
         */
        public KeyFrame setCornerRadius(float v) {
            cornerRadius = v;
            // NaN becomes 0 first, then values of 1 or more are capped at 0.99.
            if(Float.isNaN(cornerRadius)){
                cornerRadius = 0;
            }
            if (cornerRadius >= 1) {
                cornerRadius = 0.99f;
            }
            return this;
        }

        public float getCornerRadius() {
            return cornerRadius;
        }

        public KeyFrame setDisf(float disf) {
            this.disf = disf;
            return this;
        }

        public float getDisf() {
            return disf;
        }

        /**
         * 羽化 0--1.0
         */
        public KeyFrame setFeather(float v) {
            // Only NaN is replaced, with 0. Other values are stored as given, unlike
            // MaskObject.setFeather, which clamps to [0, 1].
            feather = v;
            if(Float.isNaN(feather)){
                feather =0;
            }
            return this;
        }

        public float getFeather() {
            return feather;
        }

        public boolean isInvert() {
            return invert;
        }

        public KeyFrame setInvert(boolean v) {
            invert = v;
            return this;
        }

        /**
         * 比例
         *
         */
        public KeyFrame setSize(BaseVirtual.SizeF v) {
            // Stores a copy; a NaN width or height resets the size to (1, 1).
            size = new BaseVirtual.SizeF(v);
            if(Float.isNaN(size.getWidth())||Float.isNaN(size.getHeight())){
                size.set(1,1);
            }
            return this;
        }

        public KeyFrame setSize(float w, float h) {
            // Changes the existing size in place, with the same NaN reset as the other overload.
            size.set(w, h);
            if(Float.isNaN(size.getWidth())||Float.isNaN(size.getHeight())){
                size.set(1,1);
            }
            return this;
        }

        public BaseVirtual.SizeF getSize() {
            return new BaseVirtual.SizeF(size);
        }

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the marker, then the block count 11, then blocks 11 down to 1, then the fixed tail.
     * Adding a field means a new higher count, a new block at the front here, and a matching guard
     * in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString("200911maskobj");
        parcel.writeInt(11);
        parcel.writeByte((byte) (portrait ? 1 : 0));
        clipRect.writeToParcel(parcel, flags);
        parcel.writeByte((byte) (legacyMode ? 1 : 0));
        parcel.writeParcelable(caption, flags);
        parcel.writeInt(repeat ? 1 : 0);
        parcel.writeString(localPath);
        parcel.writeByte((byte) (grayMedia ? 1 : 0));
        parcel.writeByte((byte) (maskImage ? 1 : 0));
        parcel.writeFloat(edgeSize);
        parcel.writeInt(edgeColor);
        // A null array is written as null, and the reader's setPoints then leaves points null.
        parcel.writeParcelableArray(points, flags);
        // A null frameList comes back as null from createTypedArrayList, so the list round-trips
        // as null.
        parcel.writeTypedList(frameList);
        parcel.writeString(name);
        parcel.writeParcelable(size, 0);
        parcel.writeFloat(disf);
        // From here on is the fixed tail, which the Parcel constructor reads whether or not the
        // marker matched.
        parcel.writeString(mediaPath);
        parcel.writeInt(maskId);
        parcel.writeParcelable(center, flags);
        parcel.writeFloat(angle);
        parcel.writeFloat(cornerRadius);
        parcel.writeFloat(feather);
        parcel.writeByte((byte) (invert ? 1 : 0));


    }

    /**
     * 为了兼容ipc，以及旧版的逻辑
     */
    public VisualM.FilterParams build() {
        VisualM.FilterParams param = new VisualM.FilterParams();
        // The mask id is passed as the parameter type. The values below are single values, unlike
        // the pairs in KeyFrame.build.
        param.type = getMaskId();
        param.setPointF("center", center);
        param.setPointF("size", new PointF(size.getWidth(), size.getHeight()));
        param.setFloat("distance", Math.max(size.getWidth(), size.getHeight()));
        param.setFloat("cornerRadius", cornerRadius);
        param.setFloat("degrees", angle);
        param.setFloat("featherStep", feather);
        param.setFloat("invert", invert ? 1.0f : 0.0f);
        param.setFloat("edgeSize", edgeSize);
        param.setInt("edgeColor", edgeColor);
        // The four corners are sent only when custom points exist, in the order top-left,
        // top-right, bottom-right, bottom-left.
        if (points != null && points.length >= 4) {
            param.setPointF("topLeft", points[0]);
            param.setPointF("topRight", points[1]);
            param.setPointF("bottomRight", points[2]);
            param.setPointF("bottomLeft", points[3]);
        }
        param.setFlags(1, 15);
        return param;
    }

    public static final Creator<MaskObject> CREATOR = new Creator<MaskObject>() {
        @Override
        public MaskObject createFromParcel(Parcel in) {
            return new MaskObject(in);
        }

        @Override
        public MaskObject[] newArray(int size) {
            return new MaskObject[size];
        }
    };

    public MaskObject copy() {
        // Copies by writing to a Parcel and reading it back, so the copy holds every field that
        // writeToParcel writes.
        Parcel tr = Parcel.obtain();
        writeToParcel(tr, 0);
        // Rewinding to 0 lets the constructor find the marker string at the start.
        tr.setDataPosition(0);
        MaskObject maskObject = new MaskObject(tr);
        // The parcel is recycled only after the constructor has read it fully.
        tr.recycle();
        return maskObject;
    }
}
