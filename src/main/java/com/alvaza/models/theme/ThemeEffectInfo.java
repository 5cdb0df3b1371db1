/*
 * Holds one theme effect's settings (source folder or file, filter, filter type, timing, trim,
 * fades, frame naming) and builds editor media from them. MVStore.load fills it through the
 * setters, and MVData consumes what the two builders return. The filter and filterType pair picks
 * the branch: png or image frame sequences become an SEO, while screen or chroma videos and single
 * images, acv sources and mask sources become a BlendVisualM. Fields persist between calls, so one
 * build can change what the next build sees.
 */
package com.alvaza.models.theme;

import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.BlendVisualM;
import com.alvaza.internal.editor.modal.M;
import com.alvaza.internal.editor.modal.SEO;
import com.alvaza.internal.editor.modal.VideoEncodeConfig;

import java.io.File;
import java.util.Locale;

/**
 * Describes one theme effect and turns it into a media item. Each call to toMediaObject or
 * toMaskMediaObject reads the fields as they stand, and may write duration or beginTime back.
 */
class ThemeEffectInfo {
    /**
     * The key color for the chroma branches, passed to setColorKey; it stays GREEN unless
     * setChromaColor changes it.
     */
    private int chromaColor = Color.GREEN;
    /**
     * Trim bounds, in milliseconds when set by MVStore.load; setTrim stores them without checking
     * their order.
     */
    private int trimStart, trimEnd;
    /**
     * path is a folder for frame sequences and image sources and a media file for video, acv and
     * mask sources; maskPath is read only by the mask branch of toMaskMediaObject.
     */
    private String filter, path, maskPath;
    /**
     * Milliseconds when filled by MVStore.load; duration is negative when the source span ends
     * before it starts.
     */
    private int beginTime, duration;
    /**
     * imagePrefix starts every frame file name; filterType is compared without case to video,
     * image and buildin.
     */
    private String imagePrefix, filterType;
    /**
     * A fade value of -1 means "not set". Only values of 0 or more are applied.
     */
    private int fadeIn = -1, fadeOut = -1;
    /**
     * The frame count also spaces the frames over the duration, e.g. 4 frames over 1000 start 250
     * apart.
     */
    private int imageCount;
    /**
     * Handed unchanged to setAutoLoop in the video and mask branches; nothing else reads it.
     */
    private boolean reversed;
    /**
     * When set, timelines end at the negated mvData height instead of at beginTime plus duration.
     */
    private boolean alignToEnd;

    public ThemeEffectInfo() {
    }

    /**
     * 判断是否是内置的灰度
     *
     * @return 内置灰度为1，否则为0
     */
    public int isBuildinGrayscale() {
        // Both strings are compared ignoring case. A null filterType or filter gives 0, not an
        // exception.
        return "buildin".equalsIgnoreCase(filterType) && "gray".equalsIgnoreCase(filter)
                ? 1 : 0;
    }

