// Stand-in for the SDK's vendored animation library (a modified lottie, not served): the kinds of content an image asset can take.
package lottie.render.asset.resource;

import com.alvaza.graphics.BitmapEx;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.models.AEFragmentInfo;

import lottie.render.asset.ResourceProvider;

public final class AssetResources {

    private AssetResources() {
    }

    /** A decoded image for the asset's layer. */
    public static final class BitmapResource implements ResourceProvider.Resource<BitmapEx> {
        private final BitmapEx bitmap;
        private final AEFragmentInfo.LayerInfo layerInfo;

        private BitmapResource(BitmapEx bitmap, AEFragmentInfo.LayerInfo layerInfo) {
            this.bitmap = bitmap;
            this.layerInfo = layerInfo;
        }

        public static BitmapResource create(BitmapEx bitmap, AEFragmentInfo.LayerInfo layerInfo) {
            return new BitmapResource(bitmap, layerInfo);
        }

        @Override
        public BitmapEx getValue() {
            return bitmap;
        }

        public AEFragmentInfo.LayerInfo getLayerInfo() {
            return layerInfo;
        }
    }

    /** An editor group (a media's visuals) rendered in place of the asset. */
    public static final class GroupResource implements ResourceProvider.Resource<MGroup> {
        private final MGroup group;
        private final AEFragmentInfo.LayerInfo layerInfo;

        private GroupResource(MGroup group, AEFragmentInfo.LayerInfo layerInfo) {
            this.group = group;
            this.layerInfo = layerInfo;
        }

        public static GroupResource create(MGroup group, AEFragmentInfo.LayerInfo layerInfo) {
            return new GroupResource(group, layerInfo);
        }

        @Override
        public MGroup getValue() {
            return group;
        }

        public AEFragmentInfo.LayerInfo getLayerInfo() {
            return layerInfo;
        }
    }
}
