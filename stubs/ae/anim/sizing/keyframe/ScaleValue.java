// Stand-in for the SDK's vendored animation library (a modified lottie, not served): a scale pair.
package ae.anim.sizing.keyframe;

public class ScaleValue {
    public final float scaleX;
    public final float scaleY;

    public ScaleValue(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }
}
