/*
 * Produces an anti-shake transform (.trf) file for one media item and reports the result through
 * OnAntiShakeListener. generate first looks for a cached file named from the media path's hash
 * and, if it exists, succeeds at once. Otherwise it builds a one-scene VirtualVideo from a fresh
 * MediaObject with anti-shake enabled and exports it at a small size, low bit rate and low frame
 * rate. The export callbacks forward progress as a cancel poll and copy the temporary .trf into
 * the cache on success. Each onExportEnd deletes the exported mp4.
 */
package com.alvaza.utils;

import android.content.Context;

import com.alvaza.BaseVirtual;
import com.alvaza.VirtualVideo;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.listener.ExportListener;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.VideoConfig;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.utils.internal.StoragePaths;

import java.io.File;

/**
 * 视频防抖
 */
public class AntiShakeHelper {
    /**
     * Receives every outcome; generate does nothing at all when it is null, and likewise for a
     * null context or media object.
     */
    private final OnAntiShakeListener listener;

    public AntiShakeHelper(OnAntiShakeListener listener) {
        this.listener = listener;
    }

    public void generate(final Context context, MediaObject object) {
        if (listener != null && context != null && object != null) {
            final String trfFile;
            final String exportPath;
            // The cache key is the path's hashCode, so repeated calls for the same path reuse one
            // .trf and return immediately after the first success.
            int hashCode = object.getMediaPath().hashCode();
            trfFile = StoragePaths.getTrfPath(hashCode + ".trf");
            exportPath = StoragePaths.getTempPath("trf", "mp4");
            if (trfFile != null && exportPath != null) {
                if (FileUtils.isExist(trfFile)) {
                    listener.onSuccess(trfFile);
                    return;
                }
                // The export writes here first; only a successful end copies it to trfFile, so a
                // cancelled or failed run leaves no cached file behind.
                final String tempTrf = StoragePaths.getTempPath("trf", "trf");
                // Aspect ratio as width over height, e.g. 1920x1080 gives about 1.778; the small
                // output keeps this shape.
                float ar = object.getWidth() * 1.0f / object.getHeight();
                final VideoConfig videoConfig = new VideoConfig();
                videoConfig.setAspectRatio(280, ar);//尺寸设置为一个比较小的值
                videoConfig.setVideoEncodingBitRate(1000);//稍微设低点
                videoConfig.setVideoFrameRate(10);
                try {
                    MediaObject obj = new MediaObject(object.getMediaPath());
                    // Points the anti-shake config at the temporary .trf path, the file the
                    // success branch later copies.
                    obj.setShakeConfig(new VisualFilterConfig.AntiShake(true, tempTrf));
                    Scene scene = VirtualVideo.createScene();
                    scene.addMedia(obj);

                    final VirtualVideo virtualVideo = new VirtualVideo();
                    virtualVideo.addScene(scene);

                    virtualVideo.export(context, exportPath, videoConfig, new ExportListener() {
                        @Override
                        public void onExportStart() {

                        }

                        @Override
                        public boolean onExporting(int current, int max) {
                            // Progress is current/max, e.g. 50 of 200 gives 0.25; onCancel returns
                            // true to cancel, so its answer is negated before being handed back.
                            return !listener.onCancel((current * 1.0f / max));
                        }

                        @Override
                        public void onExportEnd(int resultCode, int errorCode,
                                                String extend) {
                            if (resultCode >= BaseVirtual.RESULT_SUCCESS) {
                                // The copy is synchronous, so the cached file is in place before
                                // onSuccess hands its path out.
                                FileUtils.syncCopyFile(new File(tempTrf), new File(trfFile), null);
                                listener.onSuccess(trfFile);
                            } else if (resultCode == BaseVirtual.WHAT_EXPORT_CANCEL) {
                                listener.onError("Cancel");
                            } else {
                                listener.onError(resultCode + " " + errorCode);
                            }
                            // The mp4 is only a by-product of producing the .trf and is removed in
                            // all three branches.
                            FileUtils.deleteAll(exportPath);
                        }
                    });

                } catch (InvalidArgumentException e) {
                   // Building the MediaObject or the scene can throw; the message goes to onError
                   // and no export starts.
                   listener.onError(e.getMessage());
                }
            } else {
                // Reached when either storage path helper returned null.
                listener.onError("Path is null");
            }
        }

    }

    /**
     * onCancel is polled with progress in [0,1] during export, onSuccess gets the cached .trf
     * path, and onError gets a short message or a result and error code pair.
     */
    public interface OnAntiShakeListener {
        /**
         * @param progress 处理进度 ,范围[0,1]
         * @return Return true to cancel the generating process.
         */
        boolean onCancel(float progress);

        void onSuccess(String path);

        void onError(String error);
    }

}
