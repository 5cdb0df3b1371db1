/*
 * Keeps an ordered list of picture-in-picture items (media objects and three caption types) and
 * places their visual elements into the host timeline's render order through the host's bridge.
 * prepare must run before insertPip or refreshCaption, because it stores the canvas size, caption
 * layout builder and media store that those calls reuse, and it rebuilds every item already in the
 * list. Media items are attached, detached and rebuilt through MediaAttacher and
 * MediaGroupBuilder. Captions are built by CaptionApplier into SEO and label visuals, which are
 * then relinked or ordered against a cut target. addPip, insertPip and deletePip synchronize on
 * the manager, and the bridge work in attachMedia and applyPipVisual also locks the host.
 */
package com.alvaza.utils.internal;

import android.content.Context;
import android.graphics.Rect;

import com.alvaza.BaseVirtual;
import com.alvaza.annotation.Option;
import com.alvaza.internal.editor.modal.LabelObject;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.SEO;
import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.internal.editor.modal.AnimationEffects;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Pip;
import com.alvaza.models.caption.CaptionExtObject;
import com.alvaza.models.caption.CaptionLiteObject;
import com.alvaza.models.caption.CaptionObject;
import com.alvaza.models.caption.CaptionSeo;
import com.alvaza.models.internal.MusicFilterParams;
import com.alvaza.models.internal.ModelBase;
import com.alvaza.utils.internal.c.CaptionApplier;
import com.alvaza.utils.internal.media.MediaAttacher;
import com.alvaza.utils.internal.media.MediaGroupBuilder;
import com.alvaza.utils.internal.playback.TimelineBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 画中画管理类
 */
public class EditorPipManager {
    /**
     * Timeline that supplies the bridge, virtual view, video objects and media store; attachMedia
     * and applyPipVisual also use it as a lock around bridge work.
     */
    private final TimelineBase host;
    /**
     * Media store captured in prepare and passed to group building and attachAll; null until
     * prepare runs.
     */
    private MusicFilterParams editorConfig;
    /**
     * Set in prepare; option 1 of attachMedia builds a full-canvas rect from it, so it must not be
     * null by then.
     */
    private BaseVirtual.Size canvasSize;
    /**
     * Caption layout builder from prepare, reused when insertPip and refreshCaption rebuild
     * captions.
     */
    private CaptionLayoutBuilder timing;
    /**
     * Item order drives getVisualAt, getFirstVisual and getLastVisual; addPip rejects duplicates,
     * but insertPip with a position does not check.
     */
    private List<Pip> pips;

    /**
     * Only the host and an empty list are set here; canvas size, builder and media store stay null
     * until prepare.
     */
    public EditorPipManager(TimelineBase videoEditor) {
        host = videoEditor;
        pips = new ArrayList<>();
    }

    /**
     * Places the first visual relative to the second through the bridge; callers here pass the
     * cut-before flag and the smooth flag into the two boolean slots.
     */
    private void relinkVisuals(VisualM insertAt, VisualM afterInsertAt, boolean bSmoothInsertAt, boolean bSmoothAfterInsertAt) {
        host.getBridge().relinkVisuals(insertAt, afterInsertAt, bSmoothInsertAt, bSmoothAfterInsertAt);
    }

    /**
     * Single-visual form used when caption visuals are released rather than placed against a
     * target.
     */
    private void relinkVisual(VisualM mVisual, boolean isSmooth) {
        host.getBridge().relinkVisual(mVisual, isSmooth);
    }

