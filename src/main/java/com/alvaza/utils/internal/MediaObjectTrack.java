/*
 * Keeps an ordered list of media objects and keeps each one bound to the editor host's visual
 * objects. setup must run first: it stores the canvas size and the host's media store, resets and
 * releases every object, then rebuilds each object's group against the host's video objects.
 * insertObject and updateObject pass those stored values on, so before setup they pass null.
 * updateObject and detaching lock the track and then the host, while replaceObject locks only the
 * host. Detaching, updating and replacing do real work only while the host has a bridge.
 */
package com.alvaza.utils.internal;

import android.content.Context;
import android.graphics.Rect;

import com.alvaza.BaseVirtual;
import com.alvaza.annotation.Option;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Pip;
import com.alvaza.models.internal.MusicFilterParams;
import com.alvaza.utils.internal.media.MediaAttacher;
import com.alvaza.utils.internal.media.MediaGroupBuilder;
import com.alvaza.utils.internal.playback.TimelineBase;

import java.util.ArrayList;
import java.util.List;

/**
 * MediaObjectTrack 负责管理一条媒体对象轨道，
 * 提供添加、插入、更新、移除、替换等一系列操作，
 * 同时对媒体对象与底层视觉对象（VisualM）之间的
 * 绑定关系进行维护与调度。
 */
public class MediaObjectTrack {
    /** 当前轨道上的媒体对象列表 */
    private List<MediaObject> objects;

    /** 时间轴宿主，用于与编辑器核心交互 */
    private final TimelineBase editorHost;

    /** 当前画布尺寸 */
    private EnhanceVideoEditor.VideoSize canvasSize;

    /** 在 setup 时从宿主获取的数据 */
    private MusicFilterParams activeLayer;

    /**
     * 构造一个媒体对象轨道。
     *
     * @param host 时间轴宿主
     */
    public MediaObjectTrack(TimelineBase host) {
        this.editorHost = host;
        this.objects = new ArrayList<>();
    }

    /**
     * 在宿主可用时分离媒体对象。
     *
     * @param target    需要分离的媒体对象
     * @param removeRef 是否同时从集合中移除
     * @param flagB     额外标记位
     */
    private synchronized void detachObject(MediaObject target, boolean removeRef, boolean flagB) {
        // Both locks are held so that host-side detaching and list removal happen as one step;
        // with no bridge the object is neither detached nor removed from the list.
        synchronized (editorHost) {
            if (editorHost.getBridge() != null) {
                MediaAttacher.detachMedia(editorHost, target, flagB);
                if (removeRef) {
                    objects.remove(target);
                }
            }
        }
    }

    /**
     * 重置所有媒体对象的内部状态，并在需要时清空列表。
     */
    private void clearAll(boolean clearList) {
        // Each object's internal state is reset before anything is released; setup calls this with
        // clearList false so that the list survives for rebuilding.
        for (MediaObject object : objects) {
            object.getInternalObj().resetState();
        }

        if (clearList) {
            objects.clear();
        }

        releaseAll();
    }

    /**
     * 释放所有媒体对象持有的内部资源。
     */
    public void releaseAll() {
        for (MediaObject object : objects) {
            object.getInternalObj().release();
        }
    }

    /**
     * 初始化轨道运行环境，并重新构建媒体对象与可视对象之间的关联关系。
     *
     * @param context 上下文对象
     * @param canvas  画布尺寸
     * @param flagA   标记位
     */
    public void setup(Context context, BaseVirtual.Size canvas, boolean flagA) {
        this.canvasSize = canvas;

        List<VideoObject> videos = editorHost.getVideoObjects();
        activeLayer = editorHost.getMediaStore();

        // Rebuilding starts only after every object has been reset and released.
        clearAll(false);

        // Groups are rebuilt in list order from the video objects and media store fetched above.
        for (int idx = 0, len = objects.size(); idx < len; idx++) {
            MediaGroupBuilder.buildGroup(objects.get(idx), videos, canvasSize, activeLayer);
        }
    }

