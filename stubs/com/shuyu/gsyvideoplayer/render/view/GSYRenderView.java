// Stand-in for GSYVideoPlayer (not served): holds the view the video is drawn in.
package com.shuyu.gsyvideoplayer.render.view;

import android.view.View;

public final class GSYRenderView {
    private final View showView;

    public GSYRenderView(View showView) {
        this.showView = showView;
    }

    public View getShowView() {
        return showView;
    }
}
