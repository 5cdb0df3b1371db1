// Stand-in for the SDK's vendored animation library (a modified lottie, not served): the size an image asset may be decoded to.
package sizing.core.bounds;

public interface MaxBox {

    int getMaxWidth();

    int getMaxHeight();
}