    /**
     * 添加一个新的媒体对象到轨道尾部。
     *
     * @param object 媒体对象
     */
    public synchronized void addObject(MediaObject object) {
        // contains uses equals, so adding an object already on the track does nothing and keeps
        // its current position.
        if (!objects.contains(object)) {
            objects.add(object);
        }
    }

    /**
     * 将媒体对象插入到指定索引位置，并建立其与视觉对象的映射关系。
     */
    public synchronized void insertObject(MediaObject element, VisualM source, int index,
                                          boolean flagA, boolean flagB) {
        // A non-negative index inserts without the duplicate check and must be at most the list
        // size, or ArrayList throws IndexOutOfBoundsException; a negative index appends only if
        // the object is absent.
        if (index >= 0) {
            objects.add(index, element);
        } else {
            addObject(element);
        }

        // Attaching happens even when the object was already present, using the canvas size and
        // media store stored by setup.
        MediaAttacher.attachMediaWithGroup(
                element, editorHost, canvasSize, activeLayer, source, flagA, flagB
        );
    }

    /**
     * 更新媒体对象的绘制内容，并根据不同渲染类型重新处理图组与动画。
     *
     * @param element    媒体对象
     * @param source     视觉对象
     * @param flagA      标记位
     * @param renderMode 渲染模式
     * @param flagB      标记位
     */
    public synchronized void updateObject(MediaObject element, VisualM source, boolean flagA,
                                          @Option int renderMode, boolean flagB) {
        // The object is put on the track first, so updating an unknown object also registers it,
        // even when the host has no bridge.
        addObject(element);

        synchronized (editorHost) {
            if (editorHost.getBridge() != null) {
                // Mode 1 redraws the bound image over the whole canvas, e.g. a 1920x1080 canvas
                // gives Rect(0, 0, 1920, 1080). The image goes into the object's group if it has
                // one, otherwise directly onto the bound image object, and whichever was set up is
                // then enabled.
                if (renderMode == 1) {
                    MGroup group = element.getInternalObj().getGroup();
                    EnhanceVideoEditor.VideoSize size = canvasSize;
                    Rect rect = new Rect(0, 0, size.width, size.height);
                    if (group != null) {
                        ImageObjectHelper.setupGroupImage(
                                element, group, element.getBindedImageObject(), rect, new Rect(rect)
                        );
                        group.setEnabled(true);
                    } else {
                        ImageObjectHelper.setupImage(
                                element, element.getBindedImageObject(), rect, new Rect(rect)
                        );
                        element.getBindedImageObject().setEnabled(true);
                    }
                } else if (renderMode == 2) {
                    // Mode 2 re-attaches the visual with the flag false, then re-attaches the
                    // doodle.
                    MediaAttacher.attachVisual(editorHost, element, false);
                    MediaAttacher.attachDoodle(
                            editorHost, element, canvasSize, source, flagA, flagB
                    );
                } else {
                    // Any other mode rebuilds everything: the effects list is copied before
                    // detaching so the same effects can be handed to attachAll afterwards.
                    List animationEffects = element.getInternalObj().getAnimationEffects();
                    if (animationEffects != null) {
                        animationEffects = new ArrayList<>(animationEffects);
                    }
                    // With removeRef false the object stays in the list while its host-side
                    // binding is dropped.
                    detachObject(element, false, false);
                    MediaAttacher.attachAll(
                            editorHost, element, canvasSize, activeLayer, source,
                            flagA, flagB, animationEffects
                    );
                }
            }
        }
    }

    /**
     * 从轨道中移除媒体对象。
     *
     * @param element 媒体对象
     * @param flagA   标记位
     */
    public synchronized void removeObject(MediaObject element, boolean flagA) {
        // The object leaves the list only if the host has a bridge; otherwise this call changes
        // nothing.
        detachObject(element, true, flagA);
    }

