/*
 * Coordinates on-demand person segmentation and face detection over bitmaps, and tracks the
 * per-media draw listeners that hook into media objects. One shared instance, from getInstance,
 * lazily creates each engine on first use and keeps it until the matching stop method releases it.
 * A busy flag per engine drops requests while one is pending, and the engine callbacks clear it
 * again. Draw listeners live in three lists; the attach methods fill them, and each clear method
 * releases every listener before emptying its list. stopAll releases both engines and the media
 * listeners, but leaves scene and secondary listeners in place.
 */
package com.bribeza.video.veimpl.analyzer;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.alvaza.gles.RawTexture;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.bribeza.video.veimpl.analyzer.engine.FaceEngine;
import com.bribeza.video.veimpl.analyzer.engine.SegmentationEngine;
import com.bribeza.video.veimpl.analyzer.engine.face.FaceEngineImpl;
import com.bribeza.video.veimpl.analyzer.engine.segmentation.SegmentationEngineImpl;
import com.bribeza.video.veimpl.analyzer.listener.FaceDetectionListener;
import com.bribeza.video.veimpl.analyzer.listener.MediaDrawListener;
import com.bribeza.video.veimpl.analyzer.listener.SegmentationListener;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Analyzer {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    public static volatile Analyzer instance;
    public FaceEngine faceEngine;
    public FaceListener faceListener;
    /**
     * Set by detectFaces and cleared by either detection callback or by stopFaceDetection.
     */
    public boolean faceBusy = false;
    public FrameListener frameListener;
    /**
     * Filled by attachMedia and attachMediaList, and emptied by clearMediaShipments, which stopAll
     * calls.
     */
    public final ArrayList<MediaDrawListener> mediaShipments = new ArrayList<>();
    public final ArrayList<MediaDrawListener> sceneShipments = new ArrayList<>();
    public SegmentationEngine segmenter;
    public boolean segmentationBusy = false;
    public final ArrayList<MediaDrawListener> secondaryShipments = new ArrayList<>();

    public interface FaceListener {
        void onFaces(ArrayList<PointF[]> faces);
    }

    public interface FrameListener {
        void onError(String message);

        void onFrame(RawTexture rawTexture, ByteBuffer byteBuffer, int width, int height);
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static Analyzer getInstance() {
        if (instance == null) {
            synchronized (Analyzer.class) {
                if (instance == null) {
                    instance = new Analyzer();
                }
            }
        }
        return instance;
    }

    /**
     * With segmenter nulled, the next segment or attach call builds and inits a fresh engine.
     */
    public void stopSegmentation() {
        this.segmentationBusy = false;
        SegmentationEngine engine = this.segmenter;
        if (engine != null) {
            engine.release();
            this.segmenter = null;
        }
    }

    /**
     * Drops the request while a segmentation is in flight, or when the listener or bitmap is null.
     * The busy flag is cleared when a result or error arrives, or when stopSegmentation resets it.
     */
    public void segment(final RawTexture rawTexture, Bitmap bitmap, FrameListener listener) {
        if (!this.segmentationBusy && listener != null && bitmap != null) {
            this.segmentationBusy = true;
            this.frameListener = listener;
            // The engine is created once and reused by later requests until stopSegmentation
            // releases it.
            if (this.segmenter == null) {
                this.segmenter = new SegmentationEngineImpl();
                this.segmenter.init();
            }
            this.segmenter.process(bitmap, new SegmentationListener() {
                @Override
                public void onBitmap(Bitmap bitmap) {
                }

                @Override
                public void onError(String message) {
                    // The callback reads the field, which still holds this request's listener
                    // because segment ignores new requests while busy, unless stopSegmentation
                    // reset the flag and another request replaced it.
                    Analyzer.this.frameListener.onError(message);
                    Analyzer.this.segmentationBusy = false;
                }

                @Override
                public void onBuffer(ByteBuffer byteBuffer, int width, int height) {
                    // The texture captured from the request is handed back together with the
                    // buffer the engine produced from the bitmap.
                    Analyzer.this.frameListener.onFrame(rawTexture, byteBuffer, width, height);
                    Analyzer.this.segmentationBusy = false;
                }
            }, 1);
        }
    }

    /**
     * Appends to the media list without clearing it, so repeated calls add listeners; a null media
     * object is ignored, and no segmenter is created in that case.
     */
    public void attachMedia(MediaObject mediaObject, boolean enabled) {
        if (mediaObject != null) {
            if (this.segmenter == null) {
                this.segmenter = new SegmentationEngineImpl();
                this.segmenter.init();
            }
            // The listener is set on the media object and also kept in the list so a later clear
            // can release it.
            MediaDrawListener drawListener = new MediaDrawListener(mediaObject, mediaObject.getId());
            drawListener.setEnabled(enabled);
            mediaObject.setExtraDrawListener(drawListener);
            this.mediaShipments.add(drawListener);
        }
    }

    /**
     * Replaces all earlier scene listeners; only the first media of each scene gets a listener, so
     * scenes with several media hook just one.
     */
    public void attachScenes(List<Scene> list, boolean enabled) {
        clearSceneShipments();
        for (Scene scene : list) {
            MediaObject mediaObject = (MediaObject) scene.getAllMedia().get(0);
            MediaDrawListener drawListener = new MediaDrawListener(mediaObject, mediaObject.getId());
            drawListener.setEnabled(enabled);
            mediaObject.setExtraDrawListener(drawListener);
            this.sceneShipments.add(drawListener);
        }
    }

    /**
     * Segmentation and face state go first, then media listeners; scene and secondary lists are
     * not cleared here.
     */
    public void stopAll() {
        stopSegmentation();
        stopFaceDetection();
        clearMediaShipments();
    }

    /**
     * The size check skips the loop when the list is empty; listeners are released before the list
     * drops its references.
     */
    public final void clearSceneShipments() {
        if (this.sceneShipments.size() > 0) {
            Iterator<MediaDrawListener> it = this.sceneShipments.iterator();
            while (it.hasNext()) {
                it.next().release();
            }
            this.sceneShipments.clear();
        }
    }

    public final void clearSecondaryShipments() {
        if (this.secondaryShipments.size() > 0) {
            Iterator<MediaDrawListener> it = this.secondaryShipments.iterator();
            while (it.hasNext()) {
                it.next().release();
            }
            this.secondaryShipments.clear();
        }
    }

    /**
     * Single-scene form of attachScenes: it clears earlier scene listeners and hooks the scene's
     * first media.
     */
    public void attachScene(Scene scene, boolean enabled) {
        clearSceneShipments();
        MediaObject mediaObject = (MediaObject) scene.getAllMedia().get(0);
        MediaDrawListener drawListener = new MediaDrawListener(mediaObject, mediaObject.getId());
        drawListener.setEnabled(enabled);
        mediaObject.setExtraDrawListener(drawListener);
        this.sceneShipments.add(drawListener);
    }

    /**
     * The segmenter is ensured even for an empty list, and earlier media listeners are released
     * first, so the list replaces rather than adds to them.
     */
    public void attachMediaList(List<MediaObject> list, boolean enabled) {
        if (this.segmenter == null) {
            this.segmenter = new SegmentationEngineImpl();
            this.segmenter.init();
        }
        clearMediaShipments();
        for (MediaObject mediaObject : list) {
            MediaDrawListener drawListener = new MediaDrawListener(mediaObject, mediaObject.getId());
            drawListener.setEnabled(enabled);
            mediaObject.setExtraDrawListener(drawListener);
            this.mediaShipments.add(drawListener);
        }
    }

    /**
     * Same reset-then-release pattern as stopSegmentation, so the next detectFaces call builds a
     * new engine.
     */
    public void stopFaceDetection() {
        this.faceBusy = false;
        FaceEngine faceEngineInterface = this.faceEngine;
        if (faceEngineInterface != null) {
            faceEngineInterface.release();
            this.faceEngine = null;
        }
    }

    /**
     * Requests are dropped while a detection is pending. As with segmentation, both callbacks clear
     * faceBusy, so the next bitmap is accepted once a result or error arrives.
     */
    public void detectFaces(Bitmap bitmap, FaceListener listener) {
        if (!this.faceBusy && listener != null && bitmap != null) {
            this.faceBusy = true;
            this.faceListener = listener;
            if (this.faceEngine == null) {
                this.faceEngine = new FaceEngineImpl();
                this.faceEngine.init();
            }
            this.faceEngine.detect(bitmap, 0, new FaceDetectionListener() {
                @Override
                public void onError(String message) {
                    if (Analyzer.this.faceListener != null) {
                        // An error arrives as a null list, so a FaceListener must handle null as
                        // well as a result.
                        Analyzer.this.faceListener.onFaces(null);
                    }
                    Analyzer.this.faceBusy = false;
                }

                @Override
                public void onDetected(PointF[] points, PointF[] otherPoints, float f) {
                    if (Analyzer.this.faceListener != null) {
                        // Only the first point array is wrapped, so the list always has exactly
                        // one entry; the second array and the float are not passed on.
                        ArrayList faces = new ArrayList();
                        faces.add(points);
                        Analyzer.this.faceListener.onFaces(faces);
                    }
                    Analyzer.this.faceBusy = false;
                }
            });
        }
    }

    /**
     * Same release-then-clear steps as the scene and secondary variants, for listeners added by
     * attachMedia and attachMediaList.
     */
    public void clearMediaShipments() {
        if (this.mediaShipments.size() > 0) {
            Iterator<MediaDrawListener> it = this.mediaShipments.iterator();
            while (it.hasNext()) {
                it.next().release();
            }
            this.mediaShipments.clear();
        }
    }
}
