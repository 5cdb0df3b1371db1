/*
 * Re-synchronises the visual objects that render a media item with the media's current clip,
 * layout, flip, alpha and visibility settings: its scene group, its child media group, its bound
 * image, an extra HDR image, and an optional user image or list of images. The four public entry
 * points share one shape: read the refresh state (0, 1 or 2) from the media's internal object,
 * configure a target visual for that state, then settle which objects are enabled. refreshMedia
 * and refreshMediaBound also rebuild the HDR image and set opacity through the two private
 * helpers. refreshMediaOverlay applies show animations instead, and refreshMediaTimeline only
 * syncs trim and the timeline range.
 */
package com.alvaza.utils.internal;

import android.graphics.Rect;

import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.models.MediaObject;
import com.alvaza.utils.MiscUtils;
import com.alvaza.utils.internal.result.MediaResult;
import com.alvaza.utils.internal.result.RectResult;

import java.util.List;

public class MediaRefresher {

    private static String TAG = "MediaRefreshUtils";


    /**
     * 刷新主要对媒体内外镜像数据同步
     */
    public static void refreshMedia(MediaObject mediaObject, ImageObject btUserImageObject, List<ImageObject> arrayList) {
        // In this method, states 0 and 1 both configure the media's own bound image, or the child
        // group when one exists; the user image is the target only in state 2.
        MGroup sceneGroup = mediaObject.getInternalObj().getGroup();
        MGroup mediaGroup = mediaObject.getInternalObj().getChildGroup();
        ImageObject boundImageObject = mediaObject.getBindedImageObject();
        Rect size = mediaObject.getInternalObj().getClipRect();
        MediaResult mediaResult = null;
        RectResult rectResult = null;
        // The clip result is computed whenever a user image is passed, but only the state 2 branch
        // below uses it, and that branch checks for the same image.
        if (btUserImageObject != null) {
            // 计算裁剪结果
            rectResult = ClipRectCalculator.computeClipResult(false, mediaObject, btUserImageObject, mediaObject.getInternalObj().getClipValue(), size,
                mediaObject.getInternalObj().getLayoutValue());
        }

        int flip = mediaObject.getInternalObj().getFlipMode();

        // Any state other than 0, 1 or 2 skips configuration and leaves mediaResult null, so
        // restoreVolume later takes its blend path.
        int state = mediaObject.getInternalObj().getRefreshState();
        if (state == 1) {
            // A child group takes priority over a single bound image. When neither exists nothing
            // is configured and mediaResult stays null.
            if (mediaGroup != null) {
                // 多个BoundedImageObject
                mediaResult = ImageObjectHelper.setupGroupImage(mediaObject, mediaGroup, boundImageObject, mediaObject.getInternalObj().getClipRect(),
                    mediaObject.getInternalObj().getLayoutValue());
                // restoreVolume later reads the same hasKeyFrame() value from mediaResult to
                // choose between full opacity and computed alpha.
                mediaObject.getInternalObj().setHasKeyFrame(mediaResult.hasKeyFrame());
                // In state 1 the group's flip passes an enable flag tied to isApplyDisabled, while
                // the single-image case always passes true.
                FlipUtils.applyMediaToVisual(mediaObject, flip, mediaGroup, mediaResult.getResult(), !mediaObject.getInternalObj().isApplyDisabled());
            } else if (boundImageObject != null) {
                mediaResult = ImageObjectHelper.setupImage(mediaObject, boundImageObject, mediaObject.getInternalObj().getClipRect(), mediaObject.getInternalObj().getLayoutValue());
                mediaObject.getInternalObj().setHasKeyFrame(mediaResult.hasKeyFrame());
                FlipUtils.applyMediaToVisual(mediaObject, flip, boundImageObject, mediaResult.getResult(), true);
            }
        } else if (state == 0) {
            // Unlike state 1, state 0 always passes true as the last argument, whether the target
            // is the child group or the bound image.
            ImageObject bound = mediaObject.getBindedImageObject();
            if (mediaGroup != null) {
                // 多个BoundedImageObject
                mediaResult = ImageObjectHelper.setupGroupImage(mediaObject, mediaGroup, bound, mediaObject.getInternalObj().getClipRect(),
                    mediaObject.getInternalObj().getLayoutValue());
                mediaObject.getInternalObj().setHasKeyFrame(mediaResult.hasKeyFrame());
                // 设置翻转
                FlipUtils.applyMediaToVisual(mediaObject, flip, mediaGroup, mediaResult.getResult(), true);
            } else if (bound != null) {
                mediaResult = ImageObjectHelper.setupImage(mediaObject, bound, mediaObject.getInternalObj().getClipRect(), mediaObject.getInternalObj().getLayoutValue());
                mediaObject.getInternalObj().setHasKeyFrame(mediaResult.hasKeyFrame());
                // 设置翻转
                FlipUtils.applyMediaToVisual(mediaObject, flip, bound, mediaResult.getResult(), true);
            }
        } else if (state == 2) {
            // State 2 uses the precomputed clip result, so it has an effect only when a user image
            // was passed.
            if (btUserImageObject != null) {
                FlipUtils.applyMediaToVisual(mediaObject, flip, btUserImageObject, rectResult, !mediaObject.getInternalObj().isApplyDisabled());
            }
        }

        // The HDR image is handled against the child group, which may be null. Opacity is then
        // chosen from this call's configuration result.
        refreshBindedImage(mediaGroup, mediaObject);
        // 设置透明度
        restoreVolume(mediaResult, mediaObject, mediaGroup, btUserImageObject, arrayList);
        // Only one of the user image or the list is changed: the list is touched only when no user
        // image is passed. In state 2 the user image stays visible only when the media group or
        // the scene group is missing; in every other state it is hidden.
        if (btUserImageObject != null) {
            if (state == 2) {
                // 媒体组或场景组缺失时才显示
                btUserImageObject.setEnabled(mediaGroup == null || sceneGroup == null);
            } else {
                btUserImageObject.setEnabled(false);
            }
        } else if (arrayList != null) {
            for (ImageObject arrayimgObj : arrayList) {
                arrayimgObj.setEnabled(false);
            }
        }

        // Both groups are re-enabled whatever the state, after the images' enabled flags have been
        // set.
        if (mediaGroup != null) {
            mediaGroup.setEnabled(true);
        }

        if (sceneGroup != null) {
            sceneGroup.setEnabled(true);
        }
    }

