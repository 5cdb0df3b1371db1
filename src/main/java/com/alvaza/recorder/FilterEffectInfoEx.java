/*
 * Shows a filter effect on its own AnimationLayer during recording, hidden until the recorded time
 * falls inside its window. The range is kept in seconds by the base class and as truncated
 * milliseconds in mFrom/mTo, which updateTime compares against. When the layer is shown,
 * updateTime sets its progress as a fraction of the window. Changing the filter id or config
 * pushes the values to the layer through applyInfo.
 */
package com.alvaza.recorder;

import com.alvaza.internal.editor.modal.AnimationEffects;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.recorder.api.RecorderFilterEffectCtrl;
import com.alvaza.recorder.modal.AnimationLayer;
import com.alvaza.recorder.modal.PreviewFrame;

/**
 * Filter effect rendered on its own preview layer during recording.
 */
class FilterEffectInfoEx extends EffectInfo implements RecorderFilterEffectCtrl {

    private PreviewFrame mLayer;
    private long mCurrent;
    /**
     * Window bounds in milliseconds, truncated from seconds; for example, 1.5 s becomes 1500.
     */
    private int mFrom, mTo;
    private boolean mSeeking, visibility=true;

    public FilterEffectInfoEx(RecorderPreviewUtil util, EffectInfo effectInfo) {
        super(effectInfo.getFilterConfig());
        // The overridden setFilterId calls applyInfo while mLayer is still null, which the null
        // check in applyInfo allows.
        setFilterId(effectInfo.getFilterId());
        setTimelineRange(effectInfo.getStartTime(), effectInfo.getEndTime());
        VisualM.FilterParams params =buildFilterConfig();
        mLayer = AnimationLayer.create(getFilterId(), params, util);
        mLayer.setVisible(false);
        util.addLayer(mLayer);
    }

    private VisualM.FilterParams buildFilterConfig(){
        return getFilterConfig() != null ? getFilterConfig().build() : new VisualM.FilterParams();
    }
    public void updateTime(long time) {
        if (!mSeeking){
            mCurrent = time;
        }
        // Example: with mFrom=1000, mTo=3000 and time=2000, the progress is (2000-1000)/2000 =
        // 0.5. A 0..0 range counts as always inside the window. The condition mixes mCurrent and
        // time, which differ while seeking.
        if (visibility && (mCurrent >= mFrom && time < mTo || mFrom == mTo && mFrom == 0)) {
            // The visible flag is set and the filter reapplied only when the layer reports not
            // valid; the else branch hides it only when it is valid.
            if (!mLayer.isValid()) {
                mLayer.setVisible(true);
                applyInfo(this);
            }
            long cur = mCurrent - mFrom;
            long duration = mTo - mFrom;
            // A zero-length window gets progress 0, so there is no division by zero.
            if (duration > 0) {
                mLayer.setProgress(cur * 1f / duration);
            }else{
                mLayer.setProgress(0f);
            }
        }else if (mLayer.isValid()) {
            mLayer.setVisible(false);
        }
    }

    public void applyInfo(EffectInfo info) {
        super.setFilterId(info.getFilterId());
        setTimelineRange(info.getStartTime(), info.getEndTime());
        // Only an AnimationEffects internal frame receives the filter index and parameters; any
        // other frame type is left unchanged.
        if (mLayer != null && mLayer.getInternalFrame() instanceof AnimationEffects) {
            ((AnimationEffects) mLayer.getInternalFrame()).setFilterIndex(getFilterId(), buildFilterConfig());
        }

    }

    /**
     * While seeking, updateTime no longer moves mCurrent. With disturb, mCurrent jumps to the
     * recorder's recorded duration and the layer is refreshed once.
     */
    public void setSeeking(boolean seeking, boolean disturb) {
        mSeeking = seeking;
        if (mSeeking && disturb) {
            mCurrent = RecorderManager.getInstance().getRecordDuration();
            updateTime(mCurrent);
        }
    }

    public PreviewFrame getRenderTarget() {
        return mLayer;
    }

    /**
     * Position and seeking are cleared and the layer hidden; the range and filter stay.
     */
    public void reset() {
        mCurrent = 0;
        mSeeking = false;
        mLayer.setVisible(false);
    }

    @Override
    public synchronized boolean isVisibility() {
        return visibility;
    }

    @Override
    public synchronized void setVisibility(boolean visibility) {
        this.visibility = visibility;
    }

    @Override
    public EffectInfo getEffectInfo() {
        return this;
    }

    @Override
    public EffectInfo setFilterConfig(VisualFilterConfig config) {
        super.setFilterConfig(config);
        // applyInfo runs after super so the layer gets the new config.
        applyInfo(this);
        return this;
    }

    @Override
    public void setFilterId(int filterId) {
        super.setFilterId(filterId);
        applyInfo(this);
    }

    @Override
    public EffectInfo setTimelineRange(float from, float to) {
        super.setTimelineRange(from, to);
        // Both bounds are recomputed from the stored seconds, truncating toward zero.
        mFrom = (int) (getStartTime() * 1000);
        mTo = (int) (getEndTime() * 1000);
        return this;
    }
}
