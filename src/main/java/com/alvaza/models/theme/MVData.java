/*
 * Holds a theme template's material lists, output size, frame rate and root folder, and turns them
 * into one list of M objects. The list getters create an empty list on first call so callers can
 * fill it, while toMediaObjects checks each list for null because it may never have been created.
 * toMediaObjects adds videos, then titles, then clip tracks, then effects, then audios, passing
 * itself to the track, effect and audio builders; items whose builder returns null are left out.
 */
package com.alvaza.models.theme;

import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.internal.editor.modal.M;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * MV主题模板描述类
 */
public class MVData {
    private ArrayList<ThemeEffectInfo> effects;
    private ArrayList<String> tags;
    private ArrayList<ThemeVideoInfo> videos;
    private ArrayList<ThemeMusic> audios;
    private ArrayList<ThemeTitles> titles;
    private ArrayList<Track> clips;
    private String audioPath;
    private int width, height;
    private String name;
    /**
     * Frame rate used until setFps replaces it.
     */
    private int fps = 30;
    private String iconPath;
    private String rootDir;

    public MVData() {
    }

    /**
     * Unlike the list getters below, this returns null until setTags is called.
     */
    public ArrayList<String> getTags() {
        return tags;
    }

    /**
     * 获取媒体对象列表
     *
     * @param masked    是否输出为供蒙板使用的素材
     * @param muted     音频对象是否静音
     * @param muteScale 不静音时音频对象使用的值
     * @return 对象列表
     */
    public ArrayList<M> toMediaObjects(boolean masked, boolean muted, int muteScale) {
        ArrayList<M> mediaObjects = new ArrayList<>();
        // Anchored videos are counted first so each created one gets a negative sort weight by
        // list position: with three anchored, they get -3, -2 and -1 in order.
        int count = 0;
        if (null != videos) {
            for (ThemeVideoInfo info : videos) {
                if (info.isAnchored()) {
                    count++;
                }
            }
            for (ThemeVideoInfo video : videos) {
                final M obj = video.toMediaObject();
                if (obj != null) {
                    if (video.isAnchored()) {
                        obj.setSortWeight(-count);
                        --count;
                    }
                    // A shifted video is still built and uses up a sort weight, but is not added
                    // to the result.
                    if (!video.isShifted()) {
                        mediaObjects.add(obj);
                    }
                } else {
                    new StringBuilder().append("Theme image video:").append(video.toString())
                            .append(",toMediaObjects failed");
                }
            }
        }

        if (null != titles) {
            // Titles reuse the same counter, restarted at zero, for those with loop count 0.
            count = 0;
            for (ThemeTitles title : titles) {
                if (title.getLoopCount() == 0) {
                    count++;
                }
            }

            for (ThemeTitles title : titles) {
                final M obj = title.buildVisualGroup();
                if (obj != null) {
                    if (title.getLoopCount() == 0) {
                        obj.setSortWeight(-count);
                        --count;
                    }
                    mediaObjects.add(obj);
                } else {
                    new StringBuilder().append("Theme title:").append(title.toString())
                            .append(",toMediaObjects failed");
                }
            }
        }
        if (null != clips && clips.size() > 0) {
            for (Track info : clips) {
                final List<M> medias = info.buildEffects(this);
                if (medias != null)
                    mediaObjects.addAll(medias);
            }
        }
        if (null != effects) {
            for (ThemeEffectInfo effect : effects) {
                // Effects with filter type "buildin", in any letter case, produce no object.
                if ("buildin".equalsIgnoreCase(effect.getFilterType())) {
                    continue;
                }
                // masked picks the mask form of each effect.
                M mo = masked ? effect.toMaskMediaObject(this)
                        : effect.toMediaObject(this);
                if (mo != null) {
                    mediaObjects.add(mo);
                } else {
                    new StringBuilder().append("Theme effect:").append(effect).append(",toMediaObjects failed");
                }
            }
        }
        if (null != audios && audios.size() > 0) {
            for (ThemeMusic audio : audios) {
                M mo = audio.createAudioObject(this);
                if (mo != null) {
                    // Only AudioObject results get the volume value, 0 when muted and muteScale
                    // otherwise; other M types are added unchanged.
                    if (mo instanceof AudioObject) {
                        ((AudioObject) mo).setScale2(muted ? 0 : muteScale);
                    }
                    mediaObjects.add(mo);
                }
            }
        }

        return mediaObjects;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public void setTimeOffset(long offset) {

    }

    public void setRootDir(String rootDir) {
        this.rootDir = rootDir;
        // Clearing the cached icon path makes getIconPath rebuild it under the new root.
        this.iconPath = null;
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    public List<Track> getClips() {
        if (clips == null) {
            clips = new ArrayList<>();
        }
        return clips;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public List<ThemeEffectInfo> getEffects() {
        if (effects == null) {
            effects = new ArrayList<>();
        }
        return effects;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getFps() {
        return fps;
    }

    public int getWidth() {
        return width;
    }

    public String getIconPath() {
        // Built once and cached; with no root dir set, new File(null, "icon.png") resolves
        // "icon.png" against the working directory.
        if (iconPath == null) {
            iconPath = new File(getRootDir(), "icon.png").getAbsolutePath();
        }
        return iconPath;
    }

    public ArrayList<ThemeVideoInfo> getVideos() {
        if (videos == null) {
            videos = new ArrayList<>();
        }
        return videos;
    }

    public int getHeight() {
        return height;
    }

    public String getRootDir() {
        return rootDir;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public List<ThemeMusic> getAudios() {
        if (audios == null) {
            audios = new ArrayList<>();
        }
        return audios;
    }

    public String getName() {
        return name;
    }

    public List<ThemeTitles> getTitles() {
        if (titles == null) {
            titles = new ArrayList<>();
        }
        return titles;
    }
}
