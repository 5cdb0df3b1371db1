/*
 * Turns loaded animation fragments into playable timelines. loadAEFragment stores the current MV
 * and the scenes. prepareTimeline then flattens the scenes' media, pairs that media with editable
 * layers, and decides whether the timeline must render live. It builds one MGroup for each layer
 * whose media needs rendering, installs a ResourceProvider that resolves image assets to those
 * groups or to decoded bitmaps, and fills the primary and secondary clip lists. The fields
 * mediaObjects and refIds are rebuilt on every prepareTimeline call and shared with
 * findMediaByRefId, so they stay valid only for the timeline most recently prepared.
 */
package com.alvaza.utils.internal;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import com.alvaza.BaseVirtual;
import com.alvaza.CoreHelper;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.graphics.BitmapExFactory;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.internal.editor.modal.M;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.models.AEFragmentInfo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;
import com.alvaza.models.internal.AEFragmentInfoImpl;
import com.alvaza.models.internal.FragmentTimeLine;
import com.alvaza.models.internal.LayerInfoImpl;
import com.alvaza.models.theme.MVData;
import com.alvaza.recorder.modal.CameraMedia;
import com.alvaza.utils.AEFragmentUtils;
import com.alvaza.utils.MiscUtils;

import lottie.render.asset.ImageAsset;
import lottie.render.asset.ResourceProvider;
import lottie.render.asset.resource.AssetResources;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Keeps per-fragment state between calls, so loadAEFragment or a scenes assignment must precede
 * prepareTimeline for scene-based media to exist.
 */
public class AEFragmentTimelineBuilder {
    /**
     * Receives the parsed fragment, or null when the asynchronous load reports failure.
     */
    public interface AEFragmentLoadCallback {
        void onLoaded(AEFragmentInfoImpl info);
    }

    /**
     * Tag passed to LogUtil for every message from this builder.
     */
    private String logTag = "ApplyLottieHandler";
    /**
     * MV fetched by loadAEFragment; may be null, in which case getFrameRate falls back to 30 and
     * findResourceByRefId finds nothing.
     */
    private MVData currentMv;
    /**
     * Scenes given to loadAEFragment; prepareTimeline flattens them in order into mediaObjects.
     */
    private List<Scene> scenes;
    /**
     * Scene media in scene order; index i is paired with refIds index i, or with editable layer i
     * when all scenes are used.
     */
    private List<MediaObject> mediaObjects;
    /**
     * When true, fetchResource returns null for every asset and scene 0's media take their ranges
     * from the editable layers; releaseTimelines resets it to false.
     */
    private boolean singleSceneMode = false;
    /**
     * When true, each group timeline runs from 0 to the media's trim end instead of following the
     * layer's position.
     */
    private boolean trimFromStart = false;
    /**
     * Distinct, non-empty refIds of the editable layers in first-seen order, rebuilt by
     * prepareTimeline.
     */
    private List<String> refIds = new ArrayList<>();
    /**
     * Maximum image size handed to the bitmap decoders; prepareTimelines overwrites it before
     * preparing.
     */
    private int imageSizeLimit = CoreHelper.getAEImageSizeLimit();

    /**
     * Returns a rect whose size MiscUtils.fixClipRect derives for the target aspect ratio, centred
     * on the original clip's centre. For example, with an original clip of (0,0,1000,500), centre
     * (500,250), if fixClipRect yields a 500x500 rect starting at 0,0, the result is
     * (250,0,750,500).
     */
    private Rect applyAspectRatioToClip(int rotation, float aeAspectRatio, Rect originalClip) {
        Rect fixedClip = new Rect();

        // Only exact 90 and 270 use the reciprocal ratio, because the clip is measured in
        // unrotated source pixels; other values such as -90 take this branch.
        if (rotation != 90 && rotation != 270) {
            MiscUtils.fixClipRect(aeAspectRatio, originalClip.width(), originalClip.height(), fixedClip);
        } else {
            MiscUtils.fixClipRect(1f / aeAspectRatio, originalClip.width(), originalClip.height(), fixedClip);
        }

        Rect result = new Rect();
        // Subtracting the fixed rect's half-width and half-height from the original centre places
        // the new rect around the same centre.
        result.left = (int) Math.floor(originalClip.centerX() -
                (fixedClip.centerX() - fixedClip.left));
        result.top = (int) Math.floor(originalClip.centerY() -
                (fixedClip.centerY() - fixedClip.top));
        // Right and bottom come from the fixed size, so the result keeps fixClipRect's exact
        // dimensions wherever centring puts it.
        result.right = result.left + fixedClip.width();
        result.bottom = result.top + fixedClip.height();

        return result;
    }

