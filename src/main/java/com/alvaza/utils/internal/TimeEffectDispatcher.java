/*
 * Routes time effects to handlers keyed by EffectType in a static map filled once when the class
 * loads: SLOW goes to VideoObjectSplitter and REPEAT to RepeatTimeEffectGenerator. applyTimeEffect
 * reads the resource's start and end, clears the media's bound image object when a media is given,
 * and returns what the handler produces from the result list. copyVideoObject and firstVideoObject
 * are public helpers over VideoObject instances and lists.
 */
package com.alvaza.utils.internal;

import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.EffectType;
import com.alvaza.models.MediaObject;
import com.alvaza.models.internal.EffectResource;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 时间特效分发管理类
 */
public class TimeEffectDispatcher {

    public interface TimeEffectHandler {
        List<VisualM> apply(MediaObject mediaObject, float segmentAspect,
                            List<VisualM> resultList, float inTime, float outTime,
                            Object... params);
    }

    /**
     * Only the two registrations in the static block fill this map, since register is private.
     */
    private static Map<EffectType, TimeEffectHandler> handlers = new HashMap<>();

    static {
        register(EffectType.SLOW, new VideoObjectSplitter());
        register(EffectType.REPEAT, new RepeatTimeEffectGenerator());
    }

    private static String tag = "TimeEffectUtils";

    private static void register(EffectType effectType, TimeEffectHandler handler) {
        handlers.put(effectType, handler);
    }

    /**
     * Returns a clone that is frozen, hidden and not auto-fitted.
     */
    public static VideoObject copyVideoObject(VideoObject vo) {
        VideoObject fo = (VideoObject) vo.cloneObject();
        fo.setFrozen(true);
        fo.setHidden(true);
        fo.setAutoFit(false);
        return fo;
    }

    /**
     * Looks for a VideoObject at index 0, descending through at most two nested MGroups by their
     * first child; returns null when none is found. The list must be non-empty.
     */
    public static VideoObject firstVideoObject(List<VisualM> split) {
        VideoObject videoObject = null;
        Object first = split.get(0);
        if (first instanceof MGroup) {
            MGroup mgrp = (MGroup) first;
            VisualM first2 = mgrp.getChild(0);
            if (first2 instanceof MGroup) {
                mgrp = (MGroup) first2;
                first2 = mgrp.getChild(0);
                if (first2 instanceof VideoObject) {
                    videoObject = (VideoObject) first2;
                }
            } else if (first2 instanceof VideoObject) {
                videoObject = (VideoObject) first2;
            }
        } else if (first instanceof VideoObject) {
            videoObject = (VideoObject) first;
        }
        return videoObject;
    }

    public static List<VisualM> applyTimeEffect(MediaObject mediaObject, float segmentAspect,
                                                EffectResource effectResource,
                                                List<VisualM> effectedResourceList,
                                                Object... params) {
        TimeEffectHandler handler = handlers.get(effectResource.getEffectType());
        float inTime = effectResource.getStartTime();
        float outTime = effectResource.getEndTime();
        // A zero or negative span, or a type with no handler (anything other than SLOW and
        // REPEAT), logs and returns null.
        if (inTime < outTime && handler != null) {
            if (mediaObject != null) {
                mediaObject.cleanBindImageObjectInternal();
            }
            return handler.apply(mediaObject, segmentAspect, effectedResourceList,
                    inTime, outTime, params);
        }
        LogUtil.i(tag, "parseEffect: null");
        return null;
    }

}
