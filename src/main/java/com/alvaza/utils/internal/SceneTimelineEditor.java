/*
 * Keeps the timeline's ordered scene list and the visuals list of scene groups in step, index for
 * index, as scenes are added, removed, refreshed or resized. Each structural change follows the
 * same order: clear the transition clips that touch the change, then place the group's timeline.
 * Next, shift every later scene by the length gained or lost, and finally rebuild transitions
 * between each group and the following visual. Attaching, detaching and transition clips all go
 * through the playback bridge, and refreshListener is called once at the end when isApply is true.
 * Methods index visuals with the scene's timeline index, so the two lists must stay aligned.
 */
package com.alvaza.utils.internal;

import android.graphics.Rect;

import com.alvaza.CoreHelper;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.internal.editor.modal.M;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.TransitionClip;
import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;
import com.alvaza.models.Transition;
import com.alvaza.models.TransitionType;
import com.alvaza.models.internal.Refreshable;
import com.alvaza.utils.MiscUtils;
import com.alvaza.utils.internal.playback.PlaybackBridge;
import com.alvaza.utils.internal.playback.TimelineBase;

import java.util.List;

/**
 * 场景时间轴编辑器：负责在场景层面对时间轴进行添加、删除、刷新和时长更新等操作。
 * <p>
 * 主要职责：
 * <ul>
 *   <li>调整场景时间轴的开始与结束时间</li>
 *   <li>处理场景的插入和移除，并维护可视对象列表的一致性</li>
 *   <li>管理过渡效果的绑定与解绑</li>
 *   <li>刷新场景内可视对象与原始媒体之间的映射关系</li>
 * </ul>
 */
public class SceneTimelineEditor {

    private TimelineBase timeline;
    private PlaybackBridge bridge;

    /**
     * 场景中可视对象的顺序列表。
     */
    private List<VisualM> visuals;

    /**
     * 刷新回调接口。
     */
    private Refreshable refreshListener;

    public SceneTimelineEditor(TimelineBase timeline, Refreshable refreshListener, List<VisualM> visuals, PlaybackBridge bridge) {
        this.timeline = timeline;
        this.bridge = bridge;
        this.visuals = visuals;
        this.refreshListener = refreshListener;
    }

