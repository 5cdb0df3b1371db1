/*
 * Group media object that holds VisualM children in an ordered list and in an id-keyed map, plus a
 * list of children removed from it, and mirrors their native handles into native arrays 7 and 8.
 * Children are added through insertChild, which refuses duplicates, children that already have a
 * group and the group itself. refreshTimeline then lays the children out back to back and sets the
 * group's path count to the total. Removal moves a child to the removed list, which only
 * setEnabled empties. Edits are reported through the inherited DirtyTracker, and the child list is
 * parceled in a Bundle after the base fields.
 */
package com.alvaza.internal.editor.modal;

import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcel;
import android.util.SparseArray;

import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.utils.ByteWriter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * 组对象，包含多个{@link VisualM}子媒体；
 * 一个{@link VisualM}只能加入一个组{@link MGroup}。
 */
public class MGroup extends VisualM {
    public static final Creator<MGroup> CREATOR = new Creator<MGroup>() {

        @Override
        public MGroup createFromParcel(Parcel source) {
            // Builds the group through the private Parcel constructor.
            return new MGroup(source);
        }

        @Override
        public MGroup[] newArray(int size) {
            return new MGroup[size];
        }
    };

    private MGroup(MGroup group) {
        super(group);
        for (int i = 0; i < group.children.size(); i++) {
            // Each child is cloned and inserted without a timeline refresh or restore, so each
            // clone is marked clean; the timeline is refreshed once after the loop.
            insertChild((VisualM) group.children.get(i).cloneObject(), children.size(), false, false);
        }
        refreshTimeline();
    }

    /**
     * 通过{@link VisualM}列表创建一个{@link MGroup}
     *
     * @param list
     */
    public MGroup(List<VisualM> list) {
        // The implicit base constructor runs first, so the native object exists before any child
        // is inserted.
        addChildren(list);
    }

    /**
     * 通过{@link VisualM}创建一个{@link MGroup}
     *
     * @param visualMS
     */
    public MGroup(VisualM... visualMS) {

        ArrayList<VisualM> arrayList = new ArrayList<VisualM>(visualMS.length);
        Collections.addAll(arrayList, visualMS);

        addChildren(arrayList);
        // Unlike the List constructor, this one also calls setLayer2(0).
        setLayer2(0);
    }

    /**
     * 获取{@link VisualM}子媒体的个数
     *
     * @return
     */
    public int getChildCount() {
        return children.size();
    }

    /**
     * 判断是否为动态组
     *
     * @return
     */
    public boolean isDynamic() {
        // Flag 1024 marks a dynamic group.
        return hasFlag(1024L);
    }

    public void resetFlags() {
        // Passes depth 2 to the native reset.
        reset(2);
    }

    /**
     * 通过组中对象的id，找到 Visual
     *
     * @param id         组中对象的id
     * @param searchSubs 是否遍历， 当子MGroup中寻找子Visual
     * @return
     */
    public VisualM getChildById(int id, boolean searchSubs) {
        // The map only holds direct children; with searchSubs the search descends into child
        // groups in list order and returns the first match, and without it a miss returns null.
        VisualM visual = childById.get(id);
        if (visual == null && searchSubs) {
            for (VisualM temp : children) {
                if (!(temp instanceof MGroup))
                    continue;
                visual = ((MGroup) temp).getChildById(id, searchSubs);
                if (visual != null)
                    return visual;
            }
            return null;
        }
        return visual;
    }


    /**
     * 先应用到所有子媒体，再应用到自身
     *
     * @param b
     * @param e
     */
    @Override
    public void applyRange(int b, int e, EnhanceVideoEditor editor) {
        VisualM visual;
        for (Iterator<VisualM> iterator = children.iterator(); iterator
                .hasNext(); ) {
            visual = iterator.next();
            // Children get the range before the group itself.
            visual.applyRange(b, e, editor);
        }
        // When the base width or height is 0, b is stored as the layer and e as the track index.
        if (getBaseHeight() == 0 || getBaseWidth() == 0) {
            setLayer(b);
            setTrackIndex(e);

        }
        // The crop follows the range only until setRects marks the size as fixed; after that it is
        // left as it is.
        if (!sizeFixed)
            this.setCrop(new Rect(0, 0, b, e));
        super.applyRange(b, e, editor);
    }

    @Override
    public void setRects(final Rect src, final Rect dst) {
        super.setRects(src, dst);
        // Nothing in this class sets sizeFixed back to false.
        this.sizeFixed = true;
    }

