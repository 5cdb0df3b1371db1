/*
 * Holds the editable state of one caption and turns it into a LabelObject for display. The state
 * covers text, font, colors, shadow, outline, timing, placement and animations keyed by timeline.
 * Setters mostly store values; a few also clamp them or keep the EffectConfig in step with the
 * text color. getLabelObject copies every field into a cached LabelObject, sets its timeline in
 * thousandths and rebuilds its keyframes through updateLabelObject. getSize, refreshSize,
 * refreshFontSize and registered all read that cached object, so they return nothing useful until
 * getLabelObject has run. The object travels through a Parcel in a versioned layout, and the
 * Parcel constructor reads it back in the same order.
 */
package com.alvaza.models.caption;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alvaza.annotation.AnimationType;
import com.alvaza.internal.editor.modal.LabelObject;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.customfilter.IAnimation;
import com.alvaza.models.internal.LabelStatusUpdatedIntent;
import com.alvaza.models.internal.SimpleAnimation;
import com.alvaza.models.internal.animation.AnimationProvider;
import com.alvaza.utils.internal.AnimationFilterUtils;
import com.alvaza.utils.internal.BroadcastRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 字幕项
 */
public class CaptionItem implements Parcelable, AnimationProvider<CaptionItem> {

    /**
     * 视频中可见区域的百分比
     */
    private final RectF showRect = new RectF(0f, 0f, 1f, 1f);

    private String textContent;

    private String hintContent;

    private int textColor;

    private float fontSize;

    /**
     * 字体文件路径
     */
    private String fontFile;

    private int alignmentHor;

    private int alignmentVer;

    /**
     * 文字竖排
     */
    private int vertical;

    private boolean bold, italic, underline;

    /**
     * 是否有阴影效果
     */
    private boolean shadow;

    private int shadowColor;

    /**
     * Defaults to fully opaque; setShadowAlpha clamps it to 0..1, and getLabelObject turns it into
     * the alpha byte of the shadow color.
     */
    private float shadowAlpha = 1.0f;

    private float shadowRadius, shadowDistance, shadowAngle;

    private float alpha = 1.0f;

    private int angle;

    private boolean outline;

    /**
     * 描边的宽度，取百分比 0~1
     */
    private float outlineWidth;

    private int outlineColor;

    private int backgroundColor;

    /**
     * Starts as opaque blue; updateLabelObject passes the ktv colors into the LabelObject's
     * padding.
     */
    private int ktvColor = Color.BLUE;

    private int ktvOutlineColor;

    private int ktvShadowColor;

    private float lineSpacing;

    private float wordKerning;

    /**
     * 是否使用默认的字幕展示效果
     */
    private boolean mask;

    /**
     * 是否开启预处理字迹标签功能
     */
    private boolean preprocessingEnabled;

    /**
     * 字幕高级混合效果
     */
    private EffectConfig effectConfig;

    /**
     * 标签出现时间
     */
    private float startTime;

    /**
     * 标签持续时间
     */
    private float duration;

    /**
     * 字幕动画
     */
    private final HashMap<Integer, SimpleAnimation> animations = new HashMap<>();

    /**
     * Cached output of getLabelObject and null until that runs; it is not written to the Parcel,
     * so a rebuilt item must call getLabelObject again.
     */
    private transient LabelObject labelObject;

    /**
     * Keyframe parameters that updateLabelObject rebuilds from the animations; they are not
     * written to the Parcel, and getFilterList hands out copies.
     */
    private final transient List<VisualM.FilterParams> filterList = new ArrayList<>();

