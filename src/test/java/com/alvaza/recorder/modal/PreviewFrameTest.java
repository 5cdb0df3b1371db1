package com.alvaza.recorder.modal;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.alvaza.AlvaZa;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.recorder.RecorderPreviewUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The camera preview's filter chain: tone lists, lookup and beauty filters set on the face frame.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PreviewFrameTest {

    private static PreviewFrame.FaceFrame faceFrame(Handler previewHandler) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AlvaZa.initialize(app, app.getFilesDir().getAbsolutePath(), "key", "secret", "licence", false);
        return new RecorderPreviewUtil(app, null, null, previewHandler).getPreviewLayer();
    }

    @Test
    public void theSameToneListSetTwiceStaysInTheChain() throws Exception {
        PreviewFrame.FaceFrame face = faceFrame(new Handler(Looper.getMainLooper()));
        List<VisualFilterConfig> tones = new ArrayList<>(Arrays.asList(new VisualFilterConfig(1), new VisualFilterConfig(2)));

        // the recorder sets the stored tone list again when it is prepared once more
        face.setFilterList(RuntimeEnvironment.getApplication(), tones);
        face.setFilterList(RuntimeEnvironment.getApplication(), tones);

        assertEquals(2, tones.size());
        assertEquals(tones, face.getFilterParam().visualFilters);
    }
}