    /**
     * 替换媒体对象所关联的视觉对象，并维护其动画绑定。
     *
     * @param element  媒体对象
     * @param source   目标视觉对象，为 null 时使用宿主给出的插入位置
     * @param flagA    标记位
     * @param keepType 标记位
     * @return 绑定的视觉对象不存在时返回 false，否则返回 true
     */
    public boolean replaceObject(MediaObject element, VisualM source,
                                 boolean flagA, boolean keepType) {
        // Returns true whenever the host has no bridge, and false only when a bridge exists but
        // the object has no bound visual.
        synchronized (editorHost) {
            if (editorHost.getBridge() != null) {
                final VisualM binded = element.getInternalObj().getVisual();
                if (binded == null) {
                    return false;
                }

                // The effects are copied before release so they can be reattached after the visual
                // is moved.
                List animationEffects = element.getInternalObj().getAnimationEffects();
                if (animationEffects != null) {
                    animationEffects = new ArrayList<>(animationEffects);
                }

                element.getInternalObj().release();

                // A null source places the visual after the host's insert position for argument 2,
                // and passes true in place of flagA.
                if (source == null) {
                    binded.orderBy(
                            editorHost.getVirtualView().getInsertAtAfter(2),
                            true, keepType
                    );
                } else {
                    binded.orderBy(source, flagA, keepType);
                }

                // Animations are reattached only when the object had an effects list before
                // release.
                if (animationEffects != null) {
                    MediaAttacher.attachAnimations(
                            editorHost, animationEffects, element, flagA, keepType
                    );
                }
            }
            return true;
        }
    }

    /**
     * 查询指定媒体对象在轨道中的索引位置。
     *
     * @param element 媒体对象
     * @return 索引值，不存在时返回 -1
     */
    public int indexOf(MediaObject element) {
        return objects.indexOf(element);
    }

    /**
     * 获取当前轨道中的所有媒体对象列表。
     */
    public List<MediaObject> getObjects() {
        return objects;
    }

    /**
     * 获取指定媒体对象之后的下一个视觉对象。
     *
     * @param element 媒体对象
     * @return 下一个视觉对象，不存在时返回 null
     */
    public VisualM getNextVisual(MediaObject element) {
        if (element == null) {
            return null;
        }

        final int idx = objects.indexOf(element);
        // The last index has no successor: with three objects, index 2 exceeds 3 - 2 = 1 and
        // yields null, while index 1 returns the insertion visual of the object at index 2. An
        // object not on the track also yields null.
        if (idx < 0 || idx > objects.size() - 2) {
            return null;
        }

        element = objects.get(idx + 1);
        return element.getInsertAtImp();
    }

    /**
     * 获取轨道中的所有媒体对象列表。
     */
    public List<MediaObject> getObjectList() {
        return objects;
    }

    /**
     * 获取轨道末尾的视觉对象。
     *
     * @return 最后的视觉对象，不存在时返回 null
     */
    public VisualM getLastVisual() {
        if (objects.size() == 0) {
            return null;
        } else {
            // The last object contributes the end visual of its internal object, whereas
            // getFirstVisual and getNextVisual use insertion visuals.
            Pip element = objects.get(objects.size() - 1);
            if (element instanceof MediaObject) {
                return ((MediaObject) element).getInternalObj().getEndVisual();
            } else {
                return element.getInsertAtImp();
            }
        }
    }

    /**
     * 获取轨道开头的视觉对象。
     *
     * @return 第一个视觉对象，不存在时返回 null
     */
    public VisualM getFirstVisual() {
        if (objects.size() == 0) {
            return null;
        } else {
            return objects.get(0).getInsertAtImp();
        }
    }

    /**
     * 获取轨道中第一个媒体对象。
     *
     * @return 第一个媒体对象，不存在时返回 null
     */
    public MediaObject getFirstObject() {
        if (hasObjects()) {
            return objects.get(0);
        }
        return null;
    }

    /**
     * 判断轨道中是否存在媒体对象。
     */
    public boolean hasObjects() {
        return objects.size() > 0;
    }

    /**
     * 清空轨道中的所有媒体对象。
     */
    public void clear() {
        // Passing true resets every object and empties the list.
        clearAll(true);
    }
}