    /**
     * The option picks one of three paths: 1 only resets the bound image (or its group) to fill
     * the canvas and enables it; 2 attaches the visual and then the doodle; any other value fully
     * re-attaches. With no bridge, nothing happens.
     */
    private synchronized void attachMedia(MediaObject ms, VisualM cutTarget, boolean cutBefore, @Option int option, boolean isSmooth) {
        synchronized (host) {
            if (host.getBridge() == null) {
                return;
            }
            if (option == 1) {
                final MGroup group = ms.getInternalObj().getGroup();
                // For a 1920x1080 canvas both source and destination are (0,0,1920,1080); the
                // second rect is a separate copy, so the helper receives two distinct Rect
                // objects.
                Rect src = new Rect(0, 0, canvasSize.width, canvasSize.height);
                if (group != null) {
                    ImageObjectHelper.setupGroupImage(ms, group, ms.getBindedImageObject(), src, new Rect(src));
                    group.setEnabled(true);
                } else {
                    ImageObjectHelper.setupImage(ms, ms.getBindedImageObject(), src, new Rect(src));
                    ms.getBindedImageObject().setEnabled(true);
                }
            } else if (option == 2) {
                MediaAttacher.attachVisual(host, ms, isSmooth);
                MediaAttacher.attachDoodle(host, ms, canvasSize, cutTarget, cutBefore, isSmooth);
            } else {
                List<AnimationEffects> mAttachList = ms.getInternalObj().getPendingAnimations();
                // The copy is taken before detachMedia, so attachAll gets the animations as they
                // stood on entry, not the live list; a null list stays null.
                List<AnimationEffects> attachList = mAttachList != null ? new ArrayList<>(mAttachList) : mAttachList;
                // deletePip is false, so the item stays in pips while its visuals are rebuilt.
                detachMedia(ms, false, false);
                MediaAttacher.attachAll(host, ms, canvasSize, editorConfig, cutTarget, cutBefore, isSmooth, attachList);
            }
        }
    }

    /**
     * Full removal: detach the visuals and drop the item from pips.
     */
    private synchronized void removeMedia(MediaObject ms, boolean isSmooth) {
        detachMedia(ms, true, isSmooth);
    }

    /**
     * With no bridge, the item is neither detached nor removed from the list.
     */
    private synchronized void detachMedia(MediaObject mo, boolean deletePip, boolean isSmooth) {
        if (host.getBridge() == null) {
            return;
        }
        MediaAttacher.detachMedia(host, mo, isSmooth);
        if (deletePip) {
            // List.remove(Object) drops only the first equal entry.
            pips.remove(mo);
        }
    }

    /**
     * Mask captions are relinked first, then normal captions, then labels, all against the same
     * cut target; the call order follows that sequence.
     */
    private void applyCaptionSeo(CaptionSeo captionSeo, VisualM cutTarget, boolean cutBefore, boolean isSmooth) {
        applySeoList(captionSeo.getMaskCaption(), cutTarget, cutBefore, isSmooth);
        applySeoList(captionSeo.getCaptionList(), cutTarget, cutBefore, isSmooth);
        List<LabelObject> labels = captionSeo.getLabelObjectList();
        if (labels != null) {
            for (VisualM visual : labels) {
                relinkVisuals(visual, cutTarget, cutBefore, isSmooth);
            }
        }
    }

    /**
     * A null list relinks nothing.
     */
    private void applySeoList(List<SEO> list, VisualM cutTarget, boolean cutBefore, boolean isSmooth) {
        if (list != null) {
            for (VisualM visual : list) {
                relinkVisuals(visual, cutTarget, cutBefore, isSmooth);
            }
        }
    }

    /**
     * Releases each visual by relinking it without a target.
     */
    private void releaseSeoList(List<SEO> list, boolean isSmooth) {
        if (list != null) {
            for (VisualM visual : list) {
                relinkVisual(visual, isSmooth);
            }
        }
    }

    /**
     * Only MediaObject entries have their internal objects released; caption entries are left as
     * they are. The list is emptied only when deletePips is true, and refreshPips then clears
     * animations on the remaining media.
     */
    private void releasePips(boolean deletePips) {
        for (Pip pip : pips) {
            if (pip instanceof MediaObject) {
                ((MediaObject) pip).getInternalObj().release();
            }
        }
        if (deletePips) {
            pips.clear();
        }
        refreshPips();
    }

