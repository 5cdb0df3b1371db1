package com.alvaza.models.theme;

import android.graphics.Matrix;

import com.alvaza.models.BlendEffectObject;
import com.alvaza.utils.MiscUtils;

import java.io.File;
import java.util.List;

/**
 * Fills MV templates: from an unpacked MV package folder (its animation JSON and icon) or from
 * blend effects. It also holds the matrix the theme tracks map their key frames with.
 */
public class MVStore {

    /** Lowest top and left a title may be moved to when centered on its anchor. */
    public static int minTop = 0;
    public static int minLeft = 0;

    private static final MVStore INSTANCE = new MVStore();

    /** Shared by the tracks' key-frame mapping; reset before each use. */
    public final Matrix matrix = new Matrix();

    public static MVStore getInstance() {
        return INSTANCE;
    }

    /** Reads the package at path into data and makes it the item's resource, named after the folder. */
    public void saveMV(MVData data, ThemeItem item, String path) {
        saveMV(data, path);
        if (item != null) {
            item.setName(data.getName());
            item.setResource(data);
        }
    }

    /**
     * Reads the package folder rootDir into data: its name (unless set) and the animation JSON
     * the template plays (the first .json file in the folder).
     */
    public void saveMV(MVData data, String rootDir) {
        if (rootDir == null) {
            return;
        }
        File root = new File(rootDir);
        data.setRootDir(root.getAbsolutePath());
        if (data.getName() == null) {
            data.setName(root.getName());
        }
        File[] files = root.listFiles();
        if (files != null) {
            java.util.Arrays.sort(files);
            for (File file : files) {
                if (file.isFile() && file.getName().toLowerCase().endsWith(".json")) {
                    data.setAudioPath(file.getAbsolutePath());
                    break;
                }
            }
        }
    }

    /**
     * Builds data from blend effects: each becomes an effect over its timeline span with its
     * media, mask, trim, chroma color, filter type, its effect type as the filter (screen, mask
     * or chroma) and its repeat as looping; the template takes the largest effect size and the
     * first effect's frame rate.
     */
    public void load(MVData data, List<BlendEffectObject> effects) {
        if (effects == null) {
            return;
        }
        for (BlendEffectObject effect : effects) {
            ThemeEffectInfo helper = new ThemeEffectInfo();
            helper.setPath(effect.getMediaPath());
            helper.setMaskPath(effect.getMaskMediaPath());
            helper.setBeginTime(MiscUtils.s2ms(effect.getTimelineFrom()));
            helper.setDuration(MiscUtils.s2ms(effect.getTimelineTo() - effect.getTimelineFrom()));
            helper.setTrim(MiscUtils.s2ms(effect.getTrimStart()), MiscUtils.s2ms(effect.getTrimEnd()));
            helper.setChromaColor(effect.getChromaColor());
            helper.setFilterType(effect.getFilterType());
            helper.setFilter(effect.getEffectObjectType() != null ? effect.getEffectObjectType().name() : null);
            helper.setReversed(effect.isRepeat());
            data.getEffects().add(helper);
            data.setWidth(Math.max(data.getWidth(), (int) effect.getWidth()));
            data.setHeight(Math.max(data.getHeight(), (int) effect.getHeight()));
        }
        if (!effects.isEmpty() && effects.get(0).getFPS() > 0) {
            data.setFps(effects.get(0).getFPS());
        }
    }
}