    /**
     * Returns null when the files can't be found or read, when the counts are bad, or when no
     * filter/type pair matches. MVData skips null results.
     */
    public M toMediaObject(MVData mvData) {
        // Chooses the frame-sequence branch: filter png always, or filterType image unless the
        // filter is screen or chroma, which the next branch handles. For example, filter png with
        // filterType video still builds a sequence.
        if ("png".equalsIgnoreCase(getFilter()) || ("image".equalsIgnoreCase(filterType)
                && !"screen".equalsIgnoreCase(getFilter()) && !"chroma".equalsIgnoreCase(getFilter()))) {
            // Frames are named prefix plus an unpadded index, e.g. "fx0.png", "fx1.png". Only
            // frame 0 is checked for existence; frames after it are not.
            File image = new File(path, String.format(Locale.getDefault(), "%s%d.png", imagePrefix, 0));
            if (!image.exists()) {
                return null;
            }

            // This guard must stay ahead of the division by imageCount below, or a zero count
            // would throw ArithmeticException.
            if (imageCount <= 0) {
                return null;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Reads only the header to get the size, so no full bitmap is allocated. A file that
            // can't be decoded leaves outWidth/outHeight at or below zero.
            options.inJustDecodeBounds = true;
            // The returned bitmap is ignored; only the size fields written into options are used.
            BitmapFactory.decodeFile(image.getAbsolutePath(), options);
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                return null;
            }

            // A zero duration defaults to 100 per frame and is written back into the field. With
            // 12 frames, duration becomes 1200 and unit becomes 100, so a later call sees 1200
            // rather than 0.
            if (duration == 0) {
                duration = 100 * imageCount;
            }
            // Integer division drops the remainder. With a duration of 1000 and 3 frames, unit is
            // 333 and the last frame starts at 666.
            long unit = duration / imageCount;

            // The whole sequence takes frame 0's width and height.
            SEO obj = new SEO(options.outWidth, options.outHeight);
            // The start is clamped to at least mvData.getWidth().
            final int startTime = Math.max(mvData.getWidth(), beginTime);
            // Example: mvData width 0, beginTime 2000 and duration 1200 give a timeline from 2000
            // to 3200.
            obj.setTimeline(startTime, startTime + duration);
            for (int i = 0; i < imageCount; i++) {
                String tmp = String.format(Locale.getDefault(), "%s%d.png", imagePrefix, i);
                // Frame i is keyed at i times unit, so 12 frames over 1200 land at 0, 100 and so
                // on up to 1100.
                obj.setMediaPath(i * unit, new File(path, tmp).getAbsolutePath());
            }
            // setPathCount receives the total duration, including a defaulted one.
            obj.setPathCount(duration);
            // These branches replace the timeline set above: the end becomes the negated
            // mvData.getHeight(), and the start is kept.
            if (alignToEnd) {
                obj.setTimeline(startTime, -mvData.getHeight());
                // With alignToEnd the start offset is forced to 0 and neither fade value is used.
                obj.setStartTime(0);
            } else {
                // fadeOut is applied only when fadeIn is also set.
                if (fadeIn >= 0) {
                    // fadeIn is passed as is to setStartTime.
                    obj.setStartTime(fadeIn);
                    obj.setTimeline(startTime, -mvData.getHeight());
                    if (fadeOut >= 0) {
                        // fadeOut is passed as is to intToBytes.
                        obj.intToBytes(fadeOut);
                    }
                }
            }
            return obj;
        } else if ("screen".equalsIgnoreCase(getFilter()) || "chroma".equalsIgnoreCase(getFilter())) {
            if ("video".equalsIgnoreCase(filterType)) {
                // queryDuration fills this with the source's width and height.
                VideoEncodeConfig config = new VideoEncodeConfig();
                // A non-positive result means the source could not be probed. config is filled in
                // by this call and read just below.
                int d = EnhanceVideoEditor.queryDuration(path, config, null);
                if (d <= 0) {
                    return null;
                }
                BlendVisualM media;
                if ("chroma".equalsIgnoreCase(getFilter())) {
                    // Chroma uses the five-argument constructor with the value 8 and then sets a
                    // color key; screen uses the four-argument form with no key.
                    media = new BlendVisualM(path, d, config.getWidth(), config.getHeight(), 8);
                    media.setColorKey(chromaColor);
                } else {
                    media = new BlendVisualM(path, d, config.getWidth(), config.getHeight());
                }
                media.setAutoLoop(reversed);
                // The larger of the configured duration and the probed length.
                media.setPathCount(Math.max(duration, d));
                // Trim is applied only for a non-empty range where end is greater than start. The
                // default 0/0 skips it.
                if (trimEnd > trimStart) {
                    media.setClipTime(trimStart, trimEnd);
                }
                if (duration > 0) {
                    // A positive duration wins over alignToEnd: the timeline ends at beginTime
                    // plus duration.
                    media.setTimeline(beginTime, beginTime + duration);
                } else {
                    // duration is at most 0 here, so without alignToEnd the end is at or before
                    // beginTime.
                    media.setTimeline(beginTime, alignToEnd ? -mvData.getHeight() : beginTime + duration);
                }
                return media;
            } else if ("image".equalsIgnoreCase(filterType)) {
                // Frame 0 is named the same unpadded way as in the sequence branch.
                File image = new File(path, String.format(Locale.getDefault(), "%s%d.png", imagePrefix, 0));
                if (!image.exists()) {
                    return null;
                }

                // A still image with a screen or chroma filter must be exactly one frame. Any
                // other count yields null.
                if (imageCount != 1) {
                    return null;
                }
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(image.getAbsolutePath(), options);
                if (options.outWidth <= 0 || options.outHeight <= 0) {
                    return null;
                }
                // Rebuilt with the same format and index, so file names the image already checked
                // above.
                String tmp = String.format(Locale.getDefault(), "%s%d.png", imagePrefix, 0);
                File file = new File(path, tmp);
                BlendVisualM media;
                // This local shadows the path field. From here on, path is the full file path, not
                // the directory.
                final String path = file.getAbsolutePath();
                if ("chroma".equalsIgnoreCase(getFilter())) {
                    // The duration is clamped to at least 1 when passed to the constructor. The
                    // timeline below still uses the raw duration.
                    media = new BlendVisualM(path, Math.max(duration, 1), options.outWidth, options.outHeight, 8);
                    media.setColorKey(chromaColor);
                } else {
                    media = new BlendVisualM(path, Math.max(duration, 1), options.outWidth, options.outHeight);
                }
                // As in the video branch, alignToEnd matters only when duration is 0 or less.
                if (duration > 0) {
                    media.setTimeline(beginTime, beginTime + duration);
                } else {
                    media.setTimeline(beginTime, alignToEnd ? -mvData.getHeight() : beginTime + duration);
                }
                return media;
            }
        } else if ("acv".equalsIgnoreCase(getFilter())) {
            // getDuration returns the field as it is; no default is derived for acv.
            if (getDuration() > 0) {
                // An acv effect with no positive duration falls through to null.
                BlendVisualM obj = new BlendVisualM(path, getDuration(), 0, 0, 65536, null);
                // The acv timeline ignores alignToEnd, fades and trim.
                obj.setTimeline(beginTime, beginTime + getDuration());
                return obj;
            }
        }
        // Reached for any other filter, a null one included, for screen or chroma with a
        // filterType other than video or image, and for acv without a positive duration.
        return null;
    }

