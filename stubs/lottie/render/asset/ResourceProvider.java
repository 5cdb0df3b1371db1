// Stand-in for the SDK's vendored animation library (a modified lottie, not served): where the player gets the content of image assets.
package lottie.render.asset;

public interface ResourceProvider {

    interface Resource<T> {
        T getValue();
    }

    /** Content for an editable image asset, or null. */
    Resource<?> fetchResource(ImageAsset asset);

    /** Content for an image asset that is not edited, or null. */
    Resource<?> fetchNoneEditResource(ImageAsset asset);

    /** Forgets what was fetched. */
    void recycle();
}
