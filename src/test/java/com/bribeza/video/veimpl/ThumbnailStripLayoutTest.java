/*
 * Checks, under Robolectric, how VideoThumbNailAlterView.computeLayout turns a video's length and
 * a tile aspect ratio into a tile count, a per-tile step in milliseconds, the key of a trailing
 * half tile and the strip's measured size. setUp starts the video engine and writes a small PNG.
 * video() builds a one-scene video of the requested length with that PNG as its only media.
 * strip() gives a view laid out at exactly 900 by 120 px, which computeLayout then works from.
 */
package com.bribeza.video.veimpl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.view.View;

import com.alvaza.AlvaZa;
import com.alvaza.VirtualVideo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.bribeza.video.veimpl.ui.view.thumbNail.VideoThumbNailAlterView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/**
 * How the thumbnail strip maps a video's duration onto its tiles: the tile count follows the
 * view width, each tile covers an even share of the duration, and a remainder adds half a tile
 * whose frame is taken near the end.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThumbnailStripLayoutTest {

    private Application app;
    private String image;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Runs before every test, ahead of the MediaObject and VirtualVideo instances that video()
        // builds; the app's files directory is passed as the engine's working path.
        AlvaZa.initialize(app, app.getFilesDir().getAbsolutePath(), "key", "secret", "licence", false);
        File file = new File(app.getFilesDir(), "frame.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 16x16 ARGB bitmap compressed to PNG gives the media a real image file; the
            // assertions depend only on the duration set in video(), not on the pixels.
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        image = file.getAbsolutePath();
    }

    private VirtualVideo video(float seconds) throws Exception {
        MediaObject media = new MediaObject(image);
        // The duration is given in seconds, while computeLayout reports milliseconds: 9.5f becomes
        // the 9500 ms that the second test splits into tiles.
        media.setIntrinsicDuration(seconds);
        Scene scene = VirtualVideo.createScene();
        scene.addMedia(media);
        VirtualVideo video = new VirtualVideo();
        video.addScene(scene);
        return video;
    }

    private VideoThumbNailAlterView strip() {
        VideoThumbNailAlterView view = new VideoThumbNailAlterView(app, null);
        // EXACTLY specs fix the size at 900 by 120 whatever the view would ask for; in both tests
        // the tile width is this 120 px height times the clamped ratio.
        view.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 900, 120);
        return view;
    }

    @Test
    public void evenDurationFillsWholeTiles() throws Exception {
        VideoThumbNailAlterView view = strip();
        // ratio 0.5 is clamped to 0.75: tiles 90 px wide, 900 / 90 + 1 = 11 tiles of 1000 ms.
        int[] size = view.computeLayout(0.5f, video(11f));
        assertEquals(11, view.tileCount);
        assertEquals(1000, view.stepMs);
        // -1 means no half tile: 11000 ms splits into 11 steps of 1000 with nothing left over.
        assertEquals(-1, view.lastKey);
        // 11 tiles of 90 px give 990, which is wider than the 900 px view; the height stays at the
        // view's 120.
        assertArrayEquals(new int[]{990, 120}, size);
    }

    @Test
    public void remainderAddsHalfTileNearTheEnd() throws Exception {
        VideoThumbNailAlterView view = strip();
        // ratio 2 is clamped to 4/3: tiles 160 px wide, 900 / 160 + 1 = 6 tiles; 9500 / 6 = 1583 ms.
        int[] size = view.computeLayout(2f, video(9.5f));
        assertEquals(6, view.tileCount);
        assertEquals(1583, view.stepMs);
        // Six whole steps cover only 6 * 1583 = 9498 of the 9500 ms, so a half tile is added; its
        // frame key is 1583 * 5.9 = 9339.7, truncated to 9339 ms, which is inside the video.
        assertEquals((int) (1583 * 5.9), view.lastKey);
        // Six 160 px tiles plus an 80 px half tile give 1040 px.
        assertArrayEquals(new int[]{6 * 160 + 80, 120}, size);
    }
}
