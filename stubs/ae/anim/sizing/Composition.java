// Stand-in for the SDK's vendored animation library (a modified lottie, not served): a parsed composition.
package ae.anim.sizing;

import android.graphics.Rect;

import ae.anim.sizing.model.layer.Layer;
import lottie.render.asset.ImageAsset;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Size, frame range and rate, the top layers, the precomps' layers by their id and the image
 * assets by their id.
 */
public class Composition {
    private final Rect bounds;
    private final float frameRate;
    private final float startFrame;
    private float durationFrames;
    private final List<Layer> layers = new ArrayList<>();
    private final Map<String, List<Layer>> precomps = new HashMap<>();
    private final Map<String, ImageAsset> imageAssets = new HashMap<>();

    public Composition(int width, int height, float frameRate, float startFrame, float endFrame) {
        this.bounds = new Rect(0, 0, width, height);
        this.frameRate = frameRate;
        this.startFrame = startFrame;
        this.durationFrames = endFrame - startFrame;
    }

    public Rect getBounds() {
        return bounds;
    }

    public float getFrameRate() {
        return frameRate;
    }

    public float getDurationFrames() {
        return durationFrames;
    }

    /** Duration in ms. */
    public float getDuration() {
        return durationFrames / frameRate * 1000f;
    }

    /** Sets the duration, in frames. */
    public void setDuration(float frames) {
        durationFrames = frames;
    }

    /** Duration in ms, the unit the layers' shares are scaled by. */
    public float getTimeScaleMs() {
        return getDuration();
    }

    /**
     * The duration (ms) over the start frame's share of the duration, so that the duration over
     * it is the composition's start as a share (0 for a composition starting at frame 0).
     */
    public float getTimeScale() {
        return getDuration() / (startFrame / durationFrames);
    }

    public List<Layer> getLayers() {
        return layers;
    }

    /** The layers of the precomp with this id, or null. */
    public List<Layer> findLayersByRefId(String refId) {
        return precomps.get(refId);
    }

    public Map<String, List<Layer>> getPrecomps() {
        return precomps;
    }

    public Map<String, ImageAsset> getImageAssets() {
        return imageAssets;
    }

    /**
     * 2 when the file marks its editable layers by name ("Replaceable..." or "...fromPic..."),
     * else 0.
     */
    public int getRenderFlags() {
        List<List<Layer>> all = new ArrayList<>(precomps.values());
        all.add(layers);
        for (List<Layer> list : all) {
            for (Layer layer : list) {
                String name = layer.getName() != null ? layer.getName().toLowerCase() : "";
                if (name.startsWith("replaceable") || name.contains("frompic")) {
                    return 2;
                }
            }
        }
        return 0;
    }
}