    /**
     * Keeps the extra HDR image in step with the media. When none is stored, it asks the internal
     * object to create one. On success it copies the bound image's state with the HDR settings,
     * adds the image to the group if there is one, records it, leaves it disabled and signals the
     * HDR change. A null from createHdrImage leaves everything unchanged.
     */
    private static void refreshBindedImage(MGroup mGroup, MediaObject mediaObject) {
        ImageObject object = mediaObject.getInternalObj().getBindedImage();
        if (object == null) {
            ImageObject image = mediaObject.getInternalObj().createHdrImage();
            if (image != null) {
                ImageObjectHelper.copyImageState(mediaObject.getBindedImageObject(), image, mediaObject.getHDR());
                if (mGroup != null) {
                    mGroup.addChild(image);
                }
                mediaObject.getInternalObj().setBindedImage(image);
                // 不立即显示，由setEnable()处理
                image.setEnabled(false);
                mediaObject.getInternalObj().notifyHdrChanged();
            }
        } else {
            // An existing HDR image is refreshed only while the HDR file still exists. Otherwise
            // it is taken out of the group, the stored reference is cleared and the change is
            // signalled, so the next call can create a new one.
            if (FileUtils.isExist(mediaObject.getHDRPath())) {
                ImageObjectHelper.copyImageState(mediaObject.getBindedImageObject(), object, mediaObject.getHDR());
                object.setEnabled(false);
            } else {
                if (mGroup != null) {
                    mGroup.removeChild(object);
                }
                mediaObject.getInternalObj().setBindedImage(null);
                mediaObject.getInternalObj().notifyHdrChanged();
            }
        }
    }

