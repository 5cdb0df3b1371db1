// Stand-in for Huawei ML Kit image segmentation (not served): a plain segmenter: the border colour is background, pixels far from it are kept as foreground.
package com.huawei.hms.mlsdk.imgseg;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.SparseArray;

import com.huawei.hms.mlsdk.common.MLFrame;

import java.io.IOException;

public final class MLImageSegmentationAnalyzer {
    /** Colour distance from the background at which a pixel is fully foreground. */
    static final float FULL_DISTANCE = 96f;

    private final MLImageSegmentationSetting setting;
    private boolean stopped;

    public MLImageSegmentationAnalyzer(MLImageSegmentationSetting setting) {
        this.setting = setting;
    }

    /** One result at key 0 with the foreground (the image with a mask alpha); none once stopped. */
    public SparseArray<MLImageSegmentation> analyseFrame(MLFrame frame) {
        SparseArray<MLImageSegmentation> results = new SparseArray<>();
        Bitmap bitmap = frame.readBitmap();
        if (stopped || bitmap == null) {
            return results;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int border = Math.max(1, Math.min(width, height) / 20);
        long r = 0;
        long g = 0;
        long b = 0;
        int count = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (x >= border && x < width - border && y >= border && y < height - border) {
                    continue;
                }
                int c = pixels[y * width + x];
                r += Color.red(c);
                g += Color.green(c);
                b += Color.blue(c);
                count++;
            }
        }
        float bgR = (float) r / count;
        float bgG = (float) g / count;
        float bgB = (float) b / count;
        int[] out = new int[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            float dr = Color.red(c) - bgR;
            float dg = Color.green(c) - bgG;
            float db = Color.blue(c) - bgB;
            float confidence = Math.min(1f, (float) Math.sqrt(dr * dr + dg * dg + db * db) / FULL_DISTANCE);
            out[i] = (Math.round(confidence * Color.alpha(c)) << 24) | (c & 0xffffff);
            if (out[i] >>> 24 == 0) {
                out[i] = 0;
            }
        }
        results.put(0, new MLImageSegmentation(Bitmap.createBitmap(out, width, height, Bitmap.Config.ARGB_8888)));
        return results;
    }

    public void stop() throws IOException {
        stopped = true;
    }
}
