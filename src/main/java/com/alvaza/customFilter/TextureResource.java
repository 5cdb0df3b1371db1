/*
 * Describes one texture input of a shader effect: its name, its type (internal or path), an index,
 * wrap and filter modes, and an optional list of paths keyed by time. Constructors and setters
 * only fill fields. writeParcel turns the state into bytes, and the getters it calls substitute
 * defaults for null modes.
 */
package com.alvaza.customFilter;

import com.alvaza.internal.editor.utils.ByteWriter;

import java.util.ArrayList;
import java.util.List;

public final class TextureResource {
    /**
     * 纹理资源路径
     */
    public final static int TEXTURE_RES_TYPE_PATH = 2;
    /**
     * 内部资源
     */
    public final static int TEXTURE_RES_TYPE_INTERNAL = 1;

    /**
     * Holds TEXTURE_RES_TYPE_INTERNAL or TEXTURE_RES_TYPE_PATH. writeParcel adds the path section
     * only when this is greater than the internal value.
     */
    private int resourceType;
    /**
     * Stays -1 unless the (name, index) constructor sets it, and is written as it is.
     */
    private int resourceIndex;
    private String textureName;
    private TextureWarpMode warpMode;
    private TextureFilterMode filterMode;
    /**
     * This single path is written only when resourcePaths is empty at write time.
     */
    private String resourcePath;
    /**
     * Time-keyed paths, written in insertion order. The list is never null, since every
     * constructor creates it.
     */
    private List<ResourcePathEntry> resourcePaths;

    /**
     * 纹理
     *
     * @param pName 纹理名称[取值一般为inputImageTexture等名称]
     */
    public TextureResource(String pName) {
        // Defaults shared by each constructor: internal type, index -1, ClampToEdge wrap, Linear
        // filter and an empty path list.
        this.resourceType = TEXTURE_RES_TYPE_INTERNAL;
        this.resourceIndex = -1;
        this.warpMode = TextureWarpMode.ClampToEdge;
        this.filterMode = TextureFilterMode.Linear;
        this.resourcePaths = new ArrayList<>();
        this.textureName = pName;
    }

    /**
     * 纹理
     *
     * @param pName 纹理名称
     * @param pIndex 纹理序号
     */
    public TextureResource(String pName, int pIndex) {
        this.resourceType = TEXTURE_RES_TYPE_INTERNAL;
        this.resourceIndex = -1;
        this.warpMode = TextureWarpMode.ClampToEdge;
        this.filterMode = TextureFilterMode.Linear;
        this.resourcePaths = new ArrayList<>();
        this.textureName = pName;
        // Assigned after the -1 default, so the given index takes effect.
        this.resourceIndex = pIndex;
    }

    /**
     * 纹理
     * @param pName 纹理名称.
     * @param pResourceType 纹理类型.
     * @param pResourcePath 纹理图片路径,仅resourceType为path时才生效
     * @param pWarpMode 环绕模式
     */
    public TextureResource(String pName, int pResourceType, String pResourcePath, TextureWarpMode pWarpMode) {
        this.resourceType = TEXTURE_RES_TYPE_INTERNAL;
        this.resourceIndex = -1;
        this.warpMode = TextureWarpMode.ClampToEdge;
        this.filterMode = TextureFilterMode.Linear;
        this.resourcePaths = new ArrayList<>();
        this.textureName = pName;
        // These overwrite the defaults. A null warp mode is stored as given, and getWarpMode
        // reports ClampToEdge for it.
        this.resourceType = pResourceType;
        this.resourcePath = pResourcePath;
        this.warpMode = pWarpMode;
    }

    /**
     * 纹理
     * @param pName 纹理名称.
     * @param pResourceType 纹理类型.
     * @param pResourcePath 纹理图片路径,仅resourceType为path时才生效
     * @param warpMode 环绕模式
     * @param filterMode 过滤模式
     */
    public TextureResource(String pName, int pResourceType, String pResourcePath, TextureWarpMode warpMode, TextureFilterMode filterMode) {
        this.resourceType = TEXTURE_RES_TYPE_INTERNAL;
        this.resourceIndex = -1;
        this.warpMode = TextureWarpMode.ClampToEdge;
        this.filterMode = TextureFilterMode.Linear;
        this.resourcePaths = new ArrayList<>();
        this.textureName = pName;
        this.resourceType = pResourceType;
        this.resourcePath = pResourcePath;
        this.warpMode = warpMode;
        // A null filter mode is stored as given, and getFilterMode falls back to Linear.
        this.filterMode = filterMode;
    }

