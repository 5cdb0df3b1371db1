/*
 * Checks, under Robolectric, that a repeated screen-type blend effect added to a one-scene video
 * comes out of build as exactly one blend visual carrying the effect's clip path, blend mode and
 * flag. The scene's single image is a real PNG written to the files directory. The clip file is
 * never written; only its metadata is registered with the shadow retriever. The library is
 * initialized first, then the scene and effect are set up, and the built effect list is inspected
 * last.
 */
package com.alvaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.alvaza.internal.editor.modal.BlendVisualM;
import com.alvaza.internal.editor.modal.M;
import com.alvaza.models.BlendEffectObject;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A template's blend effects (screen, mask, chroma video layers) as a built preview or export
 * plays them over the edit.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BlendEffectTest {

    @Test
    public void aRepeatedScreenEffectIsBlendedOverTheEdit() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Initialization runs before any scene or video is created, with the app's files directory
        // as its path argument.
        AlvaZa.initialize(app, app.getFilesDir().getAbsolutePath(), "key", "secret", "licence", false);
        File frame = new File(app.getFilesDir(), "frame.png");
        // try-with-resources closes the stream, so the 16x16 PNG is fully written before the media
        // reads it.
        try (FileOutputStream out = new FileOutputStream(frame)) {
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A 1 s, 320x240 clip, as the platform's retriever reports it.
        String clip = new File(app.getFilesDir(), "light.mp4").getAbsolutePath();
        // The shadow metadata is keyed by this file URI string.
        String source = Uri.fromFile(new File(clip)).toString();
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        Scene scene = VirtualVideo.createScene();
        MediaObject media = new MediaObject(frame.getAbsolutePath());
        // A 2 s image makes the scene span the effect's 0 to 2 s range.
        media.setIntrinsicDuration(2f);
        scene.addMedia(media);
        VirtualVideo video = new VirtualVideo();
        video.addScene(scene);
        // As a template's effect comes to the video: over the first 2 s, repeated.
        BlendEffectObject effect = new BlendEffectObject(clip, BlendEffectObject.EffectObjectType.SCREEN);
        effect.setTimelineRange(0f, 2f);
        effect.setRepeat(true);
        effect.setFilterType("video");
        video.addMVEffect(effect);

        // effectList is read only after build, with a view passed in.
        video.build(new VirtualVideoView(app, null));

        List<BlendVisualM> blends = new ArrayList<>();
        // effectList holds items of type M, so only the BlendVisualM entries are counted.
        for (M item : video.effectList) {
            if (item instanceof BlendVisualM) {
                blends.add((BlendVisualM) item);
            }
        }
        assertEquals(1, blends.size());
        assertEquals(clip, blends.get(0).getPath());
        // Screen blending (mode 2), looped over the 2 s.
        assertEquals(2, blends.get(0).getBlendMode());
        assertTrue(blends.get(0).hasFlag(16L));
    }
}
