// Stand-in for Pangle's video component (not served): one source of a video with what is known of it.
package com.bykv.vk.openvk.component.video.api.model;

public class VideoSource {
    private final int version;
    private final long size;
    private final boolean seekable;
    private final String mimeType;
    private final String charset;

    public VideoSource(int version, long size, boolean seekable, String mimeType, String charset) {
        this.version = version;
        this.size = size;
        this.seekable = seekable;
        this.mimeType = mimeType;
        this.charset = charset;
    }

    public int getVersion() {
        return version;
    }

    public long getSize() {
        return size;
    }

    public boolean isSeekable() {
        return seekable;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getCharset() {
        return charset;
    }
}