    /**
     * Chooses opacity from the configuration result. With keyframes, the user image (or each
     * listed image when none is given) and the group are set to 1.0. Without keyframes, only the
     * group gets alpha from the media and the images are left as they are. With no result at all,
     * as in state 2 or when no target existed, the media's alpha is blended onto the user image or
     * each listed image and the group is left untouched.
     */
    private static void restoreVolume(MediaResult mediaResult, MediaObject mediaObject, MGroup mGroup, ImageObject btUserImageObject, List<ImageObject> arrayList) {
        // 设置透明度
        if (mediaResult != null) {
            if (mediaResult.hasKeyFrame()) {
                if (btUserImageObject != null) {
                    AlvaZaUtils.applyAlpha(btUserImageObject, 1.0f);
                } else if (arrayList != null) {
                    for (ImageObject arrayimgObj : arrayList) {
                        AlvaZaUtils.applyAlpha(arrayimgObj, 1.0f);
                    }
                }
                if (mGroup != null) {
                    AlvaZaUtils.applyAlpha(mGroup, 1.0f);
                }
            } else {
                if (mGroup != null) {
                    AlvaZaUtils.applyGroupAlpha(mediaObject, mGroup);
                }
            }
        } else {
            if (btUserImageObject != null) {
                AlvaZaUtils.applyAlphaBlend(mediaObject, btUserImageObject);
            } else if (arrayList != null) {
                for (ImageObject arrayimgObj : arrayList) {
                    AlvaZaUtils.applyAlphaBlend(mediaObject, arrayimgObj);
                }
            }
        }
    }

    /**
     * Follows refreshMedia, except that in state 1 the passed user image, not the media's bound
     * image, is configured as the single image or handed to setupGroupImage. In state 0 both the
     * group branch and the bound-image branch pass the isApplyDisabled-based flag.
     */
    public static void refreshMediaBound(MediaObject mediaObject, ImageObject btUserImageObject, List<ImageObject> arrayList) {

        MGroup sceneGroup = mediaObject.getInternalObj().getGroup();
        MGroup emGroup = mediaObject.getInternalObj().getChildGroup();
        ImageObject boundImageObject = btUserImageObject;
        MediaResult mediaResult = null;
        RectResult rectResult = null;
        Rect size = mediaObject.getInternalObj().getClipRect();
        if (btUserImageObject != null) {
            // 计算裁剪结果
            rectResult = ClipRectCalculator.computeClipResult(false, mediaObject, btUserImageObject, mediaObject.getInternalObj().getClipValue(), size,
                mediaObject.getInternalObj().getLayoutValue());

        }
        int flip = mediaObject.getInternalObj().getFlipMode();

        int state = mediaObject.getInternalObj().getRefreshState();
        if (state == 1) {
            if (emGroup != null) {
                // 多个BoundedImageObject
                mediaResult = ImageObjectHelper.setupGroupImage(mediaObject, emGroup, boundImageObject, mediaObject.getInternalObj().getClipRect(),
                    mediaObject.getInternalObj().getLayoutValue());
                mediaObject.getInternalObj().setHasKeyFrame(mediaResult.hasKeyFrame());
                // 设置翻转
                FlipUtils.applyMediaToVisual(mediaObject, flip, emGroup, mediaResult.getResult(), !mediaObject.getInternalObj().isApplyDisabled());
            } else if (boundImageObject != null) {
                mediaResult = ImageObjectHelper.setupImage(mediaObject, boundImageObject, mediaObject.getInternalObj().getClipRect(), mediaObject.getInternalObj().getLayoutValue());
                mediaObject.getInternalObj().setHasKeyFrame(mediaResult.hasKeyFrame());
                // 设置翻转
                FlipUtils.applyMediaToVisual(mediaObject, flip, boundImageObject, mediaResult.getResult(), true);
            }

        } else if (state == 0) {
            if (emGroup != null) {
                // 多个BoundedImageObject
                mediaResult = ImageObjectHelper.setupGroupImage(mediaObject, emGroup, mediaObject.getBindedImageObject(), mediaObject.getInternalObj().getClipRect(),
                    mediaObject.getInternalObj().getLayoutValue());
                mediaObject.getInternalObj().setHasKeyFrame(mediaResult.hasKeyFrame());
                // 设置翻转
                FlipUtils.applyMediaToVisual(mediaObject, flip, emGroup, mediaResult.getResult(), !mediaObject.getInternalObj().isApplyDisabled());
            } else if (mediaObject.getBindedImageObject() != null) {
                mediaResult = ImageObjectHelper.setupImage(mediaObject, mediaObject.getBindedImageObject(), mediaObject.getInternalObj().getClipRect(),
                    mediaObject.getInternalObj().getLayoutValue());
                mediaObject.getInternalObj().setHasKeyFrame(mediaResult.hasKeyFrame());
                // 设置翻转
                FlipUtils.applyMediaToVisual(mediaObject, flip, mediaObject.getBindedImageObject(), mediaResult.getResult(), !mediaObject.getInternalObj().isApplyDisabled());
            }
        } else if (state == 2) {
            if (btUserImageObject != null) {
                FlipUtils.applyMediaToVisual(mediaObject, flip, btUserImageObject, rectResult, !mediaObject.getInternalObj().isApplyDisabled());
            }
        }

        refreshBindedImage(emGroup, mediaObject);
        restoreVolume(mediaResult, mediaObject, emGroup, btUserImageObject, arrayList);
        // 设置Enabled
        if (btUserImageObject != null) {
            if (state == 2) {
                // 媒体组或场景组缺失时才显示
                btUserImageObject.setEnabled(emGroup == null || sceneGroup == null);
            } else {
                btUserImageObject.setEnabled(false);
            }
        } else if (arrayList != null) {
            for (ImageObject arrayimgObj : arrayList) {
                arrayimgObj.setEnabled(false);
            }
        }
        if (emGroup != null) {
            emGroup.setEnabled(true);
        }
        if (sceneGroup != null) {
            sceneGroup.setEnabled(true);
        }
    }

