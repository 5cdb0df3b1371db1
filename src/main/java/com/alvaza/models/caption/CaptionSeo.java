/*
 * Groups the SEO and LabelObject entries that belong to one caption style id and picks insertion
 * anchors from them. getInsertAt prefers the first caption entry and falls back to the first
 * label, while getAfterInsertAt prefers the last label and falls back to the last caption. recycle
 * releases every held entry and drops all three lists.
 */
package com.alvaza.models.caption;

import com.alvaza.internal.editor.modal.LabelObject;
import com.alvaza.internal.editor.modal.SEO;
import com.alvaza.internal.editor.modal.VisualM;

import java.util.ArrayList;
import java.util.List;

/**
 * 字幕样式
 */

public class CaptionSeo {
    private final String id;

    private List<SEO> captionList;

    private ArrayList<LabelObject> labelObjectList;

    private List<SEO> maskCaption;

    public CaptionSeo(String id) {
        this.id = id;
    }

    public VisualM getAfterInsertAt() {
        if (labelObjectList != null && labelObjectList.size() > 0) {
            return labelObjectList.get(labelObjectList.size() - 1);
        } else if (captionList != null && captionList.size() > 0) {
            return captionList.get(captionList.size() - 1);
        }
        return null;
    }

    public List<SEO> getCaptionList() {
        return captionList;
    }

    public String getId() {
        return id;
    }

    public VisualM getInsertAt() {
        if (captionList != null && captionList.size() > 0) {
            return captionList.get(0);
        } else if (labelObjectList != null && labelObjectList.size() > 0) {
            return labelObjectList.get(0);
        }
        return null;
    }


    public ArrayList<LabelObject> getLabelObjectList() {
        return labelObjectList;
    }

    public List<SEO> getMaskCaption() {
        return maskCaption;
    }

    public void recycle() {
        if (captionList != null) {
            for (SEO caption : captionList)
                caption.release();
        }
        if (labelObjectList != null) {
            for (LabelObject label : labelObjectList)
                label.release();
        }
        if (maskCaption != null) {
            for (SEO mask : maskCaption)
                mask.release();
        }
        // The lists are dropped after release, so the getters return null until they are set
        // again.
        captionList = null;
        labelObjectList = null;
        maskCaption = null;
    }

    public void setCaptionList(List<SEO> captionList) {
        this.captionList = captionList;
    }

    public void setLabelObjectList(ArrayList<LabelObject> labelObjectList) {
        this.labelObjectList = labelObjectList;
    }

    public void setMaskCaption(List<SEO> maskCaption) {
        this.maskCaption = maskCaption;
    }

    /**
     * maskCaption is left out of the text.
     */
    @Override
    public String toString() {
        return "CaptionSeo{" +
                "mId='" + id + '\'' +
                ", captionList=" + captionList +
                ", labelObjectList=" + labelObjectList +
                '}';
    }
}
