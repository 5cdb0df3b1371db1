/*
 * Checks how VideoConfig limits export settings and how fitSize picks an output size for a list of
 * clips. setUp calls VideoConfig.checkEncoderProfile before every test, so each limit asserted
 * below is the one in force after that call. The size test follows the clamp first: 4000 by 1
 * comes back as 3840 by 2. It then checks that a ratio set later wins over the one derived from
 * the size. The last test initialises AlvaZa with the app's files folder before building a
 * VideoObject, then hands a zero size to fitSize to be filled in.
 */
package com.alvaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.M;
import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.models.VideoConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/**
 * The export settings an export is encoded with: output size and ratio, frame rate and bitrate
 * limits.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExportSettingsTest {

    @Before
    public void setUp() {
        VideoConfig.checkEncoderProfile();
    }

    @Test
    public void sizeIsClampedAndGivesTheRatioUnlessARatioIsSet() {
        // Width 4000 is held at 3840 and height 1 is raised to 2, and the ratio comes from the
        // clamped pair: 3840 / 2 = 1920.
        VideoConfig config = new VideoConfig().setVideoSize(4000, 1);
        assertEquals(3840, config.getVideoWidth());
        assertEquals(2, config.getVideoHeight());
        assertEquals(1920f, config.getAspectRatio(), 0.001f);

        config.setVideoSize(1280, 720);
        assertEquals(1280f / 720f, config.getAspectRatio(), 0.001f);

        // Once a ratio is set explicitly, getAspectRatio returns it rather than width over height,
        // and the width is expected to change to 640.
        config.setAspectRatio(1.5f);
        assertEquals(640, config.getVideoWidth());
        assertEquals(1.5f, config.getAspectRatio(), 0.001f);
    }

    @Test
    public void frameRateAndBitrateAreCapped() {
        // The setters return the config, so they chain; 120 fps is held at 60 and 600,000,000 at
        // 500,000,000.
        VideoConfig config = new VideoConfig().setVideoFrameRate(120).setVideoEncodingBitRate(600000000);
        assertEquals(60, config.getVideoFrameRate());
        assertEquals(500000000, config.getVideoEncodingBitRate());

        // Values inside the limits pass through unchanged.
        config.setVideoFrameRate(24).setVideoEncodingBitRate(4000000);
        assertEquals(24, config.getVideoFrameRate());
        assertEquals(4000000, config.getVideoEncodingBitRate());
    }

    @Test
    public void aLandscapeClipWithNoSizeSetExportsLandscape() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AlvaZa.initialize(app, app.getFilesDir().getAbsolutePath(), "key", "secret", "licence", false);
        ArrayList<M> clips = new ArrayList<>();
        clips.add(new VideoObject(4000, 1920, 1080));
        // fitSize writes the chosen width and height into this 0 by 0 object; with the one clip
        // built from 1920 and 1080, the result must be wider than tall.
        EnhanceVideoEditor.VideoSize size = new EnhanceVideoEditor.VideoSize(0, 0);
        EnhanceVideoEditor.fitSize(clips, 0, size);
        // On failure the message shows the size that came out, as width x height.
        assertTrue(size.width + "x" + size.height, size.width > size.height);
    }
}
