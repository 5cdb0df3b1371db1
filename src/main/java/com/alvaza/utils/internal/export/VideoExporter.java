/*
 * Exports a single MediaObject to outputPath. It builds an ImageObject from the media, applies
 * either the video-only settings (speed, pitch, speed curve, trim) or a still-image scale, and
 * hands that object to a fresh EnhanceVideoEditor. The output video and audio configuration comes
 * from probing the object's own path. An anonymous callback relays start, progress and end to the
 * ExportListener, and it releases the editor and the image once the export ends.
 */
package com.alvaza.utils.internal.export;

import android.content.Context;

import com.alvaza.BaseVirtual;
import com.alvaza.VirtualVideo;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.listener.ExportListener;
import com.alvaza.models.MediaObject;
import com.alvaza.models.VideoConfig;
import com.alvaza.utils.MiscUtils;
import com.alvaza.utils.internal.AlvaZaUtils;

/**
 * 配置 MediaObject 单视频相关参数
 */
public class VideoExporter {
    public static void export(Context context, MediaObject mMediaObject, String outputPath, ExportListener exportListener) {
        ImageObject img = mMediaObject.getInternalObj().createMediaImage();

        img.setAnimationType(VisualM.AnimationType2.STATIC);
        if (img instanceof VideoObject) {
            VideoObject videoObj = (VideoObject) img;
            videoObj.setClipped(true);
            videoObj.setFrozen(mMediaObject.isForceSWDecoder());

            // Video objects take speed with a hold-pitch flag and a curve. Non-video images only
            // receive the speed value, through setScale3.
            videoObj.setSpeedAndPitch(mMediaObject.getSpeed(),
                    mMediaObject.getSpeedHoldPitch());
            videoObj.setSpeedCurve(mMediaObject.getSpeedCurvePoints());
            float mStartTime = mMediaObject.getTrimStart(),
                    mEndTime = mMediaObject.getTrimEnd();
            // The trim is applied only when start is before end, so a trim of 0 to 0 keeps the
            // whole clip. Both ends pass through MiscUtils.s2ms first.
            if (mStartTime < mEndTime) {
                img.setClipTime(MiscUtils.s2ms(mStartTime),
                        MiscUtils.s2ms(mEndTime));
            }
        } else {
            img.setScale3(mMediaObject.getSpeed());
        }

        EnhanceVideoEditor enhanceVideoEditor = new EnhanceVideoEditor();
        enhanceVideoEditor.shouldDraw(img);

        VideoConfig videoConfig = new VideoConfig();
        // getMediaInfo fills videoConfig for the image's path, and its video and audio
        // configurations feed the export call below.
        VirtualVideo.getMediaInfo(img.getPath(), videoConfig);

        EnhanceVideoEditor.ExportCallback exportCallback = new EnhanceVideoEditor.ExportCallback() {
            // Set once the listener returns false from onExporting. After that, later progress
            // callbacks return early, so cancelExport is requested only once.
            private boolean cancelled;

            @Override
            public void onExportStart(EnhanceVideoEditor v) {
                if (exportListener != null) {
                    exportListener.onExportStart();
                }
            }

            @Override
            public void onExportEnd(EnhanceVideoEditor v, int rate) {
                // The editor is released before the listener hears the result, and the image is
                // released only after the listener returns.
                enhanceVideoEditor.releaseResources();
                if (exportListener != null) {
                    // On success the listener gets (rate, 0). On failure it gets
                    // WHAT_CODE_CORE_INTERNAL, with the editor's code moved to the second
                    // argument.
                    if (AlvaZaUtils.isSuccessCode(rate)) {
                        exportListener.onExportEnd(rate, 0, null);
                    } else {
                        exportListener.onExportEnd(BaseVirtual.WHAT_CODE_CORE_INTERNAL, rate, null);
                    }
                }
                img.release();
            }

            @Override
            public void onExportProgress(EnhanceVideoEditor v, int current,
                                      int total) {
                if (cancelled)
                    return;
                if (exportListener != null) {
                    if (!exportListener.onExporting(current, total)) {
                        cancelled = true;
                        enhanceVideoEditor.cancelExport();
                    }
                }
            }
        };
        enhanceVideoEditor.exportNormalFlagged(outputPath, videoConfig
                .getVideoConfiguration(), videoConfig
                .getAudioConfiguration(), exportCallback, -1.0F, false, "");
    }
}
