/*
 * Describes one animation fragment built from a Composition. Its size, duration and frame rate
 * come from the composition, while callers set the trim points, render type, image folder and
 * layers. setLayers gives each still-UNKNOWN layer an EDIT or NONE_EDIT type by name and sorts the
 * layers. classifyLayers must then run to fill the editable and non-editable lists that their
 * getters and findLayerByRefId read. copy builds a fragment with copied layers, and a layer shared
 * between lists in the source stays shared in the copy.
 */
package com.alvaza.models.internal;

import com.alvaza.models.AEFragmentInfo;

import ae.anim.sizing.Composition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AEFragmentInfoImpl implements AEFragmentInfo {
    private int width;
    private int height;
    private float trimStart = 0;
    private float trimEnd = 0;
    private int renderType = 0;
    private String imagesFolder;
    /**
     * Master layer list in sorted order. After classifyLayers, editableLayers and noneEditLayers
     * hold these same objects, not copies.
     */
    private List<LayerInfo> layers = new ArrayList<>();
    private List<LayerInfoImpl> editableLayers = new ArrayList<>();
    private List<LayerInfoImpl> noneEditLayers = new ArrayList<>();
    private Composition lottieComposition;
    private boolean useAllScene;
    public int extra;

    private AEFragmentInfoImpl(AEFragmentInfoImpl source) {
        this.lottieComposition = source.lottieComposition;
        width = lottieComposition.getBounds().width();
        height = lottieComposition.getBounds().height();
    }

    public AEFragmentInfoImpl(Composition composition) {
        this.lottieComposition = composition;
        // Width and height are read from the composition bounds once, here, and cached.
        width = lottieComposition.getBounds().width();
        height = lottieComposition.getBounds().height();
    }

    @Override
    public float getDuration() {
        // Divides the composition's duration by 1000, so a value of 2500 is reported as 2.5.
        return lottieComposition.getDuration() / 1000.0F;
    }

    @Override
    public float getFPS() {
        return lottieComposition.getFrameRate();
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public List<LayerInfo> getLayers() {
        // Returns a new list on each call, so callers cannot reorder or resize the stored list;
        // the layer objects themselves are shared.
        List<LayerInfo> ls = new ArrayList<>();
        ls.addAll(layers);
        return ls;
    }

    @Override
    public float getTrimEnd() {
        return trimEnd;
    }

    @Override
    public void setTrimEnd(float endTime) {
        this.trimEnd = endTime;
    }

    @Override
    public float getTrimStart() {
        return trimStart;
    }

    @Override
    public void setTrimStart(float startTime) {
        this.trimStart = startTime;
    }

    @Override
    public String getVersion() {
        return "";
    }

    @Override
    public int getWidth() {
        return width;
    }

    public float getAspectRatio() {
        // Float division, so 1920 by 1080 gives about 1.7778. A zero height yields infinity, or
        // NaN when width is also zero.
        return (float) width / (float) height;
    }

    /**
     * Replaces the stored layers with the given ones; a null or empty argument leaves the fragment
     * with no layers. nLayerType picks which naming rule classifies them.
     */
    public void setLayers(List<LayerInfoImpl> layers, int nLayerType) {
        this.layers.clear();
        if (layers != null && layers.size() > 0) {
            for (LayerInfo info : layers) {
                // Layers that already carry a type keep it; only UNKNOWN layers are classified
                // below.
                if (info.getLayerType() != LayerType.UNKNOWN) {
                    continue;
                }
                // Matching is case-insensitive because the name and both keywords are lower-cased.
                String name = info.getName().toLowerCase();
                // With nLayerType 2 or more, a layer is editable only when its name starts with
                // "replaceable" or contains "frompic". For example, "Replaceable_photo" becomes
                // EDIT and "title" becomes NONE_EDIT.
                if (nLayerType >= 2) {
                    if (name.startsWith(replaceableKeyword)
                            || name.contains(fromPicKeyword)) {
                        info.setLayerType(LayerType.EDIT);
                    } else {
                        info.setLayerType(LayerType.NONE_EDIT);
                    }
                } else {
                    // Below 2 the rule is inverted: a layer is editable unless its name contains
                    // "background" or "背景", so "Background_01" becomes NONE_EDIT.
                    if (name.contains("background".toLowerCase()) || name.contains("背景".toLowerCase())) {
                        info.setLayerType(LayerType.NONE_EDIT);
                    } else {
                        info.setLayerType(LayerType.EDIT);
                    }
                }
            }
            // Sorts the caller's list in place by the start of each layer's earliest timeline (see
            // LayerInfoImpl.compareTo), so the argument is reordered too.
            Collections.sort(layers);
            this.layers.addAll(layers);
        }
    }

    private static final String replaceableKeyword = "Replaceable".toLowerCase();

    private static final String fromPicKeyword = "fromPic".toLowerCase();

    /**
     * Rebuilds both typed lists from the master list, and layers still UNKNOWN land in neither.
     * Call this after setLayers, since nothing else fills these lists. Every layer must be a
     * LayerInfoImpl or the cast throws.
     */
    public void classifyLayers() {
        editableLayers.clear();
        noneEditLayers.clear();
        for (LayerInfo info : layers) {
            if (info.getLayerType() == LayerType.NONE_EDIT) {
                noneEditLayers.add((LayerInfoImpl) info);
            } else if (info.getLayerType() == LayerType.EDIT) {
                editableLayers.add((LayerInfoImpl) info);
            }
        }
    }

    @Override
    public void setImagesFolder(String path) {
        this.imagesFolder = path;
    }

    @Override
    public void setRenderType(int deType) {
        // Only 0 and 1 are accepted; any other value is ignored and the previous render type
        // stays.
        if (deType == 0 || deType == 1) {
            this.renderType = deType;
        }
    }

    @Override
    public AEFragmentInfo setUseAllScene(boolean use) {
        this.useAllScene = use;
        return this;
    }

    @Override
    public boolean isUseAllScene() {
        return useAllScene;
    }

    public String getImagesFolder() {
        return imagesFolder;
    }

    public Composition getLottieComposition() {
        return lottieComposition;
    }

    public List<LayerInfoImpl> getEditableLayers() {
        return new ArrayList<>(editableLayers);
    }

    public List<LayerInfoImpl> getNoneEditLayers() {
        return new ArrayList<>(noneEditLayers);
    }

    public int getRenderType() {
        return renderType;
    }

    /**
     * Searches editable layers first, then non-editable ones. The second loop runs even after a
     * hit, so a refId found in both lists returns the non-editable layer. Returns null when
     * nothing matches.
     */
    public LayerInfo findLayerByRefId(String refId) {
        LayerInfo result = null;

        for (int i = 0, size = editableLayers.size(); i < size; i++) {
            LayerInfo info = editableLayers.get(i);
            if (info.getRefId().equals(refId)) {
                result = info;
                break;
            }
        }

        for (int i = 0, size = noneEditLayers.size(); i < size; i++) {
            LayerInfo info = noneEditLayers.get(i);
            if (info.getRefId().equals(refId)) {
                result = info;
                break;
            }
        }
        return result;
    }

    /**
     * Each layer is copied once. A layer that sits in both layers and editableLayers (or
     * noneEditLayers) is the same object in both lists of the copy.
     */
    @Override
    public AEFragmentInfo copy() {
        AEFragmentInfoImpl fragment = new AEFragmentInfoImpl(this);
        fragment.trimStart = this.trimStart;
        fragment.trimEnd = this.trimEnd;
        fragment.useAllScene = this.useAllScene;
        fragment.imagesFolder = this.imagesFolder;
        fragment.renderType = this.renderType;

        // Master layers are copied first and in order, because copySharedLayer maps each
        // typed-list entry to the copy at the same index in fragment.layers.
        if (this.layers != null) {
            int size = this.layers.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    fragment.layers.add(this.layers.get(i).copy());
                }
            }
        }

        // Entries that also sit in the master list reuse that copy; any others get their own copy.
        if (this.editableLayers != null) {
            int size = this.editableLayers.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    fragment.editableLayers.add(copySharedLayer(this.editableLayers.get(i), fragment));
                }
            }
        }

        if (this.noneEditLayers != null) {
            int size = this.noneEditLayers.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    fragment.noneEditLayers.add(copySharedLayer(this.noneEditLayers.get(i), fragment));
                }
            }
        }

        return fragment;
    }

    /**
     * Finds the layer by reference identity in this fragment's master list and returns the copy at
     * the same index, so index 2 maps to fragment.layers.get(2). Falls back to a fresh copy when
     * the layer is not in the master list.
     */
    private LayerInfoImpl copySharedLayer(LayerInfoImpl layer, AEFragmentInfoImpl fragment) {
        for (int i = 0, size = layers.size(); i < size; i++) {
            if (layers.get(i) == layer) {
                return (LayerInfoImpl) fragment.layers.get(i);
            }
        }
        return layer.copy();
    }

    @Override
    public String toString() {
        return "AEFragmentInfoImpl{" +
                "mLottieComposition=" + lottieComposition +
                ", mListLayerInfo=" + layers +
                ", width=" + width +
                ", height=" + height +
                ", nTrimStart=" + trimStart +
                ", nTrimEnd=" + trimEnd +
                ", editableLayers=" + editableLayers +
                ", noneEditLayers=" + noneEditLayers +
                ", mUseAllScene=" + useAllScene +
                '}';
    }
}