    public void setBeginTime(int beginTime) {
        this.beginTime = beginTime;
    }

    /**
     * Stored without checks, so a reversed pair is kept and later skipped by the builders.
     */
    public void setTrim(int start, int end) {
        this.trimStart = start;
        this.trimEnd = end;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public void setReversed(boolean reversed) {
        this.reversed = reversed;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * Same as toMediaObject, but for mask output, and it adds a "mask" filter branch. Mask frames
     * are zero-padded to five digits, e.g. "fx00000.png".
     */
    public M toMaskMediaObject(MVData mvData) {
        // Any image filterType takes this branch, whatever the filter; png is handled the same as
        // in toMediaObject.
        if ("png".equalsIgnoreCase(getFilter()) || "image".equalsIgnoreCase(filterType)) {
            File image = new File(path, String.format(Locale.getDefault(), "%s%05d.png", imagePrefix, 0));
            if (!image.exists()) {
                return null;
            }

            if (imageCount <= 0) {
                return null;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(image.getAbsolutePath(), options);
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                return null;
            }

            // Writes the default duration back to the field, the same as in toMediaObject.
            if (duration == 0) {
                duration = 100 * imageCount;
            }
            // The same spacing as in toMediaObject: 5 frames over 1000 give a unit of 200.
            long unit = duration / imageCount;

            SEO obj = new SEO(options.outWidth, options.outHeight);
            // Clamped to the mvData width, as in toMediaObject.
            final int startTime = Math.max(mvData.getWidth(), beginTime);
            obj.setTimeline(startTime, startTime + duration);
            for (int i = 0; i < imageCount; i++) {
                String tmp = String.format(Locale.getDefault(), "%s%05d.png", imagePrefix, i);
                obj.setMediaPath(i * unit, new File(path, tmp).getAbsolutePath());
            }
            obj.setPathCount(duration);
            if (alignToEnd) {
                obj.setTimeline(startTime, -mvData.getHeight());
                obj.setStartTime(0);
            } else {
                if (fadeIn >= 0) {
                    obj.setStartTime(fadeIn);
                    obj.setTimeline(startTime, -mvData.getHeight());
                    if (fadeOut >= 0) {
                        obj.intToBytes(fadeOut);
                    }
                }
            }
            return obj;
        } else if ("screen".equalsIgnoreCase(getFilter()) || "chroma".equalsIgnoreCase(getFilter())) {
            if ("video".equalsIgnoreCase(filterType)) {
                VideoEncodeConfig config = new VideoEncodeConfig();
                // The same probe as in the main video branch; a source that cannot be probed drops
                // the mask.
                int d = EnhanceVideoEditor.queryDuration(path, config, null);
                if (d <= 0) {
                    return null;
                }
                BlendVisualM media;
                if ("chroma".equalsIgnoreCase(getFilter())) {
                    media = new BlendVisualM(path, d, config.getWidth(), config.getHeight(), 8);
                    media.setColorKey(chromaColor);
                } else {
                    media = new BlendVisualM(path, d, config.getWidth(), config.getHeight());
                }
                if (trimEnd > trimStart) {
                    media.setClipTime(trimStart, trimEnd);
                }
                media.setAutoLoop(reversed);
                media.setPathCount(Math.max(duration, d));
                // True only when duration is negative. In that case beginTime is reset to 0 and
                // stays 0 for later calls.
                if (beginTime > beginTime + duration) {
                    beginTime = 0;
                }
                // Example: beginTime 500 with duration -200 resets beginTime to 0, so without
                // alignToEnd the end is -200.
                media.setTimeline(beginTime, alignToEnd ? -mvData.getHeight() : beginTime + duration);
                return media;
            } else if ("image".equalsIgnoreCase(filterType)) {
                File image = new File(path, String.format(Locale.getDefault(), "%s%05d.png", imagePrefix, 0));
                if (!image.exists()) {
                    return null;
                }

                if (imageCount != 1) {
                    return null;
                }
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(image.getAbsolutePath(), options);
                if (options.outWidth <= 0 || options.outHeight <= 0) {
                    return null;
                }
                // "%5d" pads with spaces, not zeros, so this name can differ from the "%05d" file
                // checked above.
                String tmp = String.format(Locale.getDefault(), "%s%5d.png", imagePrefix, 0);
                File file = new File(path, tmp);
                BlendVisualM media;
                final String path = file.getAbsolutePath();
                if ("chroma".equalsIgnoreCase(getFilter())) {
                    media = new BlendVisualM(path, Math.max(duration, 1), options.outWidth, options.outHeight, 8);
                    media.setColorKey(chromaColor);
                } else {
                    media = new BlendVisualM(path, Math.max(duration, 1), options.outWidth, options.outHeight);
                }
                // Unlike toMediaObject, the end here always follows alignToEnd, even for a
                // positive duration.
                media.setTimeline(beginTime, alignToEnd ? -mvData.getHeight() : beginTime + duration);
                return media;
            }
        } else if ("acv".equalsIgnoreCase(getFilter())) {
            if (getDuration() > 0) {
                BlendVisualM obj = new BlendVisualM(path, getDuration(), 0, 0, 65536, null);
                obj.setTimeline(beginTime, beginTime + getDuration());
                return obj;
            }
        } else if ("mask".equalsIgnoreCase(getFilter())) {
            // Only the mask builder has this branch; it probes path, not maskPath, for length and
            // size.
            VideoEncodeConfig config = new VideoEncodeConfig();
            int d = EnhanceVideoEditor.queryDuration(path, config, null);
            if (d <= 0) {
                return null;
            }
            // The mask source is probed like a video. maskPath is handed to the constructor
            // together with the mode value 4.
            BlendVisualM media = new BlendVisualM(path, d, config.getWidth(), config.getHeight(), 4, maskPath);
            media.setAutoLoop(reversed);
            // The larger of the set duration and the probed length, as in the video branches.
            media.setPathCount(Math.max(duration, d));
            if (trimEnd > trimStart) {
                media.setClipTime(trimStart, trimEnd);
            }
            // Example without alignToEnd: beginTime 1000 with duration 2000 ends at 3000; with
            // duration -1500 it ends at -500, before 1000, so null is returned.
            final int end = alignToEnd ? -mvData.getHeight() : beginTime + duration;
            // Without alignToEnd, a negative duration would put the end before the start, so the
            // effect is dropped instead.
            if (beginTime <= end)
                media.setTimeline(beginTime, end);
            else
                return null;
            return media;
        }
        // Any other filter, a null filter included, yields null.
        return null;
    }

    public void setChromaColor(int chromaColor) {
        this.chromaColor = chromaColor;
    }

    /**
     * Matched without case against image, video and buildin; any other value sends screen and
     * chroma filters to null.
     */
    public void setFilterType(String filterType) {
        this.filterType = filterType;
    }

    /**
     * Makes timelines end at the negated mvData height in the branches that read the flag.
     */
    public void setAlignToEnd(boolean ae) {
        this.alignToEnd = ae;
    }

    public String getFilter() {
        return filter;
    }

    /**
     * A value of 0 asks the frame-sequence branches to derive 100 per frame and store the result.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * A null prefix is formatted as the text null, e.g. null0.png.
     */
    public void setImagePrefix(String imgPrefix) {
        this.imagePrefix = imgPrefix;
    }

    public String getFilterType() {
        return filterType;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }

    /**
     * Read only by the mask branch of toMaskMediaObject.
     */
    public void setMaskPath(String maskPath) {
        this.maskPath = maskPath;
    }

    public String getPath() {
        return path;
    }

    /**
     * Takes effect only in the frame-sequence branches, and only without alignToEnd.
     */
    public void setFadeIn(int fadeIn) {
        this.fadeIn = fadeIn;
    }

    /**
     * A folder for frame sequences and image sources and a media file otherwise; each build
     * resolves it anew.
     */
    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Read only in the frame-sequence branches, next to fadeIn.
     */
    public void setFadeOut(int fadeOut) {
        this.fadeOut = fadeOut;
    }

    @Override
    public String toString() {
        // Leaves out imagePrefix, imageCount, the fades, reversed and alignToEnd, and adds
        // hashCode to tell instances apart.
        return "ThemeEffectInfo{" +
                ", Hash=" + hashCode() +
                ", mChromaColor=" + chromaColor +
                ", mTrimStart=" + trimStart +
                ", mTrimEnd=" + trimEnd +
                ", filter='" + filter + '\'' +
                ", path='" + path + '\'' +
                ", maskPath='" + maskPath + '\'' +
                ", begintime=" + beginTime +
                ", duration=" + duration +
                ", filterType='" + filterType + '\'' +
                '}';
    }
}
