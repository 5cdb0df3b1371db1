/*
 * Represents one theme entry with a path, name, resource data and head and tail durations, and
 * exposes them through MVInfo. Its aspect ratio comes from probing the media files of the
 * resource's effects. The first ratio found is cached, so later calls skip the probe.
 */
package com.alvaza.models.theme;

import android.text.TextUtils;

import com.alvaza.BaseVirtual;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.models.MVInfo;
import com.alvaza.models.VideoConfig;

import java.util.List;

public class ThemeItem implements MVInfo {
    private String path;
    private MVData resource;
    private float headDuration = 0;
    private float lastDuration = 0;
    private String name;


    /**
     * -1 is the "not yet computed" marker that getAspectRatio checks before scanning effects.
     */
    private float cachedAspectRatio = -1;

    public String getPath() {
        return path;
    }

    public void setHeadDuration(float duration) {
        headDuration = duration;
    }

    public void setResource(MVData resource) {
        this.resource = resource;
    }

    public void setPath(String path) {
        this.path = path;
    }


    public MVData getResource() {
        return resource;
    }

    public void setLastDuration(float duration) {
        lastDuration = duration;
    }


    public void setName(String name) {
        this.name = name;
    }


    /**
     * Effects are scanned in order, and the first existing file whose media probe returns a
     * positive value and whose filter is "mask" or "screen" decides the ratio. For example, a
     * 1280x360 mask gives 1280 / 2 / 360 ≈ 1.78, and a 1280x720 screen gives 1.78. Files that
     * probe successfully with any other filter are passed over. If nothing matches, 1.0 is
     * returned without caching, so the scan runs again on the next call.
     */
    @Override
    public float getAspectRatio() {
        if (cachedAspectRatio != -1)
            return cachedAspectRatio;
        MVData data = getResource();
        if (data != null) {
            List<ThemeEffectInfo> effects = data.getEffects();
            if (effects != null) {
                for (int i = 0; i < effects.size(); i++) {
                    ThemeEffectInfo effect = effects.get(i);
                    String path = effect.getPath();
                    if (FileUtils.isExist(path)) {
                        VideoConfig config = new VideoConfig();
                        if (BaseVirtual.getMediaInfo(path, config) > 0) {
                            String filterName = effect.getFilter();
                            if (TextUtils.equals("mask", filterName)) {
                                // 1/2作为mask的比例
                                cachedAspectRatio = config.getVideoWidth() / 2.0f / config.getVideoHeight();
                                return cachedAspectRatio ;
                            } else if (TextUtils.equals("screen", filterName)) {
                                cachedAspectRatio = config.getVideoWidth() / (float) config.getVideoHeight();
                                return cachedAspectRatio;
                            }
                        }
                    }
                }
            }
        }
        return 1.0f;
    }

    @Override
    public float getHeadDuration() {
        return headDuration;
    }

    @Override
    public String getIcon() {
        MVData data = getResource();
        if (data != null) {
            return data.getIconPath();
        }
        return null;
    }

    /**
     * An empty or null path gives -1; otherwise equal paths always give equal ids, since the id is
     * the path's hashCode.
     */
    @Override
    public int getId() {
        return TextUtils.isEmpty(path)?-1:path.hashCode();
    }

    @Override
    public float getLastDuration() {
        return lastDuration;
    }

    @Override
    public String getName() {
        return name;
    }
}