    /**
     * 纹理
     *
     * @param pName
     * @param pResourcePath
     */
    public TextureResource(String pName, String pResourcePath) {
        // Uses the path type with default wrap and filter, so writeParcel emits this path when no
        // timed paths were added.
        this(pName, TEXTURE_RES_TYPE_PATH, pResourcePath, TextureWarpMode.ClampToEdge, TextureFilterMode.Linear);
    }

    /**
     * 添加纹理路径
     * @param filePath 文件路径
     * @param pTimeMS 时间
     * @return
     */
    public TextureResource addResourcePathAtTime(String filePath, int pTimeMS) {
        // Adding any timed path switches the type to path, even for a texture built as internal.
        this.resourcePaths.add(new ResourcePathEntry(filePath, pTimeMS));
        this.resourceType = TEXTURE_RES_TYPE_PATH;
        return this;
    }


    /**
     * 清除所有的时间Key
     */
    public TextureResource clear() {
        // Leaves the resource type unchanged, so a path texture then writes its single
        // resourcePath at time 0.
        resourcePaths.clear();
        return this;
    }

    /**
     * 获取纹理过滤模式
     *
     * @return
     */
    public TextureFilterMode getFilterMode() {
        return filterMode == null ? TextureFilterMode.Linear : filterMode;
    }

    /**
     * 获取资源路径,仅resourcetype为path有效
     *
     * @return
     */
    public String getResourcePath() {
        return resourcePath;
    }

    /**
     * 获取类型
     *
     * @return
     */
    public int getResourceType() {
        return resourceType;
    }

    public String getTextureName() {
        return textureName;
    }

    public TextureWarpMode getWarpMode() {
        return warpMode == null ? TextureWarpMode.ClampToEdge : warpMode;
    }

    /**
     * 纹理过滤模式
     */
    public enum TextureFilterMode {
        /**
         * 最近
         */
        Nearest,
        /**
         * 线性
         */
        Linear
    }

    /**
     * 纹理环绕模式
     */
    public enum TextureWarpMode {
        /**
         * 边缘拉伸
         */
        ClampToEdge,
        /**
         * 重复
         */
        Repeat,
        /**
         * 镜像
         */
        MirroredRepeat
    }

    public static class ResourcePathEntry {
        private final String path;
        private final long time;

        /**
         * The int time is widened to long and later written with writeLong.
         */
        private ResourcePathEntry(String path, int time) {
            this.path = path;
            this.time = time;
        }

        public static long getTime(ResourcePathEntry pEntry) {
            return pEntry.time;
        }

        public static String getPath(ResourcePathEntry pEntry) {
            return pEntry.path;
        }
    }


    /**
     * 写入到bytewriter
     *
     * @param pWriter
     */
    public TextureResource writeParcel(ByteWriter pWriter) {
        // The common header is name, type, index, wrap ordinal and filter ordinal.
        pWriter.writeString(getTextureName());
        pWriter.writeInt(getResourceType());
        pWriter.writeInt(resourceIndex);
        pWriter.writeInt(getWarpMode().ordinal());
        pWriter.writeInt(getFilterMode().ordinal());

        if (getResourceType() > TEXTURE_RES_TYPE_INTERNAL) {
            // The path count is at least 1. With no timed entries, one entry at time 0 carrying
            // resourcePath is written. For example, a texture from the (name, path) constructor
            // writes count 1, time 0 and then that path.
            pWriter.writeInt(Math.max(1, resourcePaths.size()));
            if (resourcePaths.size() > 0) {
                for (ResourcePathEntry entry : resourcePaths) {
                    pWriter.writeLong(ResourcePathEntry.getTime(entry));
                    pWriter.writeString(ResourcePathEntry.getPath(entry));
                }
            } else {
                pWriter.writeLong(0);
                pWriter.writeString(getResourcePath());
            }
        }
        return this;
    }

}