    /**
     * Reads fields in exactly the order writeToParcel writes them. Data that starts with the
     * header marker carries a config version and optional fields; data without it uses the older
     * layout, which begins directly at shadowAlpha.
     */
    public CaptionItem(Parcel in) {
        int pos = in.dataPosition();
        // If the first string is not the marker, the read has already consumed data, so the
        // position is rewound to pos before the fields are read.
        if ("210916CaptionItem".equals(in.readString())) {
            int configVersion = in.readInt();
            // Newer fields come first, in the same order writeToParcel writes them: version 3 data
            // has the preprocessing byte, mask byte and reserved int, while version 2 data has
            // only mask and the reserved int.
            if (configVersion >= 3) {
                preprocessingEnabled = in.readByte() == 1;
            }
            if (configVersion >= 2) {
                mask = in.readByte() != 0;
            }
            if (configVersion >= 1) {
                /* 保留值 */
                in.readInt();
            }
        } else {
            in.setDataPosition(pos);
        }

        shadowAlpha = in.readFloat();

        lineSpacing = in.readFloat();
        wordKerning = in.readFloat();
        effectConfig = (EffectConfig) in.readSerializable();

        in.readMap(animations, CaptionItem.class.getClassLoader());

        textContent = in.readString();
        hintContent = in.readString();
        textColor = in.readInt();
        fontSize = in.readFloat();
        fontFile = in.readString();

        // setShowRect copies the values into the final field and ignores null, so a missing rect
        // leaves the full-frame default.
        setShowRect((RectF) in.readParcelable(RectF.class.getClassLoader()));

        alignmentHor = in.readInt();
        alignmentVer = in.readInt();
        vertical = in.readInt();
        bold = in.readByte() != 0;
        italic = in.readByte() != 0;
        underline = in.readByte() != 0;
        shadow = in.readByte() != 0;
        shadowColor = in.readInt();
        shadowRadius = in.readFloat();
        shadowDistance = in.readFloat();
        shadowAngle = in.readFloat();
        alpha = in.readFloat();
        angle = in.readInt();
        outline = in.readByte() != 0;
        outlineWidth = in.readFloat();
        outlineColor = in.readInt();
        backgroundColor = in.readInt();
        ktvColor = in.readInt();
        ktvOutlineColor = in.readInt();
        ktvShadowColor = in.readInt();

        startTime = in.readFloat();
        duration = in.readFloat();
    }

    public CaptionItem() {

    }

    /**
     * Scales by 1000 and truncates toward zero; for example 1.2345 becomes 1234 and 2.5 becomes
     * 2500.
     */
    private static int toScaledInt(float floatValue) {
        return (int) (floatValue * 1000);
    }

    /**
     * No-op until getLabelObject has created the label. It reuses filterList, so the keyframes are
     * always rebuilt from the current animations.
     */
    private void updateLabelObject() {
        if (labelObject == null) {
            return;
        }
        LabelObject.Padding padding = new LabelObject.Padding(ktvColor, ktvOutlineColor, ktvShadowColor);
        labelObject.setPadding(padding);
        filterList.clear();
        if (existsAnimation()) {
            // The animation length is the label's timeline span, so this must run after
            // setTimeline; with a timeline of 3000..5000, the length passed is 2000.
            AnimationFilterUtils.collectAnimations(filterList, this, labelObject.getTimelineEnd() - labelObject.getTimelineStart(), true);
        }
        // With no animations, filterList stays empty, which also clears any keyframes set earlier.
        labelObject.setKeyFrames(filterList);
    }

