/*
 * Merges several preview frames into one group frame. createGroup takes each frame's internal
 * visual, wraps that list in an MGroup inside a new FrameGroup, and records the group as the
 * parent of each member. The group starts hidden, and rebuild marks the MGroup dirty on the
 * preview thread.
 */
package com.alvaza.recorder.modal;

import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.recorder.RecorderPreviewUtil;

import java.util.ArrayList;
import java.util.List;

public class FrameGroup extends PreviewFrame {
    public FrameGroup(VisualM visualM, RecorderPreviewUtil previewUtil) {
        super(visualM,previewUtil);
        setVisible(false);
    }
    /**
	 * 将frames 的项目合并成一个
	 */
	public static FrameGroup createGroup(RecorderPreviewUtil previewUtil, PreviewFrame... frames) {
		List<VisualM> visuals = new ArrayList<>();
		for (PreviewFrame frame : frames) {
			visuals.add(frame.getInternalFrame());
		}
		// The list given to MGroup follows the order of the frames argument, so the first frame
		// passed is the first visual in the group.
		FrameGroup group = new FrameGroup(new MGroup(visuals), previewUtil);
		for (PreviewFrame frame : frames) {
			frame.setFrameParent(group);
		}
		return group;
	}

	public FrameGroup rebuild() {
        runOnPreviewThread(new Runnable() {
            @Override
            public void run() {
                if (internalFrame instanceof MGroup) {
                    ((MGroup) internalFrame).setDirty(true);
                }
            }
        });
		return this;
	}
}
