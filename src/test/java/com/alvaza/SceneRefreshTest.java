package com.alvaza;

import static org.junit.Assert.assertSame;

import android.app.Application;
import android.graphics.Bitmap;

import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Refreshing a scene on a built preview: a scene whose media, angle, flip and length are unchanged
 * is updated in place rather than taken off the timeline and built again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SceneRefreshTest {

    @Test
    public void anUnchangedSceneKeepsItsGroup() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AlvaZa.initialize(app, app.getFilesDir().getAbsolutePath(), "key", "secret", "licence", false);
        File file = new File(app.getFilesDir(), "frame.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Scene scene = VirtualVideo.createScene();
        MediaObject media = new MediaObject(file.getAbsolutePath());
        media.setIntrinsicDuration(2f);
        scene.addMedia(media);
        // No background, so the scene's group holds the media alone.
        scene.setBackground((MediaObject) null);
        VirtualVideo video = new VirtualVideo();
        video.addScene(scene);
        video.build(new VirtualVideoView(app, null));
        MGroup group = scene.getExtScene().getMGroup();
        // Media newly added to a scene is rebuilt on its first refresh; here it needs none.
        media.getInternalObj().clearRecreateNeeded();

        video.updateScene(scene, false);
        assertSame(group, scene.getExtScene().getMGroup());
    }
}
