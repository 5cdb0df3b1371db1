// Stand-in for GSYVideoPlayer (not served): a video view with its play state; the plain stand-in moves through the states without decoding.
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.listener.GSYStateUiListener;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.render.view.GSYRenderView;

public abstract class GSYVideoView extends FrameLayout {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    protected int mCurrentState = -1;
    protected boolean mChangePosition;
    protected boolean mChangeVolume;
    protected boolean mBrightness;
    protected boolean mPauseBeforePrepared;
    protected GSYRenderView mTextureView;
    protected String mUrl;
    protected boolean mCache;
    protected String mTitle;
    protected boolean mLooping;
    protected long mSeekOnStart;
    private GSYStateUiListener stateUiListener;
    private GSYVideoProgressListener progressListener;

    public GSYVideoView(Context context) {
        super(context);
        init(context);
    }

    public GSYVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * fullFlag is ignored here; GSYVideoPlayer keeps it as the full-screen flag.
     */
    public GSYVideoView(Context context, Boolean fullFlag) {
        super(context);
        init(context);
    }

    public abstract int getLayoutId();

    protected void init(Context context) {
        if (getLayoutId() != 0) {
            LayoutInflater.from(getContext()).inflate(getLayoutId(), this);
        }
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        mUrl = url;
        mCache = cacheWithPlay;
        mTitle = title;
        setStateAndUi(CURRENT_STATE_NORMAL);
        return true;
    }

    public boolean isInPlayingState() {
        return mCurrentState >= 0 && mCurrentState != CURRENT_STATE_NORMAL
                && mCurrentState != CURRENT_STATE_AUTO_COMPLETE && mCurrentState != CURRENT_STATE_ERROR;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    protected void setStateAndUi(int state) {
        mCurrentState = state;
        if (stateUiListener != null) {
            stateUiListener.onStateChanged(state);
        }
    }

    public void setGSYStateUiListener(GSYStateUiListener listener) {
        stateUiListener = listener;
    }

    /**
     * Only stored: nothing here ever calls it, while GSYVideoPlayer reports progress to it during
     * playback.
     */
    public void setGSYVideoProgressListener(GSYVideoProgressListener listener) {
        progressListener = listener;
    }

    /** Prepares, then plays once the main thread comes round; a pause asked for meanwhile holds it. */
    public void startPlayLogic() {
        if (mUrl == null || mUrl.isEmpty()) {
            setStateAndUi(CURRENT_STATE_ERROR);
            return;
        }
        addTextureView();
        setStateAndUi(CURRENT_STATE_PREPAREING);
        // No media player is prepared: this posted step alone moves the state to PLAYING, where
        // GSYVideoPlayer waits for the player's prepared callback.
        post(() -> {
            if (mCurrentState != CURRENT_STATE_PREPAREING) {
                return;
            }
            if (mPauseBeforePrepared) {
                mPauseBeforePrepared = false;
                setStateAndUi(CURRENT_STATE_PAUSE);
            } else {
                setStateAndUi(CURRENT_STATE_PLAYING);
            }
        });
    }

    protected void clickStartIcon() {
        if (mUrl == null || mUrl.isEmpty()) {
            return;
        }
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            onVideoPause();
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            onVideoResume();
        } else if (mCurrentState != CURRENT_STATE_PREPAREING) {
            startPlayLogic();
        }
    }

    /**
     * Only the state changes; GSYVideoPlayer also pauses its media player.
     */
    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PREPAREING) {
            mPauseBeforePrepared = true;
        } else if (mCurrentState == CURRENT_STATE_PLAYING) {
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    /** Stops playback and lets the view go back to its first state. */
    public void release() {
        mPauseBeforePrepared = false;
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    public void onVideoResume() {
        mPauseBeforePrepared = false;
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    protected void addTextureView() {
        if (mTextureView == null) {
            mTextureView = new GSYRenderView(new TextureView(getContext()));
        }
    }

    public boolean isLooping() {
        return mLooping;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    /** Keeps the asked position; nothing is decoded, so the duration stays unknown (0). */
    public void seekTo(long position) {
        mSeekOnStart = position;
        onSeekComplete();
    }

    public long getDuration() {
        return 0;
    }

    public void onSeekComplete() {
    }

    public void onLossTransientAudio() {
        onVideoPause();
    }

    protected void touchDoubleUp(MotionEvent e) {
        clickStartIcon();
    }

    /**
     * Empty here, so a drag never sets mChangePosition, mChangeVolume or mBrightness, as
     * GSYVideoPlayer's gesture handling does.
     */
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
    }

    protected void touchSurfaceUp() {
    }
}