    /**
     * Builds an independent item field by field; the cached LabelObject and filter list are not
     * carried over.
     */
    public CaptionItem copy() {
        CaptionItem writeTo = new CaptionItem();
        writeTo.setTextContent(textContent);
        writeTo.setHintContent(hintContent);
        writeTo.setTextColor(textColor);
        writeTo.setFontSize(fontSize);
        writeTo.setFontFile(fontFile);
        // setShowRect copies the values, so the copy does not share the source's RectF.
        writeTo.setShowRect(showRect);

        writeTo.setAlignment(alignmentHor, alignmentVer);
        writeTo.setVertical(vertical);
        writeTo.setBold(bold);
        writeTo.setItalic(italic);
        writeTo.setUnderline(underline);

        // The four-argument setShadow also forces shadow to true, so the plain setShadow(shadow)
        // on the next line must follow to restore the real flag.
        writeTo.setShadow(shadowColor, shadowRadius, shadowDistance, shadowAngle);
        writeTo.setShadow(shadow);
        writeTo.setShadowAlpha(shadowAlpha);

        writeTo.setAlpha(alpha);
        writeTo.setAngle(angle);
        writeTo.setOutline(outline);
        writeTo.setOutlineWidth(outlineWidth);
        writeTo.setOutlineColor(outlineColor);

        writeTo.setBackgroundColor(backgroundColor);

        writeTo.setKtvColor(ktvColor);
        writeTo.setKtvOutlineColor(ktvOutlineColor);
        writeTo.setKtvShadowColor(ktvShadowColor);

        writeTo.setStartTime(startTime);
        writeTo.setDuration(duration);
        if (animations.size() > 0) {
            for (Map.Entry<Integer, SimpleAnimation> entry : animations.entrySet()) {
                // Each SimpleAnimation is copied through its own copy(), so editing one item's
                // animation leaves the other's untouched.
                writeTo.animations.put(entry.getKey(), entry.getValue().copy());
            }
        }
        // The EffectConfig is shared by reference, and setEffectConfig may overwrite the copy's
        // textColor with the config's first color stop.
        writeTo.setEffectConfig(effectConfig);
        writeTo.setLineSpacing(lineSpacing);
        writeTo.setWordKerning(wordKerning);

        writeTo.setMask(mask);
        writeTo.setPreprocessingEnabled(preprocessingEnabled);

        return writeTo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean existsAnimation() {
        return animations.size() > 0;
    }

    public int getAlignmentHor() {
        return alignmentHor;
    }

    public int getAlignmentVer() {
        return alignmentVer;
    }

    public float getAlpha() {
        return alpha;
    }

    public int getAngle() {
        return angle;
    }

    @Override
    public SimpleAnimation getAnimation(int type) {
        return animations.get(type);
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public float getDuration() {
        return duration;
    }

    /**
     * Returns a new list, so callers cannot alter the internal keyframe list.
     */
    public ArrayList<VisualM.FilterParams> getFilterList() {
        return new ArrayList<>(filterList);
    }

    public String getFontFile() {
        return fontFile;
    }

    public float getFontSize() {
        return fontSize;
    }

    public String getHintContent() {
        return hintContent;
    }

    public int getKtvColor() {
        return ktvColor;
    }

    public int getKtvOutlineColor() {
        return ktvOutlineColor;
    }

    public int getKtvShadowColor() {
        return ktvShadowColor;
    }

    /**
     * Reuses the cached label unless none exists or forceNew is set. The showRect parameter is
     * separate from the field and is only used to size a new label when userScaled is true. Every
     * call reapplies all fields and returns the same instance.
     */
    public LabelObject getLabelObject(float startTime, float endTime, RectF showRect, boolean userScaled, boolean forceNew) {
        if (labelObject == null || forceNew) {
            labelObject = new LabelObject();
            if (userScaled) {
                int showWidth = (int) showRect.width();
                int showHeight = (int) showRect.height();
                // For a new, user-scaled label, the font size becomes the smaller side of the
                // truncated rect; for example, a 300.7 x 120.2 rect gives 120.
                fontSize = Math.min(showWidth, showHeight);
                labelObject.setSize(showWidth, showHeight);
            }
        }
        // Transparency maps alpha 0..1 onto 100..0; for example, alpha 0.75 gives (1 - 0.75) * 100
        // = 25.
        labelObject.setFontStyle(fontFile, bold, underline, italic)
                .setBackgroundColor(backgroundColor)
                .setColor(textColor)
                .setOrientation(vertical)
                .setFontSize(fontSize)
                .setTransparency((int) ((1f - alpha) * 0x64)); // 0 <= alpha <= 1

        // 阴影颜色
        if (shadow) {
            // Puts shadowAlpha into the top byte and keeps only the RGB of shadowColor; for
            // example, shadowAlpha 0.5 gives 127 (0x7F) as the alpha byte. The stored angle, 0..1,
            // becomes degrees, so 0.25 is 90.
            int color = ((int) (shadowAlpha * 0xFF) << 24) | (shadowColor & 0x00FFFFFF);
            labelObject.setShadow(color, shadowRadius, shadowDistance, shadowAngle * 360f);
        } else {
            // With the shadow off, a fully transparent color and zero sizes are passed, so any
            // shadow set earlier on a reused label is cleared.
            labelObject.setShadow(0x0, 0F, 0F, 0F);
        }
        // 描边颜色
        if (outline) {
            // The outline's alpha byte comes from the caption alpha, not shadowAlpha; for example,
            // alpha 1.0 gives 0xFF.
            int color = ((int) (alpha * 0xFF) << 24) | (outlineColor & 0x00FFFFFF);
            labelObject.setOutline(color, outlineWidth);
        } else {
            labelObject.setOutline(0x0, 0F);
        }
        labelObject.setAlign(alignmentHor, alignmentVer);
        labelObject.setShadowStyle(effectConfig);

        // Falls back to the hint when the text is null or empty.
        labelObject.setText((TextUtils.isEmpty(textContent)) ? hintContent : textContent);

        // startTime is an offset added to the item's own start; for example, an item start of 2
        // plus an offset of 1 gives 3000.
        int start = toScaledInt(this.startTime + startTime);

        // A duration of zero or less means the caption runs until endTime. Otherwise the end is
        // start plus duration, capped at endTime; for example, 2 + 1 + 3 = 6000 capped at endTime
        // 5 gives 5000.
        int end = duration <= 0 ? toScaledInt(endTime) : toScaledInt(this.startTime + startTime + duration);
        end = Math.min(end, toScaledInt(endTime)); // 时间不得大于最大
        labelObject.setTimeline(start, end);

        labelObject.setLineSpacing(getLineSpacing());
        labelObject.setSpacing(getWordKerning());
        labelObject.setMask(isMask());
        labelObject.setPreprocessingEnabled(isPreprocessingEnabled());
        // Must run last, so the keyframes use the timeline that was just set.
        updateLabelObject();
        return labelObject;
    }

    public float getLineSpacing() {
        return lineSpacing;
    }

    public int getOutlineColor() {
        return outlineColor;
    }

    /**
     * 描边的宽度，取百分比 0~1
     *
     * @return 宽度
     */
    public float getOutlineWidth() {
        return outlineWidth;
    }

    public float getShadowAlpha() {
        return shadowAlpha;
    }

    /**
     * 阴影角度, 范围 0~1
     */
    public float getShadowAngle() {
        return shadowAngle;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    /**
     * 阴影的偏移距离
     *
     * @return 距离
     */
    public float getShadowDistance() {
        return shadowDistance;
    }

    /**
     * 获取阴影模糊值
     *
     * @return 阴影模糊值
     */
    public float getShadowRadius() {
        return shadowRadius;
    }

    public RectF getShowRect() {
        // Returns a copy, so callers cannot move the caption by editing the result.
        return new RectF(showRect);
    }

    /**
     * Returns null before getLabelObject. Otherwise it scales getLayer() and getTrackIndex() and
     * divides them by width and height; for example, 200 * 1 / 1000 gives 0.2.
     */
    public float[] getSize(float scale, int width, int height) {
        if (labelObject != null) {
            float w = labelObject.getLayer() * scale / width;
            float h = labelObject.getTrackIndex() * scale / height;
            return new float[]{w, h};
        }
        return null;
    }

    public float getStartTime() {
        return startTime;
    }

    public int getTextColor() {
        return textColor;
    }

    public String getTextContent() {
        return textContent;
    }

    public int getVertical() {
        return vertical;
    }

    /**
     * 间距
     */
    public float getWordKerning() {
        return wordKerning;
    }

    public boolean isBold() {
        return bold;
    }

    public boolean isItalic() {
        return italic;
    }

    /**
     * 是否使用默认的字幕展示效果
     *
     * @return true使用默认 false
     */
    public boolean isMask() {
        return mask;
    }

    public boolean isOutline() {
        return outline;
    }

    /**
     * 是否开启预处理字迹标签功能
     *
     * @return true 打开 false 关闭
     */
    public boolean isPreprocessingEnabled() {
        return preprocessingEnabled;
    }

    public boolean isShadow() {
        return shadow;
    }

    public boolean isUnderline() {
        return underline;
    }

    /**
     * 刷新高级颜色效果
     */
    public void refreshEffect() {
        // Does nothing without an EffectConfig. Otherwise it rebuilds the fill, shadow and outline
        // entries from the plain caption fields.
        if (effectConfig != null) {
            List<LabelObject.ColorStop> colorStops = new ArrayList<>();
            if (effectConfig.normal.colors != null && effectConfig.normal.colors.size() > 0) {
                colorStops.addAll(effectConfig.normal.colors);
                // Only the first stop takes textColor, and it keeps its factor; later gradient
                // stops are left as they are. The list is cleared and refilled so the stop can be
                // replaced.
                colorStops.set(0, new EffectColor(textColor, colorStops.get(0).factor));
                effectConfig.normal.colors.clear();
            } else {
                colorStops.add(new EffectColor(textColor, 1.0f));
            }
            // The gradient flag is on only when more than one stop remains; a single stop with
            // factor 1.0 gives a solid fill.
            effectConfig.normal.setGradient(colorStops.size() > 1);
            effectConfig.normal.colors.addAll(colorStops);
            if (shadow) {
                // The shadow layer gets a new EffectConfig that holds shadowColor and the same
                // radius, distance and angle.
                EffectConfig effectStyle = new EffectConfig(shadowColor);
                effectStyle.setShadowLayer(shadowRadius, shadowDistance, shadowAngle);
                effectConfig.setShadowLayer(shadowRadius, shadowDistance, shadowAngle, effectStyle);
            }
            if (outline) {
                List<LabelObject.GradientColor> outlines = new ArrayList<>();
                if (effectConfig.outlines.size() > 0) {
                    outlines.addAll(effectConfig.outlines);
                    // Replaces the first outline with a solid one in outlineColor and
                    // outlineWidth, keeping the factor of that outline's first color; any further
                    // outlines stay.
                    LabelObject.GradientColor gradientColor = new EffectColorConfig();
                    gradientColor.setGradient(false);
                    gradientColor.outlineWidth = outlineWidth;
                    gradientColor.colors.add(new EffectColor(outlineColor,
                            effectConfig.outlines.get(0).colors.get(0).factor));
                    outlines.set(0, gradientColor);
                    effectConfig.outlines.clear();
                } else {
                    LabelObject.GradientColor gradientColor = new EffectColorConfig();
                    gradientColor.outlineWidth = outlineWidth;
                    gradientColor.setGradient(false);
                    // When no outline exists yet, a single solid outline is added with factor 0.1.
                    gradientColor.colors.add(new EffectColor(outlineColor, 0.1f));
                    outlines.add(gradientColor);
                }
                effectConfig.outlines.addAll(outlines);
            }
        }
    }

    /**
     * Copies the label's font size back only when it is positive, and returns whether the field
     * changed.
     */
    public boolean refreshFontSize() {
        if (labelObject != null) {
            float fontsize = labelObject.getFontSize();
            if (fontsize > 0) {
                fontSize = fontsize;
                return true;
            }
        }
        return false;
    }

    /**
     * Changes the given rect in place and returns it. The label extent is divided by width and
     * height and then by the showRect size, so it is expressed relative to the visible area. For
     * example, 0.2 / 0.5 gives 0.4, so right becomes left + 0.4.
     */
    public RectF refreshSize(RectF rectF, float scale, int width, int height) {
        if (labelObject != null) {
            float w = labelObject.getLayer() * scale / width;
            float h = labelObject.getTrackIndex() * scale / height;
            w /= showRect.width();
            h /= showRect.height();
            // A zero or negative extent leaves that edge unchanged.
            if (w > 0) {
                rectF.right = rectF.left + w;
            }
            if (h > 0) {
                rectF.bottom = rectF.top + h;
            }
        }
        return rectF;
    }

    /**
     * Needs both a receiver and a cached LabelObject; otherwise it returns null without
     * registering. The receiver is unregistered first, so repeated calls do not register it twice.
     */
    public String registered(BroadcastReceiver receiver) {
        String action = null;
        if (receiver != null && labelObject != null) {
            unRegistered(receiver);
            action = LabelStatusUpdatedIntent.actionFor(labelObject);
            IntentFilter filter = new IntentFilter(action);
            BroadcastRegistry.getInstance().registerReceiver(receiver, filter);
        }
        return action;

    }

    /**
     * Each axis is checked on its own and only 0..2 is accepted; for example, (1, 5) changes only
     * the horizontal alignment.
     */
    public void setAlignment(int alignmentHor, int alignmentVer) {
        if (alignmentHor >= 0 && alignmentHor < 3) {
            this.alignmentHor = alignmentHor;
        }
        if (alignmentVer >= 0 && alignmentVer < 3) {
            this.alignmentVer = alignmentVer;
        }
    }

    public void setAlpha(float alpha) {
        // Clamps to 0..1; for example, 1.5 becomes 1.0 and -0.2 becomes 0.
        this.alpha = Math.max(Math.min(alpha, 1.0F), 0.0F);
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }

    public CaptionItem setAnimation(@AnimationType int timeline, int animationId, float animationDuration) {
        // Same as the five-argument form with packageTime 0 and isKok false.
        return setAnimation(timeline, animationId, animationDuration, 0, false);
    }

    public CaptionItem setAnimation(int timeline, int animationId, float animationDuration, float packageTime,
                                    boolean isKok) {
        // Only timelines 1 and 2 are accepted; any other value changes nothing and does not
        // refresh the label.
        if (timeline == 1 || timeline == 2) {
            // An id of zero or less removes that timeline's animation. A negative duration without
            // isKok is ignored and keeps any existing entry.
            if (animationId <= 0) {
                animations.remove(timeline);
            } else if (animationDuration >= 0 || isKok) {
                animations.put(timeline, new SimpleAnimation(animationId, animationDuration, packageTime, isKok));
            }
            // Rebuilds the keyframes at once when a label is cached, so the change shows without
            // another getLabelObject call.
            updateLabelObject();
        }
        return this;
    }

    /**
     * 设置动画
     *
     * @param timeline          时机
     * @param animationId       动画
     * @param animationDuration 动画持续时间
     */
    public CaptionItem setAnimation(@AnimationType int timeline, IAnimation animationId, float animationDuration) {
        return setAnimation(timeline, animationId.getId(), animationDuration, 0,
                animationId.isKok());
    }

    public CaptionItem setAnimationList(List<AnimationObject> animationList) {
        return this;
    }

    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    /**
     * Passing null clears the config and leaves textColor as it is. Otherwise textColor takes the
     * config's first normal stop color, if there is one.
     */
    public void setEffectConfig(EffectConfig config) {
        effectConfig = config;
        if (this.effectConfig != null) {
            List<LabelObject.ColorStop> colorStops = this.effectConfig.normal.colors;
            if (colorStops != null && colorStops.size() > 0) {
                textColor = colorStops.get(0).color;
            }
        }
    }

    public void setFontFile(String fontFile) {
        this.fontFile = fontFile;
    }

    public void setFontSize(float size) {
        fontSize = size;
    }

    /**
     * 默认显示文字,textContent设值时会替换内容
     *
     * @param hintContent 默认显示文字
     */
    public void setHintContent(String hintContent) {
        this.hintContent = hintContent;
    }

    public void setItalic(boolean italic) {
        this.italic = italic;
    }

    public void setKtvColor(int ktvColor) {
        this.ktvColor = ktvColor;
    }

    public void setKtvOutlineColor(int ktvOutlineColor) {
        this.ktvOutlineColor = ktvOutlineColor;
    }

    public void setKtvShadowColor(int ktvShadowColor) {
        this.ktvShadowColor = ktvShadowColor;
    }

    /**
     * 设置行间距
     */
    public void setLineSpacing(float lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    /**
     * 是否使用默认的字幕展示效果
     *
     * @param mask true使用 false
     */
    public void setMask(boolean mask) {
        this.mask = mask;
    }

    public void setOutline(boolean enable) {
        outline = enable;
    }

    public void setOutlineColor(int color) {
        outlineColor = color;
    }

    /**
     * 设置描边的宽度，取百分比 0~1
     *
     * @param width 描边的宽度
     */
    public void setOutlineWidth(float width) {
        // Only the upper bound is enforced; for example, 1.4 becomes 1.0.
        outlineWidth = width;
        if (outlineWidth > 1.0f) {
            outlineWidth = 1.0f;
        }
    }

    /**
     * 是否开启预处理字迹标签功能
     *
     * @param preprocessingEnabled true 打开 false 关闭
     */
    public void setPreprocessingEnabled(boolean preprocessingEnabled) {
        this.preprocessingEnabled = preprocessingEnabled;
    }

    public void setShadow(int color, float radius, float distance, float angle) {
        // Setting any shadow parameters also turns the shadow on.
        shadow = true;
        shadowColor = color;
        this.shadowRadius = radius;
        shadowDistance = distance;
        shadowAngle = angle;
    }

    public void setShadow(boolean shadow) {
        this.shadow = shadow;
    }

    /**
     * 阴影透明度,范围 0~1
     */
    public void setShadowAlpha(float alpha) {
        this.shadowAlpha = Math.max(Math.min(alpha, 1.0F), 0.0F);
    }

    /**
     * Copies the values into the final field instead of keeping the caller's rect; null is
     * ignored.
     */
    public void setShowRect(RectF rect) {
        if (rect != null) {
            showRect.set(rect);
        }
    }

    public void setStartTime(float startTime) {
        this.startTime = startTime;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        // Keeps the first normal stop of the config equal to textColor and keeps its factor.
        // Unlike refreshEffect, it does not touch the gradient flag, the shadow or the outlines.
        if (effectConfig != null) {
            List<LabelObject.ColorStop> colorStops = new ArrayList<>();
            if (effectConfig.normal.colors != null && effectConfig.normal.colors.size() > 0) {
                colorStops.addAll(effectConfig.normal.colors);
                colorStops.set(0, new EffectColor(textColor, colorStops.get(0).factor));
                effectConfig.normal.colors.clear();
            } else {
                colorStops.add(new EffectColor(textColor, 1.0f));
            }
            effectConfig.normal.colors.addAll(colorStops);
        }
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public void setUnderline(boolean underline) {
        this.underline = underline;
    }

    public void setVertical(int vertical) {
        this.vertical = vertical;
    }

    /**
     * 设置间距
     */
    public void setWordKerning(float wordKerning) {
        this.wordKerning = wordKerning;
    }

    public void unRegistered(BroadcastReceiver receiver) {
        BroadcastRegistry.getInstance().unregisterReceiver(receiver);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Always writes the marker and version 3, so the Parcel constructor's version branch reads
        // these three values back before the shared fields.
        out.writeString("210916CaptionItem");
        int configVersion = 3;
        out.writeInt(configVersion);
        out.writeByte((byte) (this.preprocessingEnabled ? 1 : 0));
        out.writeByte((byte) (mask ? 1 : 0));
        out.writeInt(0); /* 保留 */

        // From here on, the order must match the Parcel constructor field for field; reordering
        // either side breaks reading.
        out.writeFloat(this.shadowAlpha);

        out.writeFloat(this.lineSpacing);
        out.writeFloat(this.wordKerning);
        out.writeSerializable(effectConfig);

        out.writeMap(this.animations);
        out.writeString(this.textContent);
        out.writeString(this.hintContent);
        out.writeInt(this.textColor);
        out.writeFloat(this.fontSize);
        out.writeString(this.fontFile);
        out.writeParcelable(this.showRect, flags);
        out.writeInt(this.alignmentHor);
        out.writeInt(this.alignmentVer);
        out.writeInt(this.vertical);
        out.writeByte(bold ? (byte) 1 : (byte) 0);
        out.writeByte(italic ? (byte) 1 : (byte) 0);
        out.writeByte(underline ? (byte) 1 : (byte) 0);
        out.writeByte(shadow ? (byte) 1 : (byte) 0);
        out.writeInt(this.shadowColor);
        out.writeFloat(this.shadowRadius);
        out.writeFloat(this.shadowDistance);
        out.writeFloat(this.shadowAngle);
        out.writeFloat(this.alpha);
        out.writeInt(this.angle);
        out.writeByte(outline ? (byte) 1 : (byte) 0);
        out.writeFloat(this.outlineWidth);
        out.writeInt(this.outlineColor);
        out.writeInt(this.backgroundColor);
        out.writeInt(this.ktvColor);
        out.writeInt(this.ktvOutlineColor);
        out.writeInt(this.ktvShadowColor);
        out.writeFloat(this.startTime);
        out.writeFloat(this.duration);
    }

    /**
     * Rebuilds items through the Parcel constructor, which accepts data both with and without the
     * header marker.
     */
    public static final Parcelable.Creator<CaptionItem> CREATOR = new Creator<CaptionItem>() {
        @Override
        public CaptionItem createFromParcel(Parcel source) {
            return new CaptionItem(source);
        }

        @Override
        public CaptionItem[] newArray(int size) {
            return new CaptionItem[size];
        }
    };
}