    /**
     * Returns false when the media has no visual yet. Otherwise it reorders the visual and
     * re-attaches the animations that were pending on entry.
     */
    private boolean insertMedia(MediaObject ms, VisualM cutTarget, boolean cutBefore, boolean isSmooth) {
        VisualM firstVisual = ms.getInternalObj().getVisual();
        if (firstVisual == null) {
            return false;
        }

        List<AnimationEffects> mAttachList = ms.getInternalObj().getPendingAnimations();
        List<AnimationEffects> attachList = mAttachList != null ? new ArrayList<>(mAttachList) : mAttachList;
        // The snapshot survives this clear, so the same animations can be re-attached after the
        // visual moves.
        ms.getInternalObj().clearAnimations();
        // With no cut target, the visual goes after the anchor the virtual view gives for 4, with
        // the before flag true; otherwise it is placed against the given target.
        if (cutTarget == null) {
            VisualM insertAfter = host.getVirtualView().getInsertAtAfter(4);
            firstVisual.orderBy(insertAfter, true, isSmooth);
        } else {
            firstVisual.orderBy(cutTarget, cutBefore, isSmooth);
        }

        // No pending animations still counts as success.
        if (attachList == null)
            return true;

        MediaAttacher.attachAnimations(host, attachList, ms, cutBefore, isSmooth);
        return true;
    }

    /**
     * Same release as releaseSeoList, but for label visuals.
     */
    private void releaseLabels(List<LabelObject> labels, boolean isSmooth) {
        if (labels != null) {
            for (VisualM vm : labels) {
                relinkVisual(vm, isSmooth);
            }
        }
    }

    /**
     * A position at or past the end gives null; it must not be negative, because ArrayList.get
     * would throw.
     */
    public VisualM getVisualAt(int position) {
        if (position >= pips.size()) {
            return null;
        }

        Pip pip = pips.get(position);
        return getPipInsertAt(pip);
    }

    /**
     * Clears pending animations on media entries only; caption entries are skipped.
     */
    public void refreshPips() {
        for (Pip pip : pips) {
            if (pip instanceof MediaObject) {
                ((MediaObject) pip).getInternalObj().clearAnimations();
            }
        }
    }

    /**
     * Stores the layout inputs, releases media internals while keeping the list, and then rebuilds
     * each entry: media as groups against the host's video objects, captions through
     * CaptionApplier with the watermark flag. Other Pip types are skipped.
     */
    public void prepare(Context context, BaseVirtual.Size canvasSize, boolean clearOldCaption, final CaptionLayoutBuilder creator, boolean isAddWatermark) {
        this.canvasSize = canvasSize;
        timing = creator;

        final List<VideoObject> list = host.getVideoObjects();
        editorConfig = host.getMediaStore();

        releasePips(false);
        // Walks the entries kept by releasePips(false), so items added earlier are rebuilt for the
        // new canvas.
        for (int i = 0, size = pips.size(); i < size; i++) {
            Pip pip = pips.get(i);
            if (pip instanceof MediaObject) {
                MediaGroupBuilder.buildGroup((MediaObject) pip, list, canvasSize, editorConfig);
            } else if (pip instanceof CaptionLiteObject || pip instanceof CaptionObject || pip instanceof CaptionExtObject) {
                CaptionApplier.applyObject((ModelBase) pip, canvasSize, creator, isAddWatermark);
            }
        }
    }

    /**
     * Appends only when no equal item is present, so repeated calls keep a single entry.
     */
    public synchronized void addPip(Pip pip) {
        if (!pips.contains(pip)) {
            pips.add(pip);
        }
    }

