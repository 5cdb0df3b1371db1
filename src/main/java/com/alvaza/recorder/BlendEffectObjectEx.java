/*
 * Wraps a blend effect built from another BlendEffectObject's media path, effect type and mask
 * clip type, and gives it a RecordMediaController that plays that media into a blend preview
 * frame. The effect type picks the type and blend mode codes for the frame. Timeline range changes
 * go both to the effect and to the player core. Visibility and flexible timing are delegated to
 * the core, which get() hands out as the resource controller.
 */
package com.alvaza.recorder;

import com.alvaza.models.AEFragmentInfo;
import com.alvaza.models.BlendEffectObject;
import com.alvaza.recorder.api.RecorderBlendEffectCtrl;
import com.alvaza.recorder.modal.PreviewFrame;

import java.io.IOException;

/**
 * Blend effect whose media is played by its own recorder player core.
 */
class BlendEffectObjectEx extends BlendEffectObject implements RecorderResourceController.ResourceProvider, RecorderBlendEffectCtrl {

    private final RecordMediaController mPlayerCore;

    public BlendEffectObjectEx(RecorderPreviewUtil util, final BlendEffectObject obj) throws IOException {
        super(obj.getMediaPath(), obj.getEffectObjectType(), obj.getMaskClipType());

        setChromaColor(obj.getChromaColor());
        // Both codes stay 0 for any effect type not listed below. MASK picks blend mode 2 for
        // MASK_CLIP_TB and 1 for any other clip type.
        int type = 0, blendmode = 0;
        switch (obj.getEffectObjectType()) {
            case MASK:
                type = 4;
                blendmode = getMaskClipType() == EffectMaskClipType.MASK_CLIP_TB ? 2 : 1;
                break;
            case CHROMA:
                type = 8;
                break;
            case SCREEN:
                type = 2;
                blendmode = 0;
                break;
            default:
                break;
        }
        // The output frame must exist before the controller, which is given it as the target to
        // play into.
        final PreviewFrame output = PreviewFrame.createBlendFrame(type, blendmode, getChromaColor(), util);
        mPlayerCore = new RecordMediaController("RecorderCore(blend)", util, getMediaPath(), output, 0, obj.isForceSWDecoder());
        // This has to run after mPlayerCore is assigned, because the override below forwards to
        // it.
        setTimelineRange(obj.getTimelineFrom(), obj.getTimelineTo());
    }

    @Override
    public boolean isVisibility() {
        return mPlayerCore.isVisibility();
    }

    @Override
    public RecorderResourceController get() {
        return mPlayerCore;
    }

    @Override
    public void setTimelineRange(float from, float to) {
        super.setTimelineRange(from, to);
        mPlayerCore.setTimeRange(from, to);
        // getDuration() is read after super has stored the new range, so the speed follows the
        // updated range.
        mPlayerCore.setSpeed(getDuration());
    }

    @Override
    public BlendEffectObject getBlendEffect() {
        return this;
    }

    @Override
    public void setVisibility(boolean visibility) {
        mPlayerCore.setVisibility(visibility);
    }

    @Override
    public void setFlexibleParam(AEFragmentInfo.FlexibleTimeParam flexibleParam) {
        mPlayerCore.setFlexibleParam(flexibleParam);
    }
}
