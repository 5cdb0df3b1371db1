package com.alvaza;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.alvaza.models.VideoConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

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
        VideoConfig config = new VideoConfig().setVideoSize(4000, 1);
        assertEquals(3840, config.getVideoWidth());
        assertEquals(2, config.getVideoHeight());
        assertEquals(1920f, config.getAspectRatio(), 0.001f);

        config.setVideoSize(1280, 720);
        assertEquals(1280f / 720f, config.getAspectRatio(), 0.001f);

        config.setAspectRatio(1.5f);
        assertEquals(640, config.getVideoWidth());
        assertEquals(1.5f, config.getAspectRatio(), 0.001f);
    }

    @Test
    public void frameRateAndBitrateAreCapped() {
        VideoConfig config = new VideoConfig().setVideoFrameRate(120).setVideoEncodingBitRate(600000000);
        assertEquals(60, config.getVideoFrameRate());
        assertEquals(500000000, config.getVideoEncodingBitRate());

        config.setVideoFrameRate(24).setVideoEncodingBitRate(4000000);
        assertEquals(24, config.getVideoFrameRate());
        assertEquals(4000000, config.getVideoEncodingBitRate());
    }
}