    /**
     * A non-negative position inserts at that index, and a position above size() throws from
     * ArrayList.add. A negative position falls back to addPip, which skips duplicates. The item's
     * visuals are then attached or built.
     */
    public synchronized void insertPip(Pip pip, VisualM cutTarget, int position, boolean cutBefore, @Option int option, boolean isSmooth) {
        if (position >= 0) {
            pips.add(position, pip);
        } else {
            addPip(pip);
        }

        if (pip instanceof MediaObject) {
            attachMedia((MediaObject) pip, cutTarget, cutBefore, option, isSmooth);
        } else if (pip instanceof CaptionLiteObject || pip instanceof CaptionObject || pip instanceof CaptionExtObject) {
            // The watermark flag is false here, unlike in prepare, where the caller chooses it.
            Object seo = CaptionApplier.applyObject((ModelBase) pip, canvasSize, timing, false);
            // applyObject may return a flat list, a map of named lists or a CaptionSeo; any other
            // result, including null, relinks nothing.
            if (seo instanceof List) {
                applySeoList((List<SEO>) seo, cutTarget, cutBefore, isSmooth);
            } else if (seo instanceof HashMap<?, ?>) {
                Set<Map.Entry<String, List<SEO>>> captions = ((HashMap<String, List<SEO>>) seo).entrySet();
                for (Map.Entry<String, List<SEO>> entry : captions) {
                    applySeoList(entry.getValue(), cutTarget, cutBefore, isSmooth);
                }
            } else if (seo instanceof CaptionSeo) {
                applyCaptionSeo((CaptionSeo) seo, cutTarget, cutBefore, isSmooth);
            }
        }
    }

    /**
     * Media goes through removeMedia, so it stays listed when there is no bridge. Each caption
     * type is removed from the list, its bound visuals are released, and its bound container is
     * then cleared or recycled. Any other Pip is left in the list.
     */
    public synchronized void deletePip(Pip pip, boolean isSmooth) {
        if (pip instanceof MediaObject) {
            removeMedia((MediaObject) pip, isSmooth);
        } else if (pip instanceof CaptionLiteObject) {
            pips.remove(pip);
            List<SEO> captions = ((CaptionLiteObject) pip).getBindInternalObject();
            if (captions != null) {
                releaseSeoList(captions, isSmooth);
                captions.clear();
            }
        } else if (pip instanceof CaptionExtObject) {
            pips.remove(pip);
            CaptionSeo seo = ((CaptionExtObject) pip).getBindInternalObject();
            if (seo != null) {
                releaseSeoList(seo.getMaskCaption(), isSmooth);
                releaseSeoList(seo.getCaptionList(), isSmooth);
                List<LabelObject> labels = seo.getLabelObjectList();
                releaseLabels(labels, isSmooth);
                seo.recycle();
            }
        } else if (pip instanceof CaptionObject) {
            pips.remove(pip);
            HashMap<String, List<SEO>> datas = ((CaptionObject) pip).getBindInternalObject();
            if (datas != null) {
                Set<Map.Entry<String, List<SEO>>> entries = datas.entrySet();
                for (Map.Entry<String, List<SEO>> entry : entries) {
                    releaseSeoList(entry.getValue(), isSmooth);
                }
                datas.clear();
            }
        } else {
            new StringBuilder().append("deletePip: ").append(pip);
        }
    }

    /**
     * Releases and recycles the caption's current visuals, rebuilds them through CaptionApplier
     * and relinks them against firstAfter with cut-before false. A null rebuild leaves the caption
     * with no visuals. A non-null result must be a CaptionSeo, or the cast throws
     * ClassCastException.
     */
    public void refreshCaption(final CaptionExtObject captionExt, VisualM firstAfter, boolean bIsSmooth) {
        CaptionSeo oldSeo = captionExt.getBindInternalObject();
        if (oldSeo != null) {/*取出已存在的字幕*/
            releaseSeoList(oldSeo.getMaskCaption(), bIsSmooth);
            releaseSeoList(oldSeo.getCaptionList(), bIsSmooth);
            List<LabelObject> labels = oldSeo.getLabelObjectList();
            releaseLabels(labels, bIsSmooth);
            oldSeo.recycle();
        }

        Object seo = CaptionApplier.applyObject(captionExt, canvasSize, timing, false);
        if (seo == null) {
            return;
        }
        applyCaptionSeo((CaptionSeo) seo, firstAfter, false, bIsSmooth);
    }

