package com.alvaza.recorder.api;

import com.alvaza.models.AEFragmentInfo;

/**
 * AE fragment controller.
 */
public interface RecorderAEFragmentCtrl extends RecorderResourceCtrlBase {

    /**
     * Set the display time of this AE fragment on the timeline.
     *
     * @param startTime start time.
     * @param endTime   end time.
     */
    void setTimeLine(float startTime, float endTime);

    /**
     * Timing parameters of this fragment.
     */
    Parameters getParameters();

    /**
     * Get the AE resource information of current fragment.
     *
     * @return AE resource information.
     */
    AEFragmentInfo getAEFragmentInfo();

    /**
     * endTime defaults to positive infinity, meaning the fragment runs to the end of the timeline.
     */
    class Parameters extends AEFragmentInfo.FlexibleTimeParam {
        private float startTime;
        private float endTime = Float.POSITIVE_INFINITY;

        public Parameters() {
        }

        public Parameters(float timelineStart) {
            // Passing NaN as end stores NaN, replacing the infinite default.
            setTimeLine(timelineStart, Float.NaN);
        }

        public Parameters(float timelineStart, float duration) {
            // The duration is added to the start to give the end time.
            setTimeLine(timelineStart, timelineStart + duration);
        }

        /**
         * Set the display time of this AE fragment on the timeline.
         *
         * @param startTime start time.
         * @param endTime   end time.
         * @return      this.
         */
        public Parameters setTimeLine(float startTime, float endTime) {
            this.startTime = startTime;
            this.endTime = endTime;
            return this;
        }

        public float getEndTime() {
            return endTime;
        }

        public float getStartTime() {
            return startTime;
        }

    }
}
