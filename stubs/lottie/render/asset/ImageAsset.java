// Stand-in for the SDK's vendored animation library (a modified lottie, not served): an image asset of a composition.
package lottie.render.asset;

import sizing.core.bounds.MaxBox;

/**
 * An image the composition places: its id (the layers' refId), size, folder and file name. It
 * is decoded no larger than its own size.
 */
public class ImageAsset implements MaxBox {
    private final String refId;
    private final int width;
    private final int height;
    private final String dirName;
    private final String fileName;

    public ImageAsset(String refId, int width, int height, String dirName, String fileName) {
        this.refId = refId;
        this.width = width;
        this.height = height;
        this.dirName = dirName;
        this.fileName = fileName;
    }

    public String getRefId() {
        return refId;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getDirName() {
        return dirName;
    }

    public String getFileName() {
        return fileName;
    }

    @Override
    public int getMaxWidth() {
        return width;
    }

    @Override
    public int getMaxHeight() {
        return height;
    }
}