    /**
     * Orders visuals that already exist without rebuilding them. It returns false when there is no
     * bridge, no bound data, a media item with no visual, or an unknown type. A null insertAt
     * chains the elements one after another from the default anchor. A non-null insertAt orders
     * every element against that same target with the given flag.
     */
    public boolean applyPipVisual(Pip pip, VisualM insertAt, boolean BCutTargetBefore, boolean bIsSmooth) {
        synchronized (host) {
            if (host.getBridge() == null) {
                return false;
            }

            if (pip instanceof MediaObject) {
                return insertMedia((MediaObject) pip, insertAt, BCutTargetBefore, bIsSmooth);
            } else if (pip instanceof CaptionLiteObject) {
                List<SEO> captions = ((CaptionLiteObject) pip).getBindInternalObject();
                if (captions == null) {
                    return false;
                }
                if (insertAt == null) {
                    insertAt = host.getVirtualView().getInsertAtAfter(4);
                    for (SEO seo : captions) {
                        seo.orderBy(insertAt, true, bIsSmooth);
                        // Chaining keeps the list order: captions [a, b, c] put a after the
                        // anchor, b after a and c after b.
                        insertAt = seo;
                    }
                } else {
                    for (SEO seo : captions) {
                        seo.orderBy(insertAt, BCutTargetBefore, bIsSmooth);
                    }
                }
            } else if (pip instanceof CaptionExtObject) {
                CaptionSeo seo = ((CaptionExtObject) pip).getBindInternalObject();
                if (seo == null) {
                    return false;
                }
                List<SEO> maskCaptions = seo.getMaskCaption();
                List<SEO> captions = seo.getCaptionList();
                List<LabelObject> labels = seo.getLabelObjectList();
                // The chain runs through mask captions, then captions, then labels, so labels end
                // up after all SEO elements.
                if (insertAt == null) {
                    insertAt = host.getVirtualView().getInsertAtAfter(4);
                    if (maskCaptions != null) {
                        for (SEO i : maskCaptions) {
                            i.orderBy(insertAt, true, bIsSmooth);
                            insertAt = i;
                        }
                    }
                    if (captions != null) {
                        for (SEO i : captions) {
                            i.orderBy(insertAt, true, bIsSmooth);
                            insertAt = i;
                        }
                    }
                    if (labels != null) {
                        for (LabelObject label : labels) {
                            label.orderBy(insertAt, true, bIsSmooth);
                            insertAt = label;
                        }
                    }
                } else {
                    if (maskCaptions != null) {
                        for (SEO i : maskCaptions) {
                            i.orderBy(insertAt, BCutTargetBefore, bIsSmooth);
                        }
                    }
                    if (captions != null) {
                        for (SEO i : captions) {
                            i.orderBy(insertAt, BCutTargetBefore, bIsSmooth);
                        }
                    }
                    if (labels != null) {
                        for (LabelObject label : labels) {
                            label.orderBy(insertAt, BCutTargetBefore, bIsSmooth);
                        }
                    }
                }
            } else if (pip instanceof CaptionObject) {
                HashMap<String, List<SEO>> datas = ((CaptionObject) pip).getBindInternalObject();
                if (datas == null) {
                    return false;
                }
                Set<Map.Entry<String, List<SEO>>> entries = datas.entrySet();
                if (insertAt == null) {
                    insertAt = host.getVirtualView().getInsertAtAfter(4);
                    for (Map.Entry<String, List<SEO>> entry : entries) {
                        List<SEO> list = entry.getValue();
                        // Null or empty lists are skipped. The chain follows HashMap iteration
                        // order, not insertion order.
                        if (list != null && list.size() > 0) {
                            for (SEO seo : list) {
                                seo.orderBy(insertAt, true, bIsSmooth);
                                insertAt = seo;
                            }
                        }
                    }
                } else {
                    for (Map.Entry<String, List<SEO>> entry : entries) {
                        List<SEO> list = entry.getValue();
                        if (list != null && list.size() > 0) {
                            for (SEO seo : list) {
                                seo.orderBy(insertAt, BCutTargetBefore, bIsSmooth);
                            }
                        }
                    }
                }
            } else {
                return false;
            }
            return true;
        }
    }