    /**
     * Variant for overlay media: targets are configured with setupAnimatedObject and shown with
     * applyShowAnimation, with no flip mode, HDR image or opacity step. In both states 0 and 1 the
     * same user image is passed to setupAnimatedObject whether the group or the image is the
     * animation target.
     */
    public static void refreshMediaOverlay(MediaObject mediaObject, ImageObject btUserImageObject, List<ImageObject> arrayList) {
        RectResult rectResult = null;
        MGroup sceneGroup = mediaObject.getInternalObj().getGroup();
        MGroup mGroup = mediaObject.getInternalObj().getChildGroup();
        Rect size = mediaObject.getInternalObj().getClipRect();
        if (btUserImageObject != null) {
            // 计算裁剪结果
            rectResult = ClipRectCalculator.computeClipResult(false, mediaObject, btUserImageObject, mediaObject.getInternalObj().getClipValue(), size,
                mediaObject.getInternalObj().getLayoutValue());
        }

        int state = mediaObject.getInternalObj().getRefreshState();
        // States 1 and 0 behave identically here: the group's animation is skipped when apply is
        // disabled, while the single-image animation always runs.
        if (state == 1) {
            if (mGroup != null) {
                // 多个BoundedImageObject
                MediaResult mediaResult = ImageObjectHelper.setupAnimatedObject(false, mediaObject, btUserImageObject, mediaObject.getInternalObj().getClipRect(),
                    mediaObject.getInternalObj().getLayoutValue(), mGroup);
                mediaObject.getInternalObj().setHasKeyFrame(mediaResult.hasKeyFrame());
                if (!mediaObject.getInternalObj().isApplyDisabled()) {
                    FlipUtils.applyShowAnimation(mediaObject, mGroup, mediaResult.getResult());
                }
            } else if (btUserImageObject != null) {
                MediaResult mediaResult = ImageObjectHelper.setupAnimatedObject(false, mediaObject, btUserImageObject, mediaObject.getInternalObj().getClipRect(),
                    mediaObject.getInternalObj().getLayoutValue(), btUserImageObject);
                mediaObject.getInternalObj().setHasKeyFrame(mediaResult.hasKeyFrame());
                FlipUtils.applyShowAnimation(mediaObject, btUserImageObject, mediaResult.getResult());
            }

        } else if (state == 0) {
            if (mGroup != null) {
                MediaResult mediaResult = ImageObjectHelper.setupAnimatedObject(false, mediaObject, btUserImageObject, mediaObject.getInternalObj().getClipRect(),
                    mediaObject.getInternalObj().getLayoutValue(), mGroup);

                mediaObject.getInternalObj().setHasKeyFrame(mediaResult.hasKeyFrame());
                if (!mediaObject.getInternalObj().isApplyDisabled()) {
                    FlipUtils.applyShowAnimation(mediaObject, mGroup, mediaResult.getResult());
                }
            } else if (btUserImageObject != null) {
                MediaResult mediaResult = ImageObjectHelper.setupAnimatedObject(false, mediaObject, btUserImageObject, mediaObject.getInternalObj().getClipRect(),
                    mediaObject.getInternalObj().getLayoutValue(), btUserImageObject);

                mediaObject.getInternalObj().setHasKeyFrame(mediaResult.hasKeyFrame());
                FlipUtils.applyShowAnimation(mediaObject, btUserImageObject, mediaResult.getResult());

            }
        } else if (state == 2) {
            // The user image is required, and the animation targets it.
            if (btUserImageObject != null) {
                if (!mediaObject.getInternalObj().isApplyDisabled()) {
                    FlipUtils.applyShowAnimation(mediaObject, btUserImageObject, rectResult);
                }

            }
        }
        // 设置Enabled
        if (btUserImageObject != null) {
            if (state == 2) {
                // 媒体组或场景组缺失时才显示
                btUserImageObject.setEnabled(mGroup == null || sceneGroup == null);
            } else {
                btUserImageObject.setEnabled(false);
            }
        } else if (arrayList != null) {
            for (ImageObject arrayimgObj : arrayList) {
                arrayimgObj.setEnabled(false);
            }
        }
        if (mGroup != null) {
            mGroup.setEnabled(true);
        }
        if (sceneGroup != null) {
            sceneGroup.setEnabled(true);
        }
    }

