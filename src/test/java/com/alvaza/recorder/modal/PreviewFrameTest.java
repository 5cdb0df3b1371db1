/*
 * Builds a face frame through RecorderPreviewUtil and drives its filter setters. The tests check
 * the tone list it keeps, the order in which filter configs are built when two updates overlap,
 * and the size a CameraMedia takes from the frame. faceFrame initialises the engine on every call
 * and takes the handler that the preview's updates are posted to. A main-looper handler is enough
 * where timing doesn't matter, while the overlap case runs its own preview thread.
 */
package com.alvaza.recorder.modal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.alvaza.AlvaZa;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.recorder.RecorderPreviewUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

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
        // The same list object goes in twice, so the caller's list is checked as well: it must
        // still hold its two configs after the second call.
        face.setFilterList(RuntimeEnvironment.getApplication(), tones);

        assertEquals(2, tones.size());
        assertEquals(tones, face.getFilterParam().visualFilters);
    }

    @Test
    public void aSetterCalledWhileAnEarlierUpdateRunsLeavesThatUpdateAsPosted() throws Exception {
        HandlerThread previewThread = new HandlerThread("preview");
        previewThread.start();
        try {
            Handler handler = new Handler(previewThread.getLooper());
            PreviewFrame.FaceFrame face = faceFrame(handler);
            List<Integer> built = Collections.synchronizedList(new ArrayList<>());
            CountDownLatch building = new CountDownLatch(1);
            CountDownLatch go = new CountDownLatch(1);
            VisualFilterConfig first = new VisualFilterConfig(1) {
                @Override
                public VisualM.FilterParams build() {
                    // Every build records its id, so the list ends up showing which configs were
                    // built and in what order.
                    built.add(getId());
                    // the first time, hold the preview thread inside the update
                    if (building.getCount() > 0) {
                        building.countDown();
                        try {
                            // The wait is capped at 5 s, so a stuck test ends instead of blocking
                            // the preview thread for good.
                            go.await(5, TimeUnit.SECONDS);
                        } catch (InterruptedException ignored) {
                        }
                    }
                    return super.build();
                }
            };
            VisualFilterConfig second = new VisualFilterConfig(2) {
                @Override
                public VisualM.FilterParams build() {
                    built.add(getId());
                    return super.build();
                }
            };

            face.setFilterList(RuntimeEnvironment.getApplication(), Arrays.asList(first, second));
            // Once this returns, the preview thread is inside the first build, so the setter below
            // lands while the tone update is still running.
            assertTrue(building.await(5, TimeUnit.SECONDS));
            // the beauty dialog turns skin beauty on while the tone update is being applied
            face.setSkinBeautyEnabled(true);
            go.countDown();
            CountDownLatch done = new CountDownLatch(1);
            // A message posted now runs after the updates already queued on the preview looper, so
            // its countdown shows that both updates have finished.
            handler.post(done::countDown);
            assertTrue(done.await(5, TimeUnit.SECONDS));

            // the tone update builds tones 1 and 2; the beauty update skin beauty, then 1 and 2
            assertEquals(Arrays.asList(1, 2, 1, 2), built);
        } finally {
            // quitSafely lets messages that are already due run before the looper stops.
            previewThread.quitSafely();
        }
    }

    @Test
    public void theCameraMediaTakesThePreviewLayersWidthAndHeight() throws Exception {
        RecorderPreviewUtil util = faceFrame(new Handler(Looper.getMainLooper())).previewUtil;
        // The frame is created at 720 by 1280, so the camera media's width and height can be
        // traced back to these two values.
        PreviewFrame.FaceFrame face = PreviewFrame.FaceFrame.createFaceFrame(720, 1280, util);

        // the recorder hands this media to the editor as the camera clip
        CameraMedia camera = new CameraMedia(face);

        assertEquals(720, camera.getWidth());
        assertEquals(1280, camera.getHeight());
    }
}