    /**
     * Returns -1 when the item is not listed.
     */
    public int indexOfPip(Pip pip) {
        return pips.indexOf(pip);
    }

    /**
     * Returns the live list, not a copy, so outside changes alter the manager directly and skip
     * its locking.
     */
    public List<Pip> getPips() {
        return pips;
    }

    /**
     * Media returns its end visual. Other items use their bound object: the last element of a
     * list, the last element of the last non-empty list in a map, or the after-insert visual of a
     * CaptionSeo. Any other case gives null.
     */
    public VisualM getLastVisual() {
        if (pips.size() == 0) {
            return null;
        }

        Pip pip = pips.get(pips.size() - 1);
        if (pip instanceof MediaObject) {
            return ((MediaObject) pip).getInternalObj().getEndVisual();
        } else {
            Object obj = pip.getBindObject();
            if (obj instanceof List<?>) {
                List<SEO> list = ((List<SEO>) obj);
                if (list.size() > 0) {
                    return list.get(list.size() - 1);
                }
            } else if (obj instanceof HashMap<?, ?>) {
                Set<Map.Entry<String, List<SEO>>> entries = ((HashMap<String, List<SEO>>) obj).entrySet();
                List<SEO> last = null;
                for (Map.Entry<String, List<SEO>> entry : entries) {
                    List<SEO> list = entry.getValue();
                    // After the loop, last holds the final non-empty list in HashMap iteration
                    // order.
                    if (list.size() > 0) {
                        last = list;
                    }
                }
                if (last != null && last.size() > 0) {
                    return last.get(last.size() - 1);
                }
            } else if (obj instanceof CaptionSeo) {
                return ((CaptionSeo) obj).getAfterInsertAt();
            }
            return null;
        }
    }

    /**
     * Each supported type answers through its own getInsertAtImp; any other Pip gives null.
     */
    public VisualM getPipInsertAt(Pip pip) {
        if (pip instanceof MediaObject) {
            return ((MediaObject) pip).getInsertAtImp();
        } else if (pip instanceof CaptionLiteObject) {
            return ((CaptionLiteObject) pip).getInsertAtImp();
        } else if (pip instanceof CaptionObject) {
            return ((CaptionObject) pip).getInsertAtImp();
        } else if (pip instanceof CaptionExtObject) {
            return ((CaptionExtObject) pip).getInsertAtImp();
        }
        return null;
    }

    /**
     * Unlike getLastVisual, media is not special-cased, so a media item yields a visual here only
     * if its bound object is itself a VisualM.
     */
    public VisualM getFirstVisual() {
        if (pips.size() == 0) {
            return null;
        }
        Pip pip = pips.get(0);
        Object obj = pip.getBindObject();
        if (obj instanceof VisualM) {
            return (VisualM) obj;
        } else if (obj instanceof List<?>) {
            List<SEO> list = ((List<SEO>) obj);
            if (list.size() > 0) {
                return list.get(0);
            }
        } else if (obj instanceof HashMap<?, ?>) {
            Set<Map.Entry<String, List<SEO>>> entries = ((HashMap<String, List<SEO>>) obj).entrySet();
            // Returns the first element of the first non-empty list in HashMap iteration order.
            for (Map.Entry<String, List<SEO>> entry : entries) {
                List<SEO> list = entry.getValue();
                if (list.size() > 0) {
                    return list.get(0);
                }
            }
        } else if (obj instanceof CaptionSeo) {
            return ((CaptionSeo) obj).getInsertAt();
        }
        return null;
    }

    /**
     * Releases media internals and empties the list; the trailing refreshPips then has nothing to
     * visit.
     */
    public void clear() {
        releasePips(true);
    }
}
