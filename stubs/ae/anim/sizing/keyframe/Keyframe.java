// Stand-in for the SDK's vendored animation library (a modified lottie, not served): one keyframe of an animated property.
package ae.anim.sizing.keyframe;

/**
 * The value from inTime on, until the next keyframe's time (outTime); times are in frames.
 */
public class Keyframe<T> {
    public T value;
    public float inTime;
    public float outTime;

    public Keyframe(T value, float inTime, float outTime) {
        this.value = value;
        this.inTime = inTime;
        this.outTime = outTime;
    }
}
