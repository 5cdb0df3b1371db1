/*
 * Parses an AE animation stream into a Composition and returns a fragment info holding its image
 * layers and their normalized time ranges. When custom text entries are given, it first retimes
 * the composition: buildTimeLines finds the replaceable text segments, then for each entry
 * shiftFragmentTimes pushes every keyframe after that segment's start later, so the segment ends
 * at the entry's end time. collectImageLayers then walks the layer tree and records each image
 * layer's start and end. The load methods parse on a worker thread and report through
 * AEFragmentListener; the loadSync methods return or throw directly.
 */
package com.alvaza.utils;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;

import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.AECustomTextInfo;
import com.alvaza.models.AEFragmentInfo;
import com.alvaza.models.AETextFocusTimeLine;
import com.alvaza.models.internal.AEFragmentInfoImpl;
import com.alvaza.models.internal.LayerInfoImpl;

import ae.anim.sizing.AEParser;
import ae.anim.sizing.Composition;
import lottie.render.asset.ImageAsset;
import ae.anim.sizing.keyframe.Keyframe;
import ae.anim.sizing.keyframe.ScaleValue;
import ae.anim.sizing.model.animatable.AnimatableShape;
import ae.anim.sizing.model.animatable.AnimatableShapeData;
import ae.anim.sizing.model.layer.Layer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class AEFragmentUtils {
    /**
     * Layers already shifted in the current pass, matched by name. It is created lazily and
     * cleared before each text entry in buildFragmentInfo, so shiftFragmentTimes must run only
     * after that reset.
     */
    private static List<Layer> processedFragments;

    //返回晚于该Layer显示起始帧的所有变换关键帧中最小的结束帧
    private static float findNextKeyframeTime(Layer layer) {
        // Gathers the out times of all position, opacity, scale, rotation and anchor keyframes
        // that end after the layer appears, and returns the smallest. If none ends after that
        // frame, Collections.min throws NoSuchElementException on the empty list.
        List<Float> list_ = new ArrayList<>();
        float all = 0;
        for (Keyframe keyframe : layer.getTimeRemap()) {
            // The time remap keyframe whose value is 1 marks the frame where the layer is shown.
            // If several have value 1, the last one wins; with none, the threshold stays 0.
            if ((float) keyframe.value == 1f) {
                all = ((Keyframe<Float>) keyframe).inTime;
            }
        }
        List<Keyframe<PointF>> positions = layer.getTransform().getPosition().getKeyframes();
        if (positions != null && positions.size() > 0){
            for (Keyframe keyframe: positions){
                // Example: the layer appears at 30, position out times are 20 and 45, and an
                // opacity out time is 60. The list becomes [45, 60], so the method returns 45.
                if (keyframe.outTime > all){
                    list_.add(((Keyframe<Float>) keyframe).outTime);
                }
            }
        }
        List<Keyframe<Integer>> opacities = layer.getTransform().getOpacity().getKeyframes();
        if (opacities != null && opacities.size() > 0){
            for (Keyframe keyframe: opacities){
                if (keyframe.outTime > all){
                    list_.add(((Keyframe<Float>) keyframe).outTime);
                }
            }
        }
        List<Keyframe<ScaleValue>> scales = layer.getTransform().getScale().getKeyframes();
        if (scales != null && scales.size() > 0){
            for (Keyframe keyframe: scales){
                if (keyframe.outTime > all){
                    list_.add(((Keyframe<Float>) keyframe).outTime);
                }
            }
        }
        // Rotation is null-checked here, but position, opacity and scale are read without a check.
        if (layer.getTransform() != null && layer.getTransform().getRotation() != null) {
            List<Keyframe<Float>> rotations = layer.getTransform().getRotation().getKeyframes();
            if (rotations != null && rotations.size() > 0) {
                for (Keyframe keyframe : rotations) {
                    if (keyframe.outTime > all) {
                        list_.add(((Keyframe<Float>) keyframe).outTime);
                    }
                }
            }
        }
        AnimatableShape<PointF, PointF> point = layer.getTransform().getAnchor();
        // Anchor keyframes count only when the anchor is an AnimatableShapeData; other anchor
        // types add nothing.
        if (point instanceof AnimatableShapeData){
            for (Keyframe keyframe : ((AnimatableShapeData) point).getKeyframes()){
                if (keyframe.outTime > all){
                    list_.add(((Keyframe<Float>) keyframe).outTime);
                }
            }
        }
        return Collections.min(list_);
    }

    public static AEFragmentInfo parseStream(InputStream in, List infos, float simpleDuration){
        return buildFragmentInfo(in, infos, simpleDuration);
    }

    //构造文本Layer的TimeLine集合：按名称去重，按起始帧排序
    private static List<AETextFocusTimeLine> buildTimeLines(Composition composition){
        List<AETextFocusTimeLine> pOutFocus = new ArrayList<>();

        // Text layers are collected recursively from every top-level layer, including layers
        // nested inside precomps.
        List<Layer> textLayers = new ArrayList<>();
        for(Layer layer : composition.getLayers()) {
            textLayers.addAll(findTextLayers(layer));
        }
        // Keeps the first layer of each name and removes later duplicates. The inner loop runs
        // downward from the end, so removing index j does not shift the indices still to be
        // visited. Example: names A, B, A, C, A become A, B, C.
        for (int i = 0; i < textLayers.size() -1; i++){
            for (int j = textLayers.size() -1; j > i; j--){
                if (textLayers.get(j).getName().equals(textLayers.get(i).getName())){
                    textLayers.remove(j);
                }
            }
        }
        // Sorts layers by the frame at which they appear. The difference is cast to int, so layers
        // less than one frame apart compare equal; for example 10.4 and 10.9 give 0 and keep their
        // order, because the sort is stable.
        Collections.sort(textLayers, new Comparator<Layer>() {
            @Override
            public int compare(Layer o1, Layer o2) {
                float inTime1 = 0f;
                float inTime2 = 0f;
                for (Keyframe keyframe : o1.getTimeRemap()){
                    if ((float) keyframe.value == 1f){
                        inTime1 = ((Keyframe<Float>)keyframe).inTime;
                    }
                }
                for (Keyframe keyframe : o2.getTimeRemap()){
                    if ((float) keyframe.value == 1f){
                        inTime2 = ((Keyframe<Float>)keyframe).inTime;
                    }
                }
                return (int) (inTime1 - inTime2);
            }
        });
        // Start is the first keyframe end after the layer appears, and end is the next layer's
        // appearance frame; the last layer ends at its own value-1 out time. Example: layers
        // appear at 0, 50 and 90. Layer 1 gets start 62 (its nearest keyframe end) and end 90.
        for (int i = 0; i < textLayers.size(); i++){
            float startFrame;
            float endFrame = 0f;
            startFrame = findNextKeyframeTime(textLayers.get(i));
            if (i == textLayers.size() -1){
                for (Keyframe keyframe : textLayers.get(i).getTimeRemap()) {
                    if ((float) keyframe.value == 1f) {
                        endFrame = ((Keyframe<Float>)keyframe).outTime;
                    }
                }
            }else {
                for (Keyframe keyframe : textLayers.get(i+1).getTimeRemap()) {
                    if ((float) keyframe.value == 1f) {
                        endFrame = ((Keyframe<Float>)keyframe).inTime;
                    }
                }
            }
            // The first segment starts where its layer appears rather than at a keyframe end.
            // findNextKeyframeTime is still called for it first, so it needs at least one
            // qualifying keyframe.
            if (i == 0){
                for (Keyframe keyframe : textLayers.get(i).getTimeRemap()) {
                    if ((float) keyframe.value == 1f) {
                        startFrame = ((Keyframe<Float>)keyframe).inTime;
                    }
                }
            }
            pOutFocus.add(new AETextFocusTimeLine(startFrame, endFrame));
        }
        return pOutFocus;
    }

    //将晚于 pScaleTime 的关键帧后移 ofTime；同名Layer只移动一次，之后的同名Layer复制其关键帧时间
    private static void shiftFragmentTimes(final Layer fragment, final float pScaleTime, final float ofTime){
        // When a layer of the same name was already shifted in this pass, its times are copied in
        // rather than shifted a second time. copyKeyframes writes the second argument's times into
        // the first.
        for (Layer processFragment : processedFragments){
            if (processFragment.getName().equals(fragment.getName())){
                copyKeyframes(fragment, processFragment);
                return;
            }
        }
        processedFragments.add(fragment);

        // Only times strictly greater than pScaleTime move; a time equal to it stays put. Example
        // with pScaleTime 40 and ofTime 25: a keyframe 30→50 becomes 30→75, and one at 60→80
        // becomes 85→105.
        for (Keyframe<Float> keyframe : fragment.getTimeRemap()){
            float inTime = keyframe.inTime;
            if (inTime > pScaleTime) {
                keyframe.inTime = inTime + ofTime;
            }
            float outTime = keyframe.outTime;
            if (outTime > pScaleTime) {
                keyframe.outTime = outTime + ofTime;
            }
        }
        for (Keyframe keyframe : fragment.getTransform().getPosition().getKeyframes()){
            float inTime = keyframe.inTime;
            if (inTime > pScaleTime) {
                keyframe.inTime = inTime + ofTime;
            }
            float outTime = keyframe.outTime;
            if (outTime > pScaleTime) {
                keyframe.outTime = outTime + ofTime;
            }
        }
        for (Keyframe keyframe : fragment.getTransform().getOpacity().getKeyframes()){
            float inTime = keyframe.inTime;
            if (inTime > pScaleTime) {
                keyframe.inTime = inTime + ofTime;
            }
            float outTime = keyframe.outTime;
            if (outTime > pScaleTime) {
                keyframe.outTime = outTime + ofTime;
            }
        }
        // Scale and rotation may be null or have no keyframe list and are then skipped. Position
        // and opacity are read without a check.
        if(fragment.getTransform().getScale() != null && fragment.getTransform().getScale().getKeyframes() != null){
            for (Keyframe keyframe : fragment.getTransform().getScale().getKeyframes()){
                float inTime = keyframe.inTime;
                if (inTime > pScaleTime) {
                    keyframe.inTime = inTime + ofTime;
                }
                float outTime = keyframe.outTime;
                if (outTime > pScaleTime) {
                    keyframe.outTime = outTime + ofTime;
                }
            }
        }
        if (fragment.getTransform().getRotation() != null && fragment.getTransform().getRotation().getKeyframes() != null) {
            for (Keyframe keyframe : fragment.getTransform().getRotation().getKeyframes()){
                float inTime = keyframe.inTime;
                if (inTime > pScaleTime) {
                    keyframe.inTime = inTime + ofTime;
                }
                float outTime = keyframe.outTime;
                if (outTime > pScaleTime) {
                    keyframe.outTime = outTime + ofTime;
                }
            }
        }
        AnimatableShape<PointF, PointF> point = fragment.getTransform().getAnchor();
        if (point instanceof AnimatableShapeData){
            for (Keyframe keyframe : ((AnimatableShapeData) point).getKeyframes()){
                float inTime = keyframe.inTime;
                if (inTime > pScaleTime) {
                    keyframe.inTime = inTime + ofTime;
                }
                float outTime = keyframe.outTime;
                if (outTime > pScaleTime) {
                    keyframe.outTime = outTime + ofTime;
                }
            }
        }
        // For a precomp, the layers under its refId are shifted recursively. Each child goes
        // through the same by-name check, so a name seen anywhere earlier in the pass gets copied
        // times.
        if (fragment.getLayerType() == Layer.LayerType.PRE_COMP){
            List<Layer> layers = fragment.getComposition().findLayersByRefId(fragment.getRefId());
            if (layers == null){
                return;
            }
            for (Layer layer : layers){
                shiftFragmentTimes(layer, pScaleTime, ofTime);
            }
        }
    }

    //收集图片Layer及其时间区间，起始值限制在[0,1]，结束值不超过1
    private static void collectImageLayers(final Layer fragment, final float ofTime, float limitOutTime, final Map<String, ImageAsset> imageAssets, final List<LayerInfoImpl> pContainers) {
        // frames holds the composition's time scale in seconds and is stored with each timeline.
        // Start is the trim start plus the offset, clamped to [0, 1]; end is the end time plus the
        // offset, capped at 1 only. Example: trim start 0.2, end 0.9 and offset -0.1 give 0.1 and
        // 0.8. An offset of 0.3 gives 0.5 and 1.
        if (fragment.getLayerType() == Layer.LayerType.IMAGE) {
            float frames = fragment.getComposition().getTimeScaleMs() / 1000f;
            float inFrames = fragment.getTrimStart();
            float outFrames = fragment.getEndTime();
            if (limitOutTime > 0) {
                outFrames = Math.min(limitOutTime, outFrames);
            }
            float startScale = Math.max(0f, Math.min(1f, inFrames + ofTime));
            float endScale = Math.min(1f, outFrames + ofTime);
            // An entry with the same refId gains the new range unless an exactly equal start/end
            // pair already exists, compared as floats. Only the first entry with that refId is
            // considered.
            for (LayerInfoImpl info : pContainers){
                if (info.getRefId().equals(fragment.getRefId())){
                    List<AEFragmentInfo.TimeLine> timeLines = info.getTimeLine();
                    for (AEFragmentInfo.TimeLine timeLine : timeLines){
                        if ((((LayerInfoImpl.TimelineImpl) timeLine).getNormalizedStart() == startScale) && (((LayerInfoImpl.TimelineImpl) timeLine).getNormalizedEnd() == endScale)){
                            return;
                        }
                    }
                    info.addTimeLine(new LayerInfoImpl.TimelineImpl(startScale, endScale, frames));
                    return;
                }
            }
            // A new entry is created per refId. Its aspect rectangle uses the image asset's width
            // and height when the composition has an asset under that refId.
            LayerInfoImpl info = new LayerInfoImpl(fragment.getName(), fragment.getRefId(), frames);
            info.addTimeLine(new LayerInfoImpl.TimelineImpl(startScale, endScale, frames));
            ImageAsset asset = imageAssets.get(fragment.getRefId());
            if (asset != null) {
                info.setAspectRatio(new RectF(0, 0, asset.getWidth(), asset.getHeight()));
            }
            pContainers.add(info);
        } else if (fragment.getLayerType() == Layer.LayerType.PRE_COMP) {
            // Child offsets add up the start times of every enclosing precomp. A limit of 0 or
            // less means no limit and passes down unchanged; a positive limit is narrowed to this
            // precomp's end time.
            float nextOffTime = ofTime + fragment.getStartTime();
            if (limitOutTime > 0){
                limitOutTime = Math.min(fragment.getEndTime(), limitOutTime);
            }
            List<Layer> layers = fragment.getComposition().findLayersByRefId(fragment.getRefId());
            if (layers == null){
                return;
            }
            for (Layer layer : layers) {
                collectImageLayers(layer, nextOffTime, limitOutTime, imageAssets, pContainers);
            }
        }
    }

    private static void copyKeyframes(Layer src, Layer dst){
        // Times are paired by index up to the shorter list. For time remap only inTime is copied;
        // for the transform properties both inTime and outTime are copied.
        int count = Math.min(src.getTimeRemap().size(), dst.getTimeRemap().size());
        for (int i = 0; i < count; i ++){
            src.getTimeRemap().get(i).inTime = dst.getTimeRemap().get(i).inTime;
        }
        List<Keyframe<PointF>> positionKeySrc = src.getTransform().getPosition().getKeyframes();
        List<Keyframe<PointF>> positionKeyDst = dst.getTransform().getPosition().getKeyframes();
        count = Math.min(positionKeySrc.size(), positionKeyDst.size());
        for (int i = 0; i < count; i++){
            positionKeySrc.get(i).inTime = positionKeyDst.get(i).inTime;
            positionKeySrc.get(i).outTime = positionKeyDst.get(i).outTime;
        }
        List<Keyframe<Integer>> opacityKeySrc = src.getTransform().getOpacity().getKeyframes();
        List<Keyframe<Integer>> opacityKeyDst = dst.getTransform().getOpacity().getKeyframes();
        count = Math.min(opacityKeySrc.size(), opacityKeyDst.size());
        for (int i = 0; i < count; i++){
            opacityKeySrc.get(i).inTime = opacityKeyDst.get(i).inTime;
            opacityKeySrc.get(i).outTime = opacityKeyDst.get(i).outTime;
        }
        // Scale and rotation are copied only when both layers have a keyframe list. Anchors are
        // copied only when both are AnimatableShapeData.
        if (src.getTransform().getScale() != null && src.getTransform().getScale().getKeyframes() != null
                && dst.getTransform().getScale() != null && dst.getTransform().getScale().getKeyframes() != null) {
            List<Keyframe<ScaleValue>> scaleKeySrc = src.getTransform().getScale().getKeyframes();
            List<Keyframe<ScaleValue>> scaleKeyDst = dst.getTransform().getScale().getKeyframes();
            count = Math.min(scaleKeySrc.size(), scaleKeyDst.size());
            for (int i = 0; i < count; i++){
                scaleKeySrc.get(i).inTime = scaleKeyDst.get(i).inTime;
                scaleKeySrc.get(i).outTime = scaleKeyDst.get(i).outTime;
            }
        }
        if (src.getTransform().getRotation() != null && src.getTransform().getRotation().getKeyframes() != null
                && dst.getTransform().getRotation() != null && dst.getTransform().getRotation().getKeyframes() != null) {
            List<Keyframe<Float>> rotationKeySrc = src.getTransform().getRotation().getKeyframes();
            List<Keyframe<Float>> rotationKeyDst = dst.getTransform().getRotation().getKeyframes();
            count = Math.min(rotationKeySrc.size(), rotationKeyDst.size());
            for (int i = 0; i < count; i++){
                rotationKeySrc.get(i).inTime = rotationKeyDst.get(i).inTime;
                rotationKeySrc.get(i).outTime = rotationKeyDst.get(i).outTime;
            }
        }
        AnimatableShape<PointF, PointF> pointSrc = src.getTransform().getAnchor();
        AnimatableShape<PointF, PointF> pointDst = dst.getTransform().getAnchor();
        if (pointSrc instanceof AnimatableShapeData && pointDst instanceof AnimatableShapeData){
            count = Math.min(((AnimatableShapeData)pointSrc).getKeyframes().size(), ((AnimatableShapeData)pointDst).getKeyframes().size());
            for (int i = 0; i < count; i++){
                ((AnimatableShapeData)pointSrc).getKeyframes().get(i).inTime = ((AnimatableShapeData)pointDst).getKeyframes().get(i).inTime;
                ((AnimatableShapeData)pointSrc).getKeyframes().get(i).outTime = ((AnimatableShapeData)pointDst).getKeyframes().get(i).outTime;
            }
        }
        // Precomp children of both layers are paired by index and copied recursively. If either
        // side has no layer list, nothing below it is copied.
        if (src.getLayerType() == Layer.LayerType.PRE_COMP){
            List<Layer> layersSrc = src.getComposition().findLayersByRefId(src.getRefId());
            List<Layer> layersDst = dst.getComposition().findLayersByRefId(dst.getRefId());
            if (layersSrc == null || layersDst == null){
                return;
            }
            count = Math.min(layersSrc.size(), layersDst.size());
            for (int i = 0; i < count; i++){
                copyKeyframes(layersSrc.get(i), layersDst.get(i));
            }
        }
    }

    private static AEFragmentInfo buildFragmentInfo(InputStream in, List<AECustomTextInfo> textInfos, float simpleDuration) {
        Composition composition;
        AEFragmentInfoImpl aeFragmentInfo = null;
        // When parsing yields no composition, the method returns null; loadSync turns that into an
        // exception, and the worker in load reports code -9.
        composition = AEParser.parse(in, null).getResult();
        if (composition != null) {
        	aeFragmentInfo = new AEFragmentInfoImpl(composition);
            final List<LayerInfoImpl> imageLayers = new ArrayList<>();
            float maxLen = 0;
            // Timelines are built once. Entries are paired with segments in order, up to the
            // shorter of the two lists, and any extra entries are ignored.
            if (textInfos != null && textInfos.size() > 0){
                List<AETextFocusTimeLine> timeLines = buildTimeLines(composition);
                int textCount = textInfos.size() < timeLines.size() ? textInfos.size() : timeLines.size();
                for (int i = 0; i < textCount; i ++){
                    if (processedFragments == null){
                        processedFragments = new ArrayList<>();
                    }
                    processedFragments.clear();
                    AECustomTextInfo textInfo = textInfos.get(i);
                    AETextFocusTimeLine timeLine = timeLines.get(i);
                    // Example: frame rate 30 and entry end time 3 give 90. If the segment ends at
                    // frame 60, ofTime is 31, and the segment end moves to 91.
                    float ofTime = composition.getFrameRate() * textInfo.getEndTime() - timeLine.getEndFrame() + 1;
                    float ofScaleTime = timeLine.getStartFrame();
                    for (Layer fragment : composition.getLayers()) {
                        shiftFragmentTimes(fragment, ofScaleTime, ofTime);
                    }

                    // The remaining timelines are shifted too, so later entries compute their
                    // offset from frames that earlier entries have already moved. This makes the
                    // order of entries matter.
                    for(AETextFocusTimeLine timeLine_ : timeLines){
                        if (timeLine_.getStartFrame() > ofScaleTime){
                            timeLine_.setStartFrame(timeLine_.getStartFrame() + ofTime);
                        }
                        if (timeLine_.getEndFrame() > ofScaleTime){
                            timeLine_.setEndFrame(timeLine_.getEndFrame() + ofTime);
                        }
                    }
                    // maxLen tracks the largest entry end time. It is multiplied by the frame rate
                    // below, the same way as in the ofTime formula.
                    maxLen = Math.max(maxLen, textInfo.getEndTime());
                }
            }
            // Read before setDuration, so it reflects the parsed duration divided by the time
            // scale; both values are left at 0 when the duration is 0 or less.
            float previousOutPoint = 0f;
            if (composition.getDuration() > 0) {
                previousOutPoint = composition.getDuration() / composition.getTimeScale();
            }

            // Example: frame rate 25, largest end time 4 and simpleDuration 6 give a duration of
            // 150. A result of 0 keeps the parsed duration.
            float newDuration = composition.getFrameRate() * (Math.max(maxLen, simpleDuration));
            if (newDuration > 0) {
                composition.setDuration(newDuration);
            }
            for (Layer l : composition.getLayers()) {
                // Top-level layers start at offset -previousOutPoint with no end limit, and the
                // gathered entries are stored on the fragment info together with the composition's
                // render flags.
                collectImageLayers(l, -previousOutPoint, 0, composition.getImageAssets(), imageLayers);
            }
            aeFragmentInfo.setLayers(imageLayers, composition.getRenderFlags());
        }

        return aeFragmentInfo;
    }

    private static List<Layer> findTextLayers(Layer layer){
        List<Layer> layersResult = new ArrayList<>();
        // An image layer whose name contains "ReplaceableText", in any letter case, counts as a
        // text layer, and the search stops at that layer.
        if (layer.getLayerType() == Layer.LayerType.IMAGE){
            if (layer.getName().toLowerCase().contains("ReplaceableText".toLowerCase())){
                layersResult.add(layer);
                return layersResult;
            }
        }
        // Precomps are searched through the layers under their refId. Layers of any other type,
        // and precomps with no layer list, yield an empty list.
        if (layer.getLayerType() == Layer.LayerType.PRE_COMP){
            List<Layer> layers  = layer.getComposition().findLayersByRefId(layer.getRefId());
            if (layers == null){
                return layersResult;
            }
            for (Layer l : layers){
                layersResult.addAll(findTextLayers(l));
            }
        }
        return layersResult;
    }

    /**
     * Receives the result of the asynchronous load: either the parsed fragment or an error code
     * with a message.
     */
    public interface AEFragmentListener {

        void onLoadComplete(AEFragmentInfo fragmentInfo);

        void onLoadFailed(int errCode, String msg);

    }

    public static void load(Context context, String assetPath, AEFragmentListener listener) throws InvalidArgumentException {
        if (assetPath.startsWith("asset")) {
            if (context == null)
                throw new IllegalArgumentException("Asset resource need context.");
            String path = assetPath.replaceFirst("asset:///", "").replaceFirst("asset://", "");
            try {
                load(context.getAssets().open(path), listener);
            } catch (IOException e) {
                throw new InvalidArgumentException("AE fragment asset resource invalid.", e);
            }
        } else {
            load(assetPath, listener);
        }
    }

    /**
     * Parses with no text entries and a duration of 0, so no retiming is done. A null result or
     * any exception during parsing becomes error code -9.
     */
    public static void load(InputStream in, AEFragmentListener listener) throws InvalidArgumentException  {
        if (in == null) {
            throw new InvalidArgumentException("null stream");
        }
        try {
            ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
                // These fields carry the outcome from onBackground to onEnd, so onEnd reports
                // failure whenever fragment is still null.
                public AEFragmentInfo fragment;
                private int errorCode;
                private String errorMessage;

                @Override
                public void onBackground() {
                    try {
                        fragment = parseStream(in, null, 0);
                        if (fragment == null) {
                            errorCode = -9;
                            errorMessage = "Invalid AE fragment.";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        errorCode = -9;
                        errorMessage = "Invalid AE fragment.";
                    }
                }

                @Override
                public void onEnd() {
                    if (listener != null) {
                        if (fragment != null) {
                            listener.onLoadComplete(fragment);
                        } else {
                            listener.onLoadFailed(errorCode, errorMessage);
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Only exceptions thrown while submitting the task land here; parse errors are
            // reported through the listener instead.
            throw new InvalidArgumentException("Invalid AE frament", e);
        }

    }

    public static void load(String path, AEFragmentListener listener) throws InvalidArgumentException {
        try {
            // A missing file raises FileNotFoundException, which is an IOException and is wrapped
            // here.
            load(new FileInputStream(path), listener);
        } catch (IOException e) {
            throw new InvalidArgumentException("AE fragment resource invalid.", e);
        }
    }

    public static AEFragmentInfo loadSync(InputStream in) throws InvalidArgumentException  {
        return loadSync(in, null, 0);
    }

    /**
     * Every exception is caught, including this method's own InvalidArgumentException for a null
     * result, and rethrown as a new one with the same message and no cause.
     */
    public static AEFragmentInfo loadSync(InputStream in, List<AECustomTextInfo> textInfos, float fragmentLen) throws InvalidArgumentException  {
        if (in == null) {
            throw new InvalidArgumentException("null stream");
        }
        try {
            AEFragmentInfo  fragment = buildFragmentInfo(in, textInfos, fragmentLen);
            if (fragment == null) {
                throw new InvalidArgumentException("Invalid AE fragment.");
            }
            return fragment;
        } catch (Exception e) {
            e.printStackTrace();
            throw new InvalidArgumentException("Invalid AE fragment.");
        }
    }

    public static AEFragmentInfo loadSync(String path) throws InvalidArgumentException {
        return loadSync(path, null,0);
    }

    /**
     * The stream is always closed in finally, after loadSync returns or throws. Only IOException
     * from opening the file is rewrapped; InvalidArgumentException from loadSync passes through.
     */
    public static AEFragmentInfo loadSync(String path, List<AECustomTextInfo> textInfos, float fragmentLen) throws InvalidArgumentException {
        FileInputStream in = null;
        try {
            in = new FileInputStream(path);
            return loadSync(in, textInfos, fragmentLen);
        } catch (IOException e) {
            throw new InvalidArgumentException(e.getMessage());
        } finally {
            try {
                if (null != in) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
