// Stand-in for the SDK's vendored animation player (a modified lottie renderer, not served): keeps the playback state; draws nothing.
package anim.render.player;

import android.content.Context;

import com.alvaza.graphics.Canvas;
import com.alvaza.models.internal.AEFragmentInfoImpl;
import com.alvaza.utils.internal.LottieThumbInfo;

import ae.anim.sizing.Composition;
import lottie.render.asset.ResourceProvider;

import java.util.List;

public class AnimationPlayer {
    private final Context context;
    private Composition composition;
    private AEFragmentInfoImpl fragmentInfo;
    private ResourceProvider resourceProvider;
    private String imagesFolder;
    private boolean looping;
    private boolean muted;
    private boolean playing;
    private float progress;

    public AnimationPlayer(Context context) {
        this.context = context;
    }

    public void setComposition(Composition composition) {
        this.composition = composition;
    }

    public void setFragmentInfo(AEFragmentInfoImpl info) {
        this.fragmentInfo = info;
    }

    public void setImagesFolder(String folder) {
        this.imagesFolder = folder;
    }

    public void setResourceProvider(ResourceProvider provider) {
        this.resourceProvider = provider;
    }

    public void setLayers(List<LottieThumbInfo> primary, List<LottieThumbInfo> secondary,
                          AEFragmentInfoImpl info) {
        this.fragmentInfo = info;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setMute(boolean mute) {
        this.muted = mute;
    }

    /** Progress over the composition, 0 to 1. */
    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(1f, progress));
    }

    public float getProgress() {
        return progress;
    }

    /** Moves to the time given in ms. */
    public void seekToTime(float timeMs) {
        if (composition != null && composition.getDuration() > 0) {
            setProgress(timeMs / composition.getDuration());
        }
    }

    public void draw(Canvas canvas) {
    }

    public void pause() {
        playing = false;
    }

    public void release() {
        playing = false;
        if (resourceProvider != null) {
            resourceProvider.recycle();
        }
        resourceProvider = null;
        composition = null;
    }
}