    /**
     * Shifts every scene from index onward by offset milliseconds, disabling each group and
     * dropping its transition, then rebuilds transitions in a second pass. index is advanced
     * before each lookup, so each group pairs with the next visual. For example, index 2 with four
     * scenes shifts scenes 2 and 3 and pairs group 2 with visual 3; scene 3 has no next visual. An
     * exception in the second pass is printed and swallowed, leaving the later transitions
     * unbuilt.
     */
    private void alterSceneListTime(int index, int offset) {
        for (int i = index, size = timeline.getScenes().size(); i < size; i++) {
            Scene o = timeline.getScenes().get(i);
            MGroup mgroup = o.getExtScene().getMGroup();
            mgroup.setTimeline(mgroup.getTimelineStart() + offset, mgroup.getTimelineEnd() + offset);
            ((M) mgroup).setEnabled(false);
            clearTransition(o, false);
        }

        try {
            for (int i = index, size = timeline.getScenes().size(); i < size; i++) {
                Scene scene = timeline.getScenes().get(i);
                index++;
                if (index < visuals.size()) {
                    updateTransition(scene.getExtScene().getMGroup(), visuals.get(index), scene, false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * offset is a scene index. After the increment, visuals[index] is paired with visuals[index +
     * 1] when the scene has a transition; the last scene gets none.
     */
    private void baseVisualUpdate(int offset, Scene scene, boolean needEnabled) {
        offset++;

        if (scene.getTransition() != null && offset < visuals.size()) {
            updateTransition(visuals.get(offset - 1), visuals.get(offset), scene, needEnabled);
        }
    }

    /**
     * The clip is built with the global overlap setting, and nothing is added when
     * VirtualVideoUtils.applyTransition returns null.
     */
    private void updateTransition(VisualM prev, VisualM next, Scene scene, boolean needEnabled) {
        TransitionClip transitionClip;
        transitionClip = VirtualVideoUtils.applyTransition(scene, prev, next, scene.getTransition(), CoreHelper.isOverlap());
        if (transitionClip != null) {
            applyTransition(transitionClip, needEnabled);
        }
    }

    /**
     * Videos take their clip window from the media's trim. Motion images take it only when trim
     * start is before trim end and the end lies within the intrinsic duration; otherwise the clip
     * is left unchanged. Other visuals are not touched.
     */
    private void trimVisual(VisualM visualM, MediaObject sb, int duration) {
        if (visualM instanceof VideoObject) {
            visualM.setClipTime(MiscUtils.s2ms(sb.getTrimStart()),
                    MiscUtils.s2ms(sb.getTrimEnd()));
        } else if (sb.getMediaType() == MediaType.MEDIA_IMAGE_TYPE && sb.isMotionImage()) {
            float clipStart = sb.getTrimStart();
            float clipEnd = sb.getTrimEnd();
            float intrinsicDuration = sb.getMotionIntrinsicDuration();

            if (clipStart >= clipEnd || clipEnd > intrinsicDuration) {
                // 参数异常，保持原样
                return;
            }


            visualM.setClipTime(MiscUtils.s2ms(clipStart), MiscUtils.s2ms(clipEnd));
        }
    }

    private boolean applyTransition(TransitionClip transitionClip, boolean needEnabled) {
        return bridge.addObject(transitionClip, needEnabled);
    }

    private boolean applyVisualPair(VisualM visualM2, VisualM visualM, boolean isAttachAsFollower, boolean needEnabled) {
        return bridge.attachVisual(visualM2, visualM, isAttachAsFollower, needEnabled);
    }

    private boolean applyVisual(VisualM visualM, boolean needEnabled) {
        return bridge.detachVisual(visualM, needEnabled);
    }


    private boolean revertObjects2(TransitionClip transitionClip, boolean needEnabled) {
        return bridge.removeObject(transitionClip, needEnabled);
    }

    /**
     * Removing the clip and clearing the reference means a second call for the same scene does
     * nothing.
     */
    private void clearTransition(Scene o, boolean needEnabled) {
        TransitionClip transitionClip;
        transitionClip = o.getExtScene().getTransition();
        if (transitionClip != null) {
            revertObjects2(transitionClip, needEnabled);
            o.getExtScene().setTransition(null);
        }
    }

    /**
     * 在指定索引位置添加场景到时间轴管理器中。
     * <p>
     * 方法在给定索引插入一个新的场景，并自动维护场景之间的时间轴和过渡效果。
     * 如果插入位置在末尾，则场景将直接添加到现有场景之后，并根据前一个场景的时间轴结束点调整开始时间。
     *
     * @param scene   要添加的场景对象。
     * @param index   场景插入的目标索引位置。
     * @param isApply 是否立即应用更改并通知观察者进行刷新。
     * @return 若场景成功添加则返回 true；若无法为场景创建 {@link MGroup} 则返回 false。
     */
    public boolean addScene(Scene scene, int index, boolean isApply) {
        // A null group from the bridge returns false before the lists or the timeline change.
        MGroup mgroup = bridge.buildGroup(scene, index, false);
        if (mgroup == null) {
            return false;
        }


        VisualM target = null;

        VisualM current;
        int duration;

        int nSize = visuals.size();

        // An index at or beyond the visuals size appends, including the empty case.
        if (index >= nSize) {
            // 插入到场景末尾（包括空场景插入）
            timeline.addScene(scene);
            if (nSize > 0) {
                current = visuals.get(nSize - 1);
                duration = current.getTimelineEnd();
                // The new group keeps its length but starts where the last visual ends; for
                // example, a last end of 8000 and a group at 0..3000 give 8000..11000.
                mgroup.setTimeline(duration, mgroup.getTimelineEnd() - mgroup.getTimelineStart() + duration);
            } else {
                // With no visuals, the group is attached relative to the view's insertion point 0
                // and keeps its own timeline.
                current = timeline.getVirtualView().getInsertAt(0);
            }
            target = current;
            applyVisualPair(mgroup, target, false, isApply);
            visuals.add(mgroup);
            if (nSize > 0) {
                // The old last scene had no following visual, so its transition is cleared and
                // rebuilt now that the new group follows it.
                Scene prevousScene = timeline.getScenes().get(nSize - 1);
                clearTransition(prevousScene, false);
                baseVisualUpdate(nSize - 1, prevousScene, false);
            }
        } else {
            timeline.getScenes().add(index, scene);
            Scene prevousScene = null;
            if (index - 1 >= 0) {
                prevousScene = timeline.getScenes().get(index - 1);
                // 先清空，待插入完成后重新加上
                clearTransition(prevousScene, false);
            }
            // The new group takes the start time of the visual currently at index. For example,
            // that visual at 5000 and a 2000 ms group give 5000..7000, and every scene from the
            // old occupant (now at index + 1) moves 2000 later.
            target = visuals.get(index);
            duration = target.getTimelineStart();
            int inertSize = mgroup.getTimelineEnd() - mgroup.getTimelineStart();
            mgroup.setTimeline(duration, duration + inertSize);

            applyVisualPair(mgroup, target, false, isApply);
            visuals.add(index, mgroup);

            // 后续场景整体后移
            alterSceneListTime(index + 1, inertSize);
            baseVisualUpdate(index, scene, false);

            // The previous scene's transition is rebuilt against visuals[index], which is now the
            // new group.
            if (prevousScene != null) {
                int size = visuals.size();
                if (size > index) {
                    updateTransition(prevousScene.getExtScene().getMGroup(), visuals.get(index), prevousScene, false);
                } else {
                    new StringBuilder().append("addScene: size: ").append(size).append(", insert:").append(target);
                }
            }
        }

        if (isApply) {
            refreshListener.refresh();
        }
        return true;
    }

    /**
     * 删除指定的场景，并更新时间轴管理器的状态。
     * <p>
     * 该方法负责从虚拟视图和内部状态中移除场景 {@link MGroup}，并处理相关的
     * 时间轴调整、过渡效果更新以及事件通知。如果场景不存在或其
     * {@link MGroup} 为空，则静默失败并返回 false。
     * <p>
     * 主要步骤包括：重置相邻场景的转场、计算已排除的持续时间重叠、执行
     * 从层叠中移除、更新时间轴索引及转场，如需则通知观察者。
     *
     * @param scene   要删除的场景数据模型。
     * @param isApply 如果为 true，则在删除完成后触发时间轴更新。
     * @return 如果场景为空或没有 {@link MGroup} 返回 false，否则返回 true。
     */

    public boolean removeScene(Scene scene, boolean isApply) {
        // Returns false for a null scene or one without a group, but returns true without changes
        // when the scene is not in the timeline.
        if (scene == null) {
            return false;
        }
        MGroup mgroup = scene.getExtScene().getMGroup();
        if (mgroup == null) {
            return false;
        }

        int index = timeline.indexOfScene(scene);
        if (index >= 0) {
            Scene prevousScene = null;
            if (index - 1 >= 0) {
                prevousScene = timeline.getScenes().get(index - 1);
                // 先清空，待删除完成后重新加上
                clearTransition(prevousScene, false);
            }
            // The removed scene's own transition is cleared with isApply, unlike the neighbouring
            // one.
            clearTransition(scene, isApply);

            int excludeDuration = 0;
            Transition transition = scene.getTransition();
            // In overlap mode, a transition other than the two blink types is excluded from the
            // shift. For example, a group spanning 2000..7000 with excludeDuration 500 moves later
            // scenes back by 4500.
            if (transition != null && CoreHelper.isOverlap()) {
                TransitionType transitionType = transition.getType();
                if (transitionType != TransitionType.TRANSITION_BLINK_BLACK && transitionType != TransitionType.TRANSITION_BLINK_WHITE) {
                    excludeDuration = MiscUtils.s2ms(scene.getTransition().getDuration());
                }
            }
            int duration = mgroup.getTimelineEnd() - mgroup.getTimelineStart() - excludeDuration;

            // The length used for the shift is read above, before the group is released and its
            // reference cleared.
            applyVisual(mgroup, isApply);
            visuals.remove(mgroup);

            mgroup.release();
            scene.getExtScene().setMGroup(null);
            timeline.removeScene(scene);

            // After removal, index names the former next scene, so the shift starts there.
            alterSceneListTime(index, -duration);

            if (index < timeline.getScenes().size()) {
                Scene nextScene = timeline.getScenes().get(index);
                MGroup nextMgroup = nextScene.getExtScene().getMGroup();
                // The previous scene is reconnected to the scene that moved into index only if it
                // has a transition.
                if (prevousScene != null && prevousScene.getTransition() != null) {
                    updateTransition(prevousScene.getExtScene().getMGroup(), nextMgroup, prevousScene, false);
                }

            }
            if (isApply) {
                refreshListener.refresh();
            }

            // The first media is told it was removed, after the optional refresh.
            if (scene.getAllMedia().size() > 0) {
                MediaObject mediaObject = scene.getAllMedia().get(0);
                mediaObject.getInternalObj().onRemoved();
            }
        }
        return true;
    }

    /**
     * 刷新指定场景对应的虚拟视图数据。
     * <p>
     * 如果场景的扩展数据或关联的 {@link MGroup} 不存在，则方法立即返回 false。
     * 当场景时长或媒体的裁剪、角度、翻转与现有 {@link MGroup} 不一致时，将删除原场景并调用
     * {@link #addScene(Scene, int, boolean)} 重新创建。
     * 否则直接更新 {@link MGroup}、{@link VisualM} 及相关过渡数据。
     *
     * @param scene   要刷新的场景数据模型。
     * @param isApply 是否在完成刷新后触发观察者更新。
     * @return 如果刷新成功返回 true；当必要对象为空时返回 false。
     */
    public boolean refreshScene(Scene scene, boolean isApply) {
        // Returns false without an extension or a group, and returns true with no change when the
        // scene is not in the timeline.
        if (scene.getExtScene() == null) {
            return false;
        }
        int index = timeline.indexOfScene(scene);
        if (index >= 0) {
            MGroup mgroup = scene.getExtScene().getMGroup();
            if (mgroup == null) {
                return false;
            }
            boolean isRecreate = false;
            int duration = MiscUtils.s2ms(scene.getTimeLineDuation());
            if (scene.getAllMedia().size() > 0) {
                MediaObject mediaObject = scene.getAllMedia().get(0);
                // A pending recreate flag forces recreation and is cleared here, so it is used
                // only once.
                if (mediaObject.getInternalObj().isRecreateNeeded()) {
                    isRecreate = true;
                    mediaObject.getInternalObj().clearRecreateNeeded();
                } else {
                    // Only a group with exactly one child is compared. Flip and angle come from
                    // that child, while the crop rect comes from its first grandchild when the
                    // child is a non-empty group.
                    if (mgroup.getChildCount() == 1) {
                        VisualM visualM = mgroup.getChild(0);
                        VisualM singleVisual = visualM;
                        int flip;
                        int angle;
                        if (visualM instanceof MGroup) {
                            MGroup mGroup = (MGroup) visualM;
                            if (mGroup.getChildCount() > 0) {
                                flip = singleVisual.getFlipMode();
                                angle = singleVisual.getShowAngle();
                                visualM = mGroup.getChild(0);
                            } else {
                                flip = singleVisual.getFlipMode();
                                angle = singleVisual.getShowAngle();
                            }
                        } else {
                            flip = singleVisual.getFlipMode();
                            angle = singleVisual.getShowAngle();
                        }
                        Rect data = visualM.getCropRectRaw();
                        Rect drawRect = mediaObject.getClipRect();
                        // A null or empty media clip rect never forces recreation by itself.
                        // Otherwise any difference from the visual's raw crop does, as does an
                        // angle or flip mismatch.
                        isRecreate = (drawRect != null && !drawRect.isEmpty()) && !data.equals(drawRect);
                        if (!isRecreate) {
                            isRecreate = !(angle == mediaObject.getShowAngle() && FlipUtils.isFlipMatch(flip, mediaObject.getFlipType()));
                        }
                    }
                }
            }

            // The fast path refills the existing group in place and rebuilds only its outgoing
            // transition. It needs an unchanged length because no later scene is shifted.
            if (!isRecreate && mgroup.getTimelineEnd() - mgroup.getTimelineStart() == duration) {
                clearTransition(scene, false);
                bridge.fillGroup(scene, mgroup, false);
                baseVisualUpdate(index, scene, false);
            } else {
                // Otherwise the scene is rebuilt at the same index, with the refresh deferred to
                // the single call below.
                removeScene(scene, false);
                addScene(scene, index, false);
            }
            if (isApply) {
                refreshListener.refresh();
            }
        }
        return true;
    }

    /**
     * 更新指定场景的持续时间。
     * <p>
     * 如果场景持续时间与当前 {@link MGroup} 的时长不同，则按新的持续时间调整该场景及后续场景的时间轴。
     *
     * @param scene   要更新持续时间的场景对象。
     * @param isApply 是否在更新后立即刷新。
     * @return 如果更新成功则返回 true；如果场景或其内部组件为空则返回 false。
     */

    public boolean updateSceneDuration(Scene scene, boolean isApply) {
        if (scene.getExtScene() == null) {
            return false;
        }
        int index = timeline.indexOfScene(scene);
        if (index >= 0) {
            MGroup mgroup = scene.getExtScene().getMGroup();
            if (mgroup == null) {
                return false;
            }

            int nVirtualDuration = MiscUtils.s2ms(scene.getTimeLineDuation());
            int nStart = mgroup.getTimelineStart(), nEnd = mgroup.getTimelineEnd();
            int nowDuration = nEnd - nStart;
            // For example, a group at 1000..4000 (3000) with a new duration of 5000 gives a delta
            // of 2000: the group becomes 1000..6000 and every later scene moves 2000 later.
            if (nowDuration != nVirtualDuration) {

                clearTransition(scene, false);
                int increasedTotalDuration = nVirtualDuration - nowDuration;
                // Children are reset to start at 0 and run for the media's duration, and children
                // of nested groups are also re-trimmed from the media.
                if (scene.getAllMedia().size() > 0) {
                    MediaObject mediaObject = scene.getAllMedia().get(0);
                    int duration = MiscUtils.s2ms(mediaObject.getDuration());
                    int size = mgroup.getChildCount();
                    for (int i = 0; i < size; i++) {
                        VisualM visualM = mgroup.getChild(i);
                        if (visualM instanceof MGroup) {
                            MGroup mgroup2 = (MGroup) (visualM);
                            for (int i2 = 0, size2 = mgroup2.getChildCount(); i2 < size2; i2++) {
                                VisualM visualM2 = mgroup2.getChild(i2);
                                trimVisual(visualM2, mediaObject, duration);
                            }
                            // 内部的一些对象
                            mgroup2.setTimeline(0, duration);
                        } else {
                            visualM.setTimeline(0, duration);
                        }
                    }
                }

                mgroup.setTimeline(nStart, nEnd + increasedTotalDuration);
                mgroup.setEnabled(false);
                alterSceneListTime(index + 1, increasedTotalDuration);
                baseVisualUpdate(index, scene, false);
            } else {
                LogUtil.i("ApplySceneHandler", "updateSceneTimeline: " + nowDuration + "==" + nVirtualDuration + "   " + index);
            }
            if (isApply) {
                refreshListener.refresh();
            }
        }
        return true;
    }
}
