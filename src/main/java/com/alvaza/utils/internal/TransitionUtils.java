/*
 * Builds the pieces the editor needs to play a transition between two groups. It picks a
 * shader-based transition clip by transition type, and turns the transition's parameter map and
 * reverse flag into filter parameters. It also maps a playback time to a frame from a frame list
 * split into two or three timed segments. The three static methods share no state and can be
 * called in any order; each reads only its arguments.
 */
package com.alvaza.utils.internal;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.TransitionClip;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.internal.editor.transition.TBlinkBlack;
import com.alvaza.internal.editor.transition.TBlinkWhite;
import com.alvaza.internal.editor.transition.TCustomShaderBase;
import com.alvaza.internal.editor.transition.TDown;
import com.alvaza.internal.editor.transition.TGray;
import com.alvaza.internal.editor.transition.TLeft;
import com.alvaza.internal.editor.transition.TOverlap;
import com.alvaza.internal.editor.transition.TRight;
import com.alvaza.internal.editor.transition.TUp;
import com.alvaza.models.Transition;
import com.alvaza.models.TransitionType;
import com.alvaza.models.caption.FrameInfo;
import com.alvaza.models.caption.TimeArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TransitionUtils {
    private static String className = "com.alvaza.utils.internal.void";

    /**
     * Picks one clip class by comparing the type against each constant in turn and passes it the
     * from and to groups and the duration. The clip's length is made adjustable only when the GL
     * ES 3 flag is set. A type with no branch, or a gray type whose alpha path is null, leaves the
     * result null, so callers must handle a null clip.
     */
    public static TransitionClip createTransition(Transition transition, MGroup from, MGroup to, int nDuration, boolean isOpenGLESv3) {
        TCustomShaderBase tF = null;
        if (transition.getType() == TransitionType.TRANSITION_OVERLAP) {
            TOverlap tOverlap = new TOverlap(from, to, nDuration);
            tOverlap.setLengthAdjustable(isOpenGLESv3);
            tF = tOverlap;
        } else if (transition.getType() == TransitionType.TRANSITION_BLINK_BLACK) {
            TBlinkBlack tBlinkBlack = new TBlinkBlack(from, to, nDuration);
            tBlinkBlack.setLengthAdjustable(isOpenGLESv3);
            tF = tBlinkBlack;
        } else if (transition.getType() == TransitionType.TRANSITION_BLINK_WHITE) {
            TBlinkWhite tBlinkWhite = new TBlinkWhite(from, to, nDuration);
            tBlinkWhite.setLengthAdjustable(isOpenGLESv3);
            tF = tBlinkWhite;
        } else if (transition.getType() == TransitionType.TRANSITION_TO_DOWN) {
            TDown tDown = new TDown(from, to, nDuration);
            tDown.setLengthAdjustable(isOpenGLESv3);
            tF = tDown;
        } else if (transition.getType() == TransitionType.TRANSITION_TO_UP) {
            TUp tUp = new TUp(from, to, nDuration);
            tUp.setLengthAdjustable(isOpenGLESv3);
            tF = tUp;
        } else if (transition.getType() == TransitionType.TRANSITION_TO_LEFT) {
            TLeft tLeft = new TLeft(from, to, nDuration);
            tLeft.setLengthAdjustable(isOpenGLESv3);
            tF = tLeft;
        } else if (transition.getType() == TransitionType.TRANSITION_TO_RIGHT) {
            TRight tRight = new TRight(from, to, nDuration);
            tRight.setLengthAdjustable(isOpenGLESv3);
            tF = tRight;
        } else if (transition.getType() == TransitionType.TRANSITION_GRAY && transition.getGrayAlphaPath() != null) {
            TGray tGrayShowBlack = new TGray(from, to, transition.getGrayAlphaPath(), nDuration);
            tGrayShowBlack.setLengthAdjustable(isOpenGLESv3);
            tF = tGrayShowBlack;
        }
        return tF;
    }

    /**
     * 解析转场中特定的参数，转换成对应的格式。
     */
    public static VisualM.FilterParams buildTransitionParams(Transition transition) {
        // Returns null when the transition is not reversed and has no parameters; a reversed
        // transition with no parameters gets params holding only the reverse flag.
        HashMap<String, Object> params = transition.getParameter();
        VisualM.FilterParams filterParams = null;
        if (transition.isReverse()) {
            filterParams = new VisualM.FilterParams().setReverse(true);
        }
        if (params == null ||
                params.size() <= 0) {
            return filterParams;
        }
        if (filterParams == null) {
            filterParams = new VisualM.FilterParams();
        }
        // Each entry is copied under its own key by checking the value's runtime type. Integer,
        // String, Float, Rect, Point, RectF and PointF values are stored, and any other type,
        // including a null value, is not added to the result.
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            String key = entry.getKey();
            Object src = entry.getValue();
            if (src instanceof Integer) {
                filterParams.setInt(key, (int) src);
            } else if (src instanceof String) {
                filterParams.setString(key, (String) src);
            } else if (src instanceof Float) {
                filterParams.setFloat(key, (float) src);
            } else if (src instanceof Rect) {
                filterParams.setRect(key, (Rect) src);
            } else if (src instanceof Point) {
                filterParams.setPoint(key, (Point) src);
            } else if (src instanceof RectF) {
                filterParams.setRectF(key, (RectF) src);
            } else if (src instanceof PointF) {
                filterParams.setPointF(key, (PointF) src);
            } else {
                new StringBuilder().append("fixTransitionParam: unknown type:").append(src);
            }
        }
        return filterParams;
    }

    /**
     * @return 查询到的帧信息
     */
    public static FrameInfo findFrameInfo(int position, final List<FrameInfo> listFrameInfo, final ArrayList<TimeArray> timeArrays, final boolean isReverse, final int totalTime) {
        FrameInfo finalFrameInfo = null;
        if (listFrameInfo == null ||
                listFrameInfo.size() <= 0) {
            return finalFrameInfo;
        }
        int totalFrames = listFrameInfo.size();
        // The frame step is the time gap between the first two frames; with a single frame get(1)
        // throws and the catch keeps the default of 100. Frames are assumed evenly spaced, and two
        // leading frames with equal times give a step of zero, which makes the later divisions
        // throw ArithmeticException.
        int offsetTime = 100;
        try {
            offsetTime = listFrameInfo.get(1).time - listFrameInfo.get(0).time;
        } catch (Exception e) {
        }
        // timeArrays must not be null. Three segments mean intro, looped middle and outro; two
        // mean intro and looped middle; any other count falls back to a nearest-time search over
        // every frame.
        int count = timeArrays.size();
        int minValue = 0;
        if (count == 3) {
            // Only the first duration/step frames are searched, e.g. a 400 ms intro with a 40 ms
            // step scans frames 0 to 9; if that count is zero the loop never runs and null is
            // returned.
            int endFrames = timeArrays.get(0).getDuration() / offsetTime;
            int firstFrameEndTime = timeArrays.get(0).getDuration();
            if (position <= firstFrameEndTime) {
                //在第一段内
                minValue = Math.abs(listFrameInfo.get(0).time - position);
                for (int i = 0; i < endFrames; i++) {
                    FrameInfo frameInfo = listFrameInfo.get(i);
                    int diff = Math.abs(frameInfo.time - position);
                    // The <= keeps the later frame on ties, so a position exactly midway between
                    // two frames maps to the second one.
                    if (diff <= minValue) {
                        minValue = diff;
                        finalFrameInfo = frameInfo;
                    }
                }
            } else {
                //在第一段之后
                if (isReverse) {
                    //逆序
                    TimeArray secondTime = timeArrays.get(1);
                    // Reversed playback never reaches the outro. Time past the intro wraps around
                    // the middle segment's duration and becomes a frame offset from the middle's
                    // first frame, clamped to the list. For example, intro 400, middle begin 800
                    // and duration 600, step 40, position 1500: 1100 % 600 = 500, 500 / 40 = 12,
                    // 800 / 40 + 12 = frame 32.
                    int pos = (position - firstFrameEndTime) % secondTime.getDuration();
                    pos = pos / offsetTime;
                    finalFrameInfo = listFrameInfo.get(Math.max(0, Math.min(secondTime.getBegin() / offsetTime + pos, totalFrames - 1)));
                } else {
                    TimeArray thirdTime = timeArrays.get(2);
                    // Forward playback loops the middle until the last outro-duration of the total
                    // time, then plays the outro.
                    if (position < totalTime - thirdTime.getDuration()) {
                        //正序
                        TimeArray secondTime = timeArrays.get(1);
                        int pos = (position - firstFrameEndTime) % secondTime.getDuration();
                        pos = pos / offsetTime;
                        finalFrameInfo = listFrameInfo.get(Math.max(0, Math.min(secondTime.getBegin() / offsetTime + pos, totalFrames - 1)));
                    } else {
                        //过渡时间段
                        if (position <= totalTime) {
                            int pos = (totalTime - position) / offsetTime;
                            // The outro is counted back from its last frame by the time left, so
                            // at totalTime it shows frame thirdEnd/step - 1. With totalTime 3000,
                            // outro end 2000, step 40 and position 2920, pos is 2 and the index is
                            // 50 - 1 - 2 = 47.
                            finalFrameInfo = listFrameInfo.get(Math.min(totalFrames - 1, Math.max(0, (thirdTime.getEnd() / offsetTime) - 1 - pos)));
                        } else {
                            // Positions beyond totalTime hold the list's last frame.
                            finalFrameInfo = listFrameInfo.get(totalFrames - 1);
                        }
                    }
                }
            }
        } else if (count == 2) {
            int firstFrameEndTime = timeArrays.get(0).getDuration();
            int endFrames = firstFrameEndTime / offsetTime;
            if (position <= firstFrameEndTime) {
                minValue = Math.abs(listFrameInfo.get(0).time - position);
                for (int i = 0; i < endFrames; i++) {
                    FrameInfo frameInfo = listFrameInfo.get(i);
                    int diff = Math.abs(frameInfo.time - position);
                    if (diff <= minValue) {
                        minValue = diff;
                        finalFrameInfo = frameInfo;
                    }
                }
            } else {
                TimeArray secondTime = timeArrays.get(1);
                // With two segments the middle loops the same way as in the three-segment case;
                // forward playback at or after totalTime returns null instead of holding a frame.
                if (isReverse) {
                    //逆序
                    int pos = (position - firstFrameEndTime) % secondTime.getDuration();
                    pos = pos / offsetTime;
                    finalFrameInfo = listFrameInfo.get(Math.max(0, Math.min(secondTime.getBegin() / offsetTime + pos, listFrameInfo.size() - 1)));
                } else {
                    //正序
                    if (position < totalTime) {
                        int pos = (position - firstFrameEndTime) % secondTime.getDuration();
                        pos = pos / offsetTime;
                        finalFrameInfo = listFrameInfo.get(Math.max(0, Math.min(secondTime.getBegin() / offsetTime + pos, listFrameInfo.size() - 1)));
                    } else {
                        //第二段时间结束之后返回null
                        finalFrameInfo = null;
                    }
                }
            }
        } else {
            // Without a two- or three-part split, every frame is compared and the closest time
            // wins, with ties again going to the later frame.
            int totalCount = listFrameInfo.size();
            minValue = Math.abs(listFrameInfo.get(0).time - position);
            for (int i = 0; i < totalCount; i++) {
                FrameInfo frameInfo = listFrameInfo.get(i);
                int diff = Math.abs(frameInfo.time - position);
                if (diff <= minValue) {
                    minValue = diff;
                    finalFrameInfo = frameInfo;
                }
            }
        }
        return finalFrameInfo;
    }

}