    /**
     * 刷新媒体时间
     */
    public static void refreshMediaTimeline(MediaObject mediaObject, ImageObject btUserImageObject, List<ImageObject> arrayList) {
        // Only state 1 does work beyond visibility. The user image is trimmed, and the scene
        // group's timeline is set from the media's timeline bounds only while no range is stored,
        // so later calls skip it. Other states only update enabled flags.
        MGroup sceneGroup = mediaObject.getInternalObj().getGroup();
        MGroup mediaGroup = mediaObject.getInternalObj().getChildGroup();
        int state = mediaObject.getInternalObj().getRefreshState();
        if (state == 1) {
            // timeline
            ImageObjectHelper.applyTrim(mediaObject, btUserImageObject);
            if (sceneGroup != null && mediaObject.getInternalObj().getTimelineRange() == null) {
                // The group receives the bounds converted with s2ms, while the stored range keeps
                // the raw values.
                int start = MiscUtils.s2ms(mediaObject.getTimelineFrom()),
                    end = MiscUtils.s2ms(mediaObject.getTimelineTo());
                mediaObject.getInternalObj().setTimelineRange(mediaObject.getTimelineFrom(), mediaObject.getTimelineTo());
                sceneGroup.setTimeline(start, end);
            }
        }
        // 设置Enabled
        if (btUserImageObject != null) {
            if (state == 2) {
                // 媒体组或场景组缺失时才显示
                btUserImageObject.setEnabled(mediaGroup == null || sceneGroup == null);
            } else {
                btUserImageObject.setEnabled(false);
            }
        } else if (arrayList != null) {
            for (ImageObject arrayimgObj : arrayList) {
                arrayimgObj.setEnabled(false);
            }
        }
        if (mediaGroup != null) {
            mediaGroup.setEnabled(true);
        }
        if (sceneGroup != null) {
            sceneGroup.setEnabled(true);
        }
    }
}