    /**
     * Returns the first non-empty MV tag containing the name, up to its first dot, of a layer with
     * this refId. For example, a layer named "img_3.png" matches any tag containing "img_3". The
     * layer name must contain a dot, or substring(0, -1) throws. A matching layer without a
     * matching tag does not stop the loop, so later layers with the same refId are still tried.
     * Returns null when there is no MV, there are no tags, or nothing matches.
     */
    private String findResourceByRefId(String refId, List<LayerInfoImpl> layers) {
        for (LayerInfoImpl layer : layers) {
            if (layer.getRefId().equals(refId)) {
                if (currentMv != null && currentMv.getTags() != null) {
                    String name = layer.getName()
                            .substring(0, layer.getName().indexOf("."));

                    for (String tag : currentMv.getTags()) {
                        if (!TextUtils.isEmpty(tag) && tag.contains(name)) {
                            return tag;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * True when the media cannot be served as a plain bitmap. That covers a video, a real filter,
     * single-instance media, a nonzero show angle or angle, or a motion image of image type.
     * Because && binds tighter than ||, the last clause needs both the motion flag and the image
     * type.
     */
    private boolean needsRender(MediaObject media) {
        return media.getMediaType() == MediaType.MEDIA_VIDEO_TYPE ||
                !hasNoFilters(media) ||
                media.getInternalObj().isSingleInstance() ||
                media.getShowAngle() != 0 ||
                media.getAngle() != 0 ||
                media.isMotionImage() && media.getMediaType() == MediaType.MEDIA_IMAGE_TYPE;
    }

    /**
     * A null or empty list counts as no filters, and so does a list whose only entry has id 0. For
     * example, [id 0] gives true, while [id 0, id 5] gives false.
     */
    private boolean hasNoFilters(MediaObject media) {
        return media.getFilterList() == null || media.getFilterList().size() <= 0 ||
                (media.getFilterList().size() == 1 && media.getFilterList().get(0).getId() == 0);
    }

    /**
     * Maps a clip rect from unrotated media coordinates into the rotated frame, where width and
     * height are the media's unrotated size. For example, with a 1920x1080 media, rotation 90 and
     * rect (100,200,500,400), the result is left 200, top 1920-500=1420, right 400, bottom 1820.
     * Any rotation other than 90, 180 or 270 leaves the rect unchanged.
     */
    private void applyRotationToRect(Rect rect, final ImageObject imageObject,
                                     int rotation, int width, int height) {
        Rect result = new Rect(rect);

        if (rotation == 90) {
            // 旋转90度
            result.left = rect.top;
            result.top = width - rect.right;
            result.right = result.left + rect.height();
            result.bottom = result.top + rect.width();
        } else if (rotation == 180) {
            // 旋转180度
            result.left = width - rect.right;
            result.top = height - rect.bottom;
            result.right = result.left + rect.width();
            result.bottom = result.top + rect.height();
        } else if (rotation == 270) {
            // 旋转270度
            result.left = height - rect.bottom;
            result.top = rect.left;
            result.right = result.left + rect.height();
            result.bottom = result.top + rect.width();
        } else {
            result = new Rect(rect);
        }

        // The second member of the pair is a separate copy, so later changes to one rect do not
        // affect the other.
        imageObject.setRectPair(result, new Rect(result));
    }

    /**
     * Keeps the media's clip when its aspect is within 0.01 of the target; otherwise it re-centres
     * the clip to the target aspect, then rotates it by the show angle. For example, a 1600x900
     * clip (about 1.778) is kept for a 16:9 target but recomputed for a 1.0 target.
     * Landscape-rotated media is compared against the reciprocal ratio because its clip is stored
     * unrotated.
     */
    private void applyClipWithAspect(MediaObject media, float aspectRatio, ImageObject imageObject) {
        RectF originalClipRectF = media.getClipRectF();
        float originalAspectRatio = originalClipRectF.width() / originalClipRectF.height();
        float clipAspect = 1.f / aspectRatio;
        Rect clipRect;
        int angle;
        if (media.checkIsLandRotate()) {
            clipRect = Math.abs(originalAspectRatio - clipAspect)
                    < 0.01f ?
                    media.getClipRect() :
                    applyAspectRatioToClip(media.getShowAngle(), aspectRatio,
                            media.getClipRect());
        } else {
            clipRect = Math.abs(originalAspectRatio - aspectRatio)
                    < 0.01f ?
                    media.getClipRect() :
                    applyAspectRatioToClip(media.getShowAngle(), aspectRatio,
                            media.getClipRect());

        }

        // The show angle drives the rotation here, independent of the image object's rotation
        // degrees.
        angle = media.getShowAngle();

        applyRotationToRect(clipRect, imageObject, angle, media.getWidth(), media.getHeight());
    }

    /**
     * Used when the media has no clip. fixClipRect derives a rect of the layer's aspect from the
     * full media size, with width and height swapped when the image object is turned 90 or 270
     * degrees.
     */
    private void fitClipRectToAspect(MediaObject mediaObject, ImageObject imageObject, float aspectRatio) {
        Rect clipRect = new Rect();

        // The modulo folds values such as 450 down to 90, but a negative rotation keeps its sign,
        // so -90 is not treated as a quarter turn.
        int rotation = imageObject.getRotation() % 360;

        if (rotation == 90 || rotation == 270) {
            MiscUtils.fixClipRect(aspectRatio, mediaObject.getHeight(), mediaObject.getWidth(), clipRect);
        } else {
            MiscUtils.fixClipRect(aspectRatio, mediaObject.getWidth(), mediaObject.getHeight(), clipRect);
        }

        // Unlike applyRotationToRect, the same Rect instance fills both members of the pair.
        imageObject.setRectPair(clipRect, clipRect);
    }

    /**
     * CameraMedia delegates to attachLayer. All other media get an MGroup tagged with the layer's
     * refId and one image object per layer time range (or only one for single-instance media).
     * They also get optional source audio when the timeline is not active, and the group is then
     * bound back to the media's internal object.
     */
    private void buildTimelineForMedia(final FragmentTimeLine timeLine, LayerInfoImpl layerInfo, MediaObject mediaObject,
                                       BaseVirtual.Size outputSize) {
        // Drops bindings from any earlier preparation before the media is bound to this timeline's
        // new group.
        mediaObject.cleanBindImageObjectInternal();
        MediaObject newMediaObject = mediaObject;

        if (newMediaObject instanceof CameraMedia) {
            timeLine.info.setRenderType(0);
            CameraMedia cameraMedia = (CameraMedia) newMediaObject;

            cameraMedia.attachLayer(timeLine, layerInfo);
            return;
        } else {
            // A layer that starts after the timeline's end progress adds nothing and leaves the
            // render type untouched.
            if (layerInfo.getStartTime() > timeLine.getEndProgress()) {
                return;
            }

            timeLine.info.setRenderType(0);

            MGroup groupM = new MGroup();
            List<AEFragmentInfo.TimeLine> timeLines = layerInfo.getSortedTimeLines();
            float startTime = layerInfo.getStartTime();
            groupM.setTag((Object) layerInfo.getRefId());
            // A layer with several time ranges gets a muted, dynamic group; a single range gives a
            // static group marked dirty.
            if (timeLines.size() > 1) {
                groupM.setMuted(true);
                groupM.setDynamic(true);
            } else {
                groupM.setDynamic(false);
                groupM.setDirty(true);
            }

            // For example, when not trimming from the start, with timeline start time 10, start
            // progress 2, end progress 8 and a layer from 3 to 9, the offsets are 1 and
            // min(9,8)-2=6. The group then spans s2ms(11) to s2ms(16).
            if (trimFromStart) {
                groupM.setTimeline(MiscUtils.s2ms(0.0f), MiscUtils.s2ms(Math.min(newMediaObject.getTrimEnd(), timeLine.getSourceDuration())));
            } else {
                final float startOffset = layerInfo.getStartTime() - timeLine.getStartProgress();
                final float endOffset = Math.min(layerInfo.getEndTime(), timeLine.getEndProgress()) - timeLine.getStartProgress();

                groupM.setTimeline(MiscUtils.s2ms(timeLine.getStartTime() + startOffset),
                        MiscUtils.s2ms(timeLine.getStartTime() + endOffset));
            }

            // A zero or negative span, such as a layer that ends before the start progress,
            // returns before binding, so the media is left with its bindings cleared.
            final int duration = groupM.getTimelineEnd() - groupM.getTimelineStart();
            if (duration <= 0) {
                return;
            }

            for (AEFragmentInfo.TimeLine timeRange : timeLines) {
                // Every time range gets its own image object from the media's internal object.
                ImageObject imageObject = newMediaObject.getInternalObj().createMediaImage();

                if (imageObject instanceof VideoObject) {
                    VideoObject vo = (VideoObject) imageObject;
                    // Video objects are frozen exactly when CoreHelper forces software decoding.
                    vo.setFrozen(CoreHelper.isForceSWDecoder());
                    imageObject.setReverse(true);
                }

                // With a valid trim window, the clip starts at the trim start and lasts at most
                // the group duration, capped at the trim end. For example, if s2ms gives 2000 and
                // 5000 for the trims, a duration of 10000 yields 2000..5000 and a duration of 1500
                // yields 2000..3500.
                if (newMediaObject.getTrimStart() < newMediaObject.getTrimEnd()) {
                    int tStart = MiscUtils.s2ms(newMediaObject.getTrimStart());
                    int tEnd = Math.min(tStart + duration, MiscUtils.s2ms(newMediaObject.getTrimEnd()));
                    imageObject.setClipTime(tStart, tEnd);
                } else {
                    // With no valid trim window, the clip starts at 0 and lasts the shorter of the
                    // group duration and the intrinsic duration.
                    imageObject.setClipTime(0, Math.min(duration, MiscUtils.s2ms(newMediaObject.getIntrinsicDuration())));
                }

                // The show angle is inverted and the internal angle added. For example, show angle
                // 90 with internal angle 0 gives 270, while 0 and 90 give 450, a value above 360.
                final int angle = 360 - newMediaObject.getShowAngle() + newMediaObject.getAngleInternal();

                imageObject.setRotationDegrees(angle);

                FlipUtils.setFlip(imageObject, newMediaObject);

                imageObject.setLayer2(0);

                Rect clipRect = newMediaObject.getClipRect();

                // A missing or empty clip falls back to fitting the full frame to the layer's
                // aspect.
                if (clipRect == null || clipRect.isEmpty()) {
                    fitClipRectToAspect(newMediaObject, imageObject, layerInfo.getAspectRatio());
                } else {
                    applyClipWithAspect(newMediaObject, layerInfo.getAspectRatio(), imageObject);
                }

                // Range times are made relative to the layer start, and the end is capped at the
                // group duration. For example, a layer starting at 3 with a range from 4 to 6
                // gives s2ms(1)..s2ms(3).
                final int timeStart = MiscUtils.s2ms(timeRange.getStartTime() - startTime);
                final int timeEnd = MiscUtils.s2ms(timeRange.getEndTime() - startTime);

                imageObject.setTimeline(timeStart, Math.min(duration, timeEnd));

                AlvaZaUtils.applyFiltersToImages(newMediaObject,
                        layerInfo.getAspectRatio(), Collections.singletonList(imageObject));

                imageObject.setReverse(true);

                if (imageObject instanceof VideoObject) {
                    VideoObject videoObject = (VideoObject) imageObject;

                    videoObject.setAutoFit(true);

                    // Source audio is added only when the timeline is not active and the media is
                    // not muted; prepareTimeline must therefore set the active flag before
                    // building groups.
                    if (!timeLine.isActive()) {
                        if (!newMediaObject.isAudioMute()) {
                            final M mediaItem = EnhanceVideoEditor.createMediaObject(null,
                                    imageObject.getPath(), true);
                            if (mediaItem instanceof AudioObject) {
                                final AudioObject audioObject = (AudioObject) mediaItem;
                                audioObject.setReversed(true);
                                audioObject.setClipTime(imageObject.getClipStart(), imageObject.getClipEnd());
                                // The audio timeline adds the group start to the image's relative
                                // times. For example, a group start of 11000 with an image range
                                // of 0..3000 yields 11000..14000.
                                audioObject.setTimeline(groupM.getTimelineStart() + imageObject.getTimelineStart(),
                                        groupM.getTimelineStart() + imageObject.getTimelineEnd());
                                audioObject.setInMode(2);
                                audioObject.setScale2(newMediaObject.getMixFactor());
                                audioObject.setWaveformData(MusicFilterFactory.encodeMixFactorPoints(newMediaObject.getMixFactorPoints()));
                                newMediaObject.getInternalObj().addAudioObject(audioObject);
                                timeLine.addAudio(audioObject);
                            }
                        }
                    }
                }

                // Children with an inverted timeline or clip window are left out of the group;
                // equal start and end are still accepted.
                if (imageObject.getTimelineStart() <= imageObject.getTimelineEnd() &&
                        imageObject.getClipStart() <= imageObject.getClipEnd()) {
                    groupM.addChild(imageObject);
                } else {
                    new StringBuilder().append("buildAsMGroup: ").append("imageObject: ").append(imageObject);
                }

                // Single-instance media uses only the first time range.
                if (newMediaObject.getInternalObj().isSingleInstance()) {
                    break;
                }
            }

            // A group joins the timeline only with a positive span and at least one child, yet it
            // is bound to the media in either case.
            if (groupM.getTimelineStart() < groupM.getTimelineEnd() && groupM.getChildCount() > 0) {
                timeLine.addGroup(groupM);
            } else {
                new StringBuilder().append("buildAsMGroup: ").append("groupM: ").append(groupM);
            }

            newMediaObject.getInternalObj().bindGroup(groupM);
            newMediaObject.getInternalObj().finishBind();
        }
    }

    /**
     * Installs the player's asset resolver. For editable assets it tries a group built for the
     * refId, then a bitmap from the matching primary clip's media or path, then the fragment's
     * images folder. Clip lists are read at fetch time, so they may be filled after this call.
     */
    private void setupResourceProvider(final FragmentTimeLine timeLine) {
        timeLine.getPlayer().setResourceProvider(
                new ResourceProvider() {
                    // File names whose bitmap decoded to null; they return null without retrying
                    // until recycle clears the list.
                    private ArrayList<String> skippedRefIds = new ArrayList<>();

                    // Returns the path of the first clip whose key equals the refId, or null.
                    private String findPathByRefId(List<LottieThumbInfo> related, String refId) {
                        for (LottieThumbInfo info : related) {
                            if (info.getLottieKey().equals(refId)) {
                                return info.getMediaPath();
                            }
                        }
                        return null;
                    }

                    private MediaObject findMediaByRefId(List<LottieThumbInfo> related, String refId) {
                        for (LottieThumbInfo info : related) {
                            if (info.getLottieKey().equals(refId)) {
                                return info.getMediaObject();
                            }
                        }
                        return null;
                    }

                    // Looks up the fragment's layer metadata for the asset's refId, which
                    // accompanies every returned resource.
                    private AEFragmentInfo.LayerInfo buildLayerInfo(ImageAsset resourceInfo) {
                        return timeLine.info.findLayerByRefId(resourceInfo.getRefId());
                    }

                    // Fallback loader. The images folder must be an absolute path starting with
                    // "/", and the file is that folder joined with the asset's directory name and
                    // file name concatenated. A missing file, or any exception, which is printed,
                    // yields null.
                    private AssetResources.BitmapResource loadFileResource(ImageAsset resourceInfo) {
                        final String resource = timeLine.getInfo().getImagesFolder();
                        if (TextUtils.isEmpty(resource) || !resource.startsWith("/")) {
                            return null;
                        }

                        try {
                            final File file = new File(resource, resourceInfo.getDirName() +
                                    resourceInfo.getFileName());

                            if (FileUtils.isExist(file.getAbsolutePath())) {
                                return AssetResources.BitmapResource.create(
                                        BitmapDecoder.decodeBitmapFile(file.getAbsolutePath(),
                                                resourceInfo, getImageSizeLimit()),
                                        buildLayerInfo(resourceInfo));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        return null;
                    }

                    @Override
                    public ResourceProvider.Resource<?> fetchResource(ImageAsset resourceInfo) {
                        // Single-scene mode, or a file name that failed earlier, short-circuits to
                        // null before any lookup.
                        if (singleSceneMode || skippedRefIds.contains(resourceInfo.getFileName())) {
                            LogUtil.w(logTag, "fetchResource: " + singleSceneMode + " " + resourceInfo.getFileName());
                            return null;
                        }

                        ResourceProvider.Resource result;

                        MediaObject mp = findMediaByRefId(timeLine.getPrimaryClips(), resourceInfo.getRefId());

                        if (mp != null) {
                            result = null;

                            // The group tag was set to the layer's refId when the group was built,
                            // so a tag match links the asset to that layer's rendered group; the
                            // first match wins here.
                            for (MGroup groupM : timeLine.getGroups()) {
                                Object tagValue = groupM.getTag();

                                if (tagValue != null && tagValue.equals(resourceInfo.getRefId())) {
                                    result = ((AssetResources.GroupResource) null).create(groupM, buildLayerInfo(resourceInfo));
                                    break;
                                }
                            }

                            if (result == null) {
                                result = AssetResources.BitmapResource.create(
                                        BitmapDecoder.loadBitmapEx(mp, resourceInfo, getImageSizeLimit()),
                                        buildLayerInfo(resourceInfo));
                            }
                        } else {
                            final String imagePath = findPathByRefId(timeLine.getPrimaryClips(), resourceInfo.getRefId());

                            if (!TextUtils.isEmpty(imagePath)) {
                                result = null;

                                // This loop does not break, so the last group with a matching tag
                                // wins.
                                for (MGroup groupM : timeLine.getGroups()) {
                                    Object tagValue = groupM.getTag();

                                    if (tagValue != null && tagValue.equals(resourceInfo.getRefId())) {
                                        result = ((AssetResources.GroupResource) null).create(groupM, timeLine.info.findLayerByRefId(resourceInfo.getRefId()));
                                    }
                                }

                                if (result == null) {
                                    result = AssetResources.BitmapResource.create(
                                            BitmapDecoder.decodeBitmapFile(imagePath, resourceInfo,
                                                    getImageSizeLimit()),
                                            buildLayerInfo(resourceInfo));
                                }
                            } else {
                                result = loadFileResource(resourceInfo);
                            }
                        }

                        // Only a bitmap resource with a null value is remembered as skipped; a
                        // null result from loadFileResource is simply returned and will be tried
                        // again.
                        if (result instanceof AssetResources.BitmapResource) {
                            if (result.getValue() == null) {
                                skippedRefIds.add(resourceInfo.getFileName());
                                return null;
                            }
                        }

                        return result;
                    }

                    // Resolves non-editable assets from the secondary clips, decoding through
                    // BitmapExFactory with no size limit and not consulting the skip list, with
                    // the images folder as fallback.
                    @Override
                    public ResourceProvider.Resource<?> fetchNoneEditResource(ImageAsset resourceInfo) {
                        String imagePath = findPathByRefId(timeLine.getSecondaryClips(), resourceInfo.getRefId());

                        if (!TextUtils.isEmpty(imagePath)) {
                            return AssetResources.BitmapResource.create(BitmapExFactory.decodeFile(imagePath),
                                    buildLayerInfo(resourceInfo));
                        } else {
                            return loadFileResource(resourceInfo);
                        }
                    }

                    @Override
                    public void recycle() {
                        // Clearing the skip list lets assets that failed before be decoded again.
                        skippedRefIds.clear();
                    }
                });
    }

    /**
     * Pairs by position: the index of the refId in refIds selects the media at the same index. For
     * example, with refIds [a,b,c] and two media, "b" gives the second media, while "c" gives null
     * because the search stops after two entries.
     */
    private MediaObject findMediaByRefId(String refId, List<LayerInfoImpl> layers) {
        int count = mediaObjects.size();
        int size = Math.min(refIds.size(), count);
        int i = -1;

        for (int j = 0; j < size; ++j) {
            if (refId.equals(refIds.get(j))) {
                i = j;
                break;
            }
        }

        if (i == -1) return null;

        return count > i ? mediaObjects.get(i) : null;
    }

    /**
     * Editable layers become primary clips spanning their own times, taking the source from the
     * layer's media, then its path, then (when isAccordingToMV) the scene media matched by refId,
     * which may be null. Non-editable layers become secondary clips spanning the whole scene.
     * Layers with no resolvable source are left out.
     */
    private void buildTimelineEntries(boolean isAccordingToMV, FragmentTimeLine timeLine,
                                      List<LayerInfoImpl> noneEditableLayerInfos,
                                      List<LayerInfoImpl> editableLayerInfos) {
        float sceneDuration = timeLine.info.getDuration();

        for (int i = 0, size = editableLayerInfos.size(); i < size; i++) {
            LayerInfoImpl layer = editableLayerInfos.get(i);

            float start = layer.getStartTime();
            float end = layer.getEndTime();

            if (layer.getMediaObject() != null) {
                timeLine.getPrimaryClips().add(new LottieThumbInfo(start, end, layer.getRefId(),
                        layer.getMediaObject(), layer));
            } else if (!TextUtils.isEmpty(layer.getPath())) {
                timeLine.getPrimaryClips().add(new LottieThumbInfo(start, end, layer.getRefId(),
                        layer.getPath(), layer));
            } else if (isAccordingToMV) {
                MediaObject mp = findMediaByRefId(layer.getRefId(), editableLayerInfos);
                timeLine.getPrimaryClips().add(new LottieThumbInfo(start, end, layer.getRefId(),
                        mp, layer));
            }
        }

        // Collections.sort is stable, so clips with equal starts keep their layer order.
        Collections.sort(timeLine.getPrimaryClips(), new Comparator<LottieThumbInfo>() {
            @Override
            public int compare(LottieThumbInfo o1, LottieThumbInfo o2) {
                return Float.compare(o1.getStart(), o2.getStart());
            }
        });

        if (noneEditableLayerInfos != null) {
            int size = noneEditableLayerInfos.size();

            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    LayerInfoImpl layer = noneEditableLayerInfos.get(i);

                    if (layer.getMediaObject() != null) {
                        timeLine.getSecondaryClips().add(new LottieThumbInfo(0, sceneDuration, layer.getRefId(),
                                layer.getMediaObject(), layer));
                    } else if (!TextUtils.isEmpty(layer.getPath())) {
                        // Non-editable layers that have only a path are added to the secondary list.
                        timeLine.getSecondaryClips().add(new LottieThumbInfo(0, sceneDuration, layer.getRefId(),
                                layer.getPath(), layer));
                    } else {
                        // Only when the layer has neither media nor path is its source sought
                        // among the MV tags.
                        String path = findResourceByRefId(layer.getRefId(), noneEditableLayerInfos);

                        if (!TextUtils.isEmpty(path)) {
                            timeLine.getSecondaryClips().add(new LottieThumbInfo(0, sceneDuration, layer.getRefId(),
                                    path, layer));
                        }
                    }
                }
            }
        }

        // Runs once both clip lists are complete.
        timeLine.applyLayers();
    }

    /**
     * Read by the resource provider at decode time, so it reflects the value current when an asset
     * is fetched.
     */
    private int getImageSizeLimit() {
        return this.imageSizeLimit;
    }

    public int getFrameRate() {
        // Frame rate comes from the loaded MV, and defaults to 30 when none is loaded.
        return currentMv != null ? currentMv.getFps() : 30;
    }

    /**
     * Prepares one timeline in one of two modes. When the fragment does not use all scenes, each
     * editable layer supplies its own media, either attached or loaded from its path. Otherwise,
     * scene media are paired with editable layers by index and the timeline is trimmed to the
     * layers that have media. Both modes set the active flag before building groups, then install
     * the resource provider and fill the clip lists.
     */
    public void prepareTimeline(final Context context, final FragmentTimeLine timeLine, boolean isAccordingToMV, BaseVirtual.Size outputSize) {
        timeLine.initPlayer(context, isAccordingToMV);
        timeLine.info.classifyLayers();

        List<LayerInfoImpl> editableLayers = timeLine.info.getEditableLayers();
        List<LayerInfoImpl> noneEditableLayers = timeLine.info.getNoneEditLayers();

        // Null scenes and null media lists are skipped, but null entries inside a list are kept
        // and keep their index.
        this.mediaObjects = new ArrayList<>();

        if (this.scenes != null) {
            int size = this.scenes.size();
            Scene scene;
            for (int i = 0; i < size; ++i) {
                scene = this.scenes.get(i);
                if (scene != null) {
                    if (scene.getAllMedia() != null) {
                        int count = scene.getAllMedia().size();
                        for (int j = 0; j < count; ++j) {
                            this.mediaObjects.add(scene.getAllMedia().get(j));
                        }
                    }
                }
            }
        }

        // Duplicate and empty refIds are dropped, so refIds indexes can drift from editableLayers
        // indexes when duplicates exist.
        this.refIds.clear();

        for (int i = 0; i < editableLayers.size(); i++) {
            LayerInfoImpl editableLayerInfo = editableLayers.get(i);
            if (editableLayerInfo != null) {
                String refId = editableLayerInfo.getRefId();
                if (!TextUtils.isEmpty(refId) && !this.refIds.contains(refId)) {
                    this.refIds.add(refId);
                }
            }
        }
        // Existing tracks are cleared before new groups and audio are added.
        timeLine.clearTracks();
        boolean useAllScene = timeLine.info.isUseAllScene();

        LogUtil.i(logTag, "prepareAEFragTimeLineInfo: " + useAllScene + " " +
                "editableLayerInfos:" + editableLayers.size()
                + " noneEditLayerInfos:" + noneEditableLayers.size() + " " +
                "mMediaObjects:" + this.mediaObjects.size());

        if (!useAllScene) {
            for (LayerInfoImpl layer : editableLayers) {
                boolean contains = false;
                MediaObject media = layer.getMediaObject();

                LogUtil.i(logTag, "prepareAEFragTimeLineInfo: " + "item: " + layer.getName() + " " +
                        ">" + layer.getRefId() + " " + media + " " + layer.getPath());

                // A layer whose media is absent or static is checked again using a media object
                // created from its path, when that file exists.
                if (media == null || !needsRender(media)) {
                    if (FileUtils.isExist(layer.getPath())) {
                        try {
                            media = new MediaObject(layer.getPath());
                            contains = needsRender(media);
                        } catch (InvalidArgumentException e) {
                            new StringBuilder().append("prepareAEFragTimeLineInfo: a: ").append(layer.getPath());
                        }
                    }
                } else {
                    contains = true;
                }

                // One overlapping layer with renderable media makes the whole timeline active,
                // which suppresses source audio in buildTimelineForMedia.
                if (contains && layer.hasOverlap()) {
                    timeLine.setActive(true);
                    break;
                }
            }

            for (LayerInfoImpl layer : editableLayers) {
                if (layer != null) {
                    MediaObject media = layer.getMediaObject();

                    // Fetch media object
                    if (media == null && !TextUtils.isEmpty(layer.getPath())) {
                        try {
                            media = new MediaObject(layer.getPath());
                        } catch (InvalidArgumentException e) {
                            LogUtil.w(logTag, "prepareAEFragTimeLineInfo: b: " + layer.getPath());
                        }
                    }

                    if (media != null && needsRender(media)) {
                        buildTimelineForMedia(timeLine, layer, media, outputSize);
                    }
                }
            }
        } else {
            // Number of scene media; layers at or past this index have no media in this mode.
            int diff = this.mediaObjects.size();

            // Copies each editable layer's time range onto scene 0's media; there must be at least
            // as many editable layers as scene 0 has media, or the index throws.
            if (singleSceneMode) {
                for (int i = 0; i < scenes.get(0).getAllMedia().size(); i++) {
                    LayerInfoImpl layerInfo = editableLayers.get(i);
                    scenes.get(0).getAllMedia().get(i).setTimelineRange(layerInfo.getStartTime(),
                            layerInfo.getEndTime());
                }
            }

            // When layers outnumber media, playback is trimmed at the normalized start of the
            // first layer without media. For example, with 3 media and 5 layers, where layer 3
            // starts at 0.6, the trim range is 0 to 0.6.
            float trimEnd = 1.f;
            if (diff < editableLayers.size()) {
                LayerInfoImpl lastEditableLayerInfo = editableLayers.get(diff);
                trimEnd = lastEditableLayerInfo.getNormalizedStartTime();
            }

            // Values outside (0,1), single-scene mode, or a timeline that does not stretch to fit
            // all keep the full range.
            if (trimEnd <= 0 || trimEnd >= 1 || this.singleSceneMode || !timeLine.stretchToFit) {
                trimEnd = 1.f;
            }

            // Media beyond the layer count, or layers beyond the media count, are ignored.
            int size = Math.min(mediaObjects.size(), editableLayers.size());

            for (int i = 0; i < size; i++) {
                MediaObject media = this.mediaObjects.get(i);
                LayerInfoImpl layer = editableLayers.get(i);
                if (needsRender(media) && layer.hasOverlap()) {
                    timeLine.setActive(true);
                    break;
                }
            }

            for (int i = 0; i < size; i++) {
                MediaObject media = this.mediaObjects.get(i);
                if (needsRender(media)) {
                    buildTimelineForMedia(timeLine, editableLayers.get(i), media, outputSize);
                }
            }

            // The trim range is set only in the all-scenes mode.
            timeLine.setTrimRange(0.f, trimEnd);
        }

        // The provider is installed before the clip lists are filled; it reads them only when
        // assets are fetched.
        setupResourceProvider(timeLine);
        buildTimelineEntries(useAllScene, timeLine, noneEditableLayers, editableLayers);
    }

    /**
     * Chooses the image size limit once for the whole batch. The same useSizeLimit flag is passed
     * as isAccordingToMV, and sizeLimit is stored in each fragment's extra field even when it is
     * not applied.
     */
    public void prepareTimelines(Context context, List<FragmentTimeLine> fragmentTimeLines,
                                 int sizeLimit, boolean useSizeLimit, BaseVirtual.Size outputSize) {
        imageSizeLimit = useSizeLimit ? sizeLimit : CoreHelper.getAEImageSizeLimit();

        for (FragmentTimeLine timeLine : fragmentTimeLines) {
            prepareTimeline(context, timeLine, useSizeLimit, outputSize);
            timeLine.info.extra = sizeLimit;
        }
    }

    /**
     * Mutes every timeline whose start time is exactly 0 and unmutes all others.
     */
    public void updateStartFlags(List<FragmentTimeLine> fragmentTimeLines) {
        for (FragmentTimeLine timeLine : fragmentTimeLines) {
            if (timeLine != null) {
                timeLine.setMute(timeLine.getStartTime() == 0);
            }
        }
    }

    /**
     * Takes effect on the group timelines of the next prepareTimeline call.
     */
    public void setTrimFromStart(boolean enabled) {
        this.trimFromStart = enabled;
    }

    public boolean isTrimFromStart() {
        return trimFromStart;
    }

    /**
     * Stores the MV and scenes, then starts an asynchronous fragment load from the MV's audio
     * path. It returns true when no load starts: there is no MV, the path is empty, the callback
     * is null, the file is missing, or load throws. In that case the callback is never called. It
     * returns false once the load has started.
     */
    public boolean loadAEFragment(final Context context, int mvId, List<Scene> scenes, final AEFragmentLoadCallback callback) {
        this.currentMv = CoreHelper.getCurrentMV(mvId);
        this.scenes = scenes;

        String path = this.currentMv != null ? this.currentMv.getAudioPath() : null;

        if (TextUtils.isEmpty(path) || callback == null || !FileUtils.isExist(path)) {
            return true;
        }

        try {
            AEFragmentUtils.load(path, new AEFragmentUtils.AEFragmentListener() {
                @Override
                public void onLoadFailed(int result, String msg) {
                    callback.onLoaded(null);
                }

                @Override
                public void onLoadComplete(AEFragmentInfo aeFragmentInfo) {
                    // The listener's info is cast to AEFragmentInfoImpl, so any other
                    // implementation would throw ClassCastException.
                    callback.onLoaded(((AEFragmentInfoImpl) aeFragmentInfo));
                }
            });
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
            return true;
        }

        return false;
    }

    /**
     * Releases each non-null timeline and switches single-scene mode back off for the next
     * preparation.
     */
    public void releaseTimelines(List<FragmentTimeLine> fragmentTimelines) {
        for (FragmentTimeLine timeLine : fragmentTimelines) {
            if (timeLine != null) {
                timeLine.release();
            }
        }
        singleSceneMode = false;
    }

    /**
     * Only pauses the players; the timelines keep their groups and resources.
     */
    public void clearTimelines(List<FragmentTimeLine> fragmentTimelines) {
        for (FragmentTimeLine timeLine : fragmentTimelines) {
            if (timeLine != null) {
                timeLine.pausePlayer();
            }
        }
    }
}