    @Override
    public void setRects(final RectF src, final RectF dst) {
        super.setRects(src, dst);
        this.sizeFixed = true;
    }

    private MGroup(Parcel source) {
        // MGroup's field initializers run before this call, so the child lists already exist.
        readFromParcel(source);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void readFromParcel(Parcel source) {
        super.readFromParcel(source);
        // The Bundle uses this class's loader so the parceled children can be recreated.
        final Bundle bundle = new Bundle(MGroup.class.getClassLoader());
        bundle.readFromParcel(source);
        final ArrayList<VisualM> derChildren = bundle
                .getParcelableArrayList("child");
        // Any current children are moved to the removed list first.
        removeAllChildren(false);
        if (derChildren != null)
            for (int i = 0; i < derChildren.size(); ++i) {
                final VisualM v = derChildren.get(i);
                // addChild inserts with restore, so each child is disabled and recorded as
                // operation 5, and the timeline is refreshed only with the last child.
                addChild(v, i == derChildren.size() - 1);
            }
        bundle.clear();
        // Read after the Bundle, matching the order in writeToParcel.
        aspectRatio = source.readFloat();
    }

    /**
     * 添加子媒体
     *
     * @param visual
     * @return
     */
    public boolean addChild(VisualM visual) {
        return addChild(visual, true);
    }

    /**
     * 在指定的子媒体前面添加子媒体
     *
     * @param visual
     * @param target 如果为null 从最后添加
     * @return
     */
    public boolean addChildBefore(VisualM visual, VisualM target) {
        return addChildBefore(visual, target, true);
    }

    public boolean addChildBefore(VisualM visual, VisualM target,
                                  boolean immediately) {
        // The target is resolved by id; an unknown target keeps the end position, while with
        // children [a, b, c] and target b the index is 1, so the new child goes between a and b.
        int newindex = children.size();
        if (target != null) {
            target = childById.get(target.getId());
            if (target != null && (newindex = children.indexOf(target)) < 0)
                newindex = children.size();
        }
        return insertChild(visual, newindex, immediately, true);
    }


    /**
     * 添加到最后
     *
     * @param visual
     * @param immediately 为true时立即刷新时间线
     * @return
     */
    public boolean addChild(VisualM visual, boolean immediately) {
        return addChildBefore(visual, null, immediately);
    }

    /**
     * 设置关键帧
     *
     * @param keyFrames
     * @return
     */
    public MGroup setKeyFrames4(List<VisualM.KeyFrame> keyFrames) {
        // The caller's frames are copied into this group's list, then written as a count followed
        // by each frame into slot 65542; an empty or null list stores null. Key 2 is recorded on
        // every call.
        if (this.keyFrames == null)
            this.keyFrames = new ArrayList<VisualM.KeyFrame>();
        else
            this.keyFrames.clear();
        if (keyFrames != null)
            this.keyFrames.addAll(keyFrames);
        if (this.keyFrames.size() > 0) {
            final ByteWriter writer = ByteWriter.create();
            writer.writeInt(this.keyFrames.size());
            for (int i = 0; i < this.keyFrames.size(); ++i)
                this.keyFrames.get(i).writeTo(writer);
            this.native_setData(65542, writer.toBytes());
            writer.recycle();
        } else
            this.native_setData(65542, null);
        notifier.addKey(2L);
        return this;
    }

    /**
     * 设置对象是否启用
     *
     * @param enabled
     * @return
     */
    @Override
    public synchronized MGroup setEnabled(boolean enabled) {
        // Every current and removed child is disabled whatever the argument is; after the group
        // itself, native array 8 and the removed list are cleared, so removed children are no
        // longer tracked.
        for (VisualM visual : children)
            visual.setEnabled(false);
        for (VisualM visual : removedChildren)
            visual.setEnabled(false);
        super.setEnabled(enabled);
        native_removeArrayData(8);
        removedChildren.clear();
        return this;
    }

    /**
     * 如果不设置，编辑会按照默认的比例
     *
     * @param aspectRatio 比例
     */
    public void setAspectRatio(float aspectRatio) {
        // Zero or a negative value counts as unset in getDisAspectRatio.
        this.aspectRatio = aspectRatio;
    }


    /**
     * 子视频 删除
     *
     * @param visual
     * @return 是否删除成功
     */
    public synchronized boolean removeChild(VisualM visual) {
        if (visual != null) {
            // The lookup is by id, so any object with the same id removes the stored child.
            VisualM child = childById.get(visual.getId());
            if (child != null) {
                childById.remove(visual.getId());
                children.remove(child);
                removedChildren.add(child);
                child.notifier.clear();
                // A removed subgroup is emptied by refreshPosition, which moves its own children
                // to its removed list.
                if (child instanceof MGroup) {
                    ((MGroup) child).refreshPosition();
                }
                child.setGroup((MGroup) null);
                refreshTimeline();
                // Operation 6 is recorded with the removed id after the timeline has been rebuilt.
                notifier.addOp(6L, visual.getId());
                return true;
            }
        }
        return false;
    }


    /**
     * 设置{@link MGroup}的时间线位置
     *
     * @param start
     * @param end
     * @return
     */
    @Override
    public boolean setTimeline(int start, int end) {
        // Children are laid out first so the path count is current before the group's own range is
        // stored.
        refreshTimeline();
        return super.setTimeline(start, end);
    }

    @Override
    public M cloneObject() {
        return new MGroup(this);
    }

    @Override
    public int getType() {
        // Type 4 is what the base constructor passes to the native setup.
        return 4;
    }

    @Override
    public float getDisAspectRatio(float defaultValue) {
        float value = super.getDisAspectRatio(defaultValue);
        // Float.compare returns 0 against NaN only for NaN. The fallbacks go in order: the single
        // child's ratio, the explicit aspectRatio, then a size fitted to all children with 640 and
        // the default.
        if (value == 0 || Float.compare(value, Float.NaN) == 0) {
            if (children.size() == 1)
                return children.get(0).getDisAspectRatio(defaultValue);
            if (aspectRatio > 0f)
                return aspectRatio;
            return EnhanceVideoEditor.computeFittedSize(
                    new ArrayList<VisualM>(children),
                    null, defaultValue, 640, false, false);

        }
        return value;
    }

    /**
     * 设置或清除标志 4
     *
     * @param frozen
     */
    public void setFrozen(boolean frozen) {
        if (frozen)
            this.addFlags(4L);
        else
            this.removeFlags(4L);
    }

    public VisualM findChildById(int id) {
        VisualM child;
        // A linear search that checks each child's id before descending into it; the id map is not
        // used.
        for (VisualM one : children) {
            if (one.getId() == id) {
                return one;
            } else if (one instanceof MGroup) {
                child = ((MGroup) one).findChildById(id);
                if (child != null)
                    return child;
            }
        }
        return null;
    }

    /**
     * 动态组的子组会设置此标志
     */
    public void setSticky(boolean sticky) {
        if (sticky)
            addFlags(8192L);
        else
            removeFlags(8192L);
    }

    public VisualM getChild(int index) {
        if (index < 0 || index >= getChildCount())
            throw new IndexOutOfBoundsException("Invalid child index " + index
                    + ", size is " + getChildCount());
        return children.get(index);
    }

    @Override
    public void release() {
        // Children are ungrouped and moved to the removed list before the native object is
        // released.
        removeAllChildren(false);
        super.release();
    }

    /**
     * 设置此对象是否为动态组
     *
     * @param dynamic 是否为动态组
     */
    public void setDynamic(boolean dynamic) {
        if (dynamic)
            addFlags(1024L);
        else
            removeFlags(1024L);
    }

    @Override
    public void markClean() {
        super.markClean();
        for (VisualM visual : children) {
            visual.markClean();
        }
    }

    public void setMuted(boolean muted) {
        if (muted)
            addFlags(4096L);
        else
            removeFlags(4096L);
    }

    /**
     * 设置或清除标志 8
     */
    public MGroup setDirty(boolean dirty) {
        if (dirty)
            addFlags(8L);
        else
            removeFlags(8L);
        return this;
    }


    @Override
    public String toString() {
        return String
                .format(Locale.getDefault(),
                        "%s,gray apng path:%s,childCount(%d)",
                        super.toString(), getPath2(), getChildCount());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        Bundle bundle = new Bundle();
        // Only the children list goes into the Bundle; removedChildren, keyFrames and sizeFixed
        // are not written.
        bundle.putParcelableArrayList("child", children);// only visual
        bundle.writeToParcel(dest, flags);
        bundle.clear();
        dest.writeFloat(aspectRatio);
    }

    private synchronized boolean insertChild(VisualM visual, int insertIndex,
                                             boolean updateVideoTrack, boolean restore) {
        // Refuses null, an id already present, a child that already has a group, and the group
        // itself.
        if (visual != null && childById.get(visual.getId()) == null
                && visual.getGroup() == null && visual != this) {
            // The index is clamped, so -3 becomes 0 and 99 with two children becomes 2.
            int index = Math.max(0, insertIndex);
            index = Math.min(index, children.size());
            children.add(index, visual);
            childById.put(visual.getId(), visual);
            // A subgroup is made sticky only if this group is already dynamic when it is inserted.
            if (visual instanceof MGroup && isDynamic()) {
                ((MGroup) visual).setSticky(true);
            }
            visual.setGroup(this);
            if (updateVideoTrack)
                refreshTimeline();
            // With restore the child is disabled and recorded as operation 5; otherwise it is
            // marked clean so it reports no pending changes.
            if (restore) {
                visual.setEnabled(false);
                notifier.addOp(5L, visual.getId());
            } else
                visual.markClean();
            return true;
        }
        return false;
    }

    private synchronized void removeAllChildren(boolean updateVideoTrack) {
        for (VisualM child : children) {
            child.setGroup((MGroup) null);
        }
        // Only the map's values are added to the removed list; list entries have their group
        // cleared as well.
        for (int i = 0; i < childById.size(); ++i) {
            final VisualM m = childById.valueAt(i);
            removedChildren.add(m);
            m.setGroup((MGroup) null);
        }
        // Key 6 is recorded only when asked.
        if (updateVideoTrack)
            notifier.addKey(6L);
        children.clear();
        childById.clear();
        // The path count goes to 0 and native array 7 is emptied; array 8 is not rebuilt here.
        setPathCount(0);
        native_removeArrayData(7);
    }

    private void addChildren(List<VisualM> children) {
        if (children != null) {
            for (int i = 0; i < children.size(); ++i) {
                VisualM ele = children.get(i);
                // The timeline is refreshed only for the last element, so a null or empty list
                // never triggers a refresh.
                insertChild(ele, this.children.size(),
                        i == children.size() - 1, false);
                if (ele instanceof MGroup) {
                    // The group becomes dynamic once a dynamic child is seen, and only subgroups
                    // inserted after that point are made sticky by insertChild.
                    if (((MGroup) ele).isDynamic())
                        setDynamic(true);
                }

            }
        }
        // Flag 8 and setFlag128 are applied even when the list is null.
        setDirty(true);
        super.setFlag128(true, false);

    }

    public void refreshPosition() {
        removeAllChildren(true);
    }

    /**
     * 重置组的时间戳属性
     */
    private void refreshTimeline() {

        // Array 7 is rebuilt from scratch on every call.
        native_removeArrayData(7);
        VisualM temp;
        M localItem;
        int pathStart = 0;
        for (Iterator<VisualM> iterator = children.iterator(); iterator
                .hasNext(); ) {
            temp = iterator.next();
            // A child with needsRedraw set, or with no timeline, is placed at the running
            // position: durations 3000 and 2000 give (0, 3000) and (3000, 5000), and the path
            // count becomes 5000.
            if (temp.needsRedraw
                    || (temp.getTimelineStart() <= 0 && temp.getTimelineEnd() <= 0)) {
                temp.setTimeline(pathStart, pathStart + temp.getDuration());
                pathStart += temp.getDuration();
                temp.needsRedraw = true;
            } else {// 保留已经进化的时间戳信息
                // A child that keeps its timeline moves the running position to at least its end;
                // if its end is 0 or less, its start plus its duration is added instead.
                pathStart = Math.max(pathStart, temp.getTimelineEnd());
                if (temp.getTimelineEnd() <= 0)
                    pathStart += temp.getTimelineStart() + temp.getDuration();
            }
            localItem = temp;
            // The child's native handle is appended to array 7 in list order.
            native_setArrayData(7, -1, localItem.m_lNativeHandle);
        }
        setPathCount(pathStart);
        // Array 8 is rebuilt from the removed list.
        native_removeArrayData(8);
        for (Iterator<VisualM> iterator = removedChildren.iterator(); iterator
                .hasNext(); ) {
            localItem = iterator.next();
            native_setArrayData(8, -1, localItem.m_lNativeHandle);
        }
    }

    /**
     * Keyed by each child's getId at the time it was inserted.
     */
    private final SparseArray<VisualM> childById = new SparseArray<VisualM>();
    private final ArrayList<VisualM> children = new ArrayList<VisualM>();
    private final ArrayList<VisualM> removedChildren = new ArrayList<VisualM>();
    private List<VisualM.KeyFrame> keyFrames;
    /**
     * Set by the setRects overrides; it stops applyRange from overwriting the crop.
     */
    private boolean sizeFixed;
    private float aspectRatio = 0f;
}
