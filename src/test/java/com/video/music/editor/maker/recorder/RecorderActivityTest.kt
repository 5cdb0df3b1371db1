/*
 * Drives the recorder screen under Robolectric and checks that menu taps, engine callbacks and
 * engine setters show up in the activity, its menu fragment, the view model or the engine's own
 * read-back getters. Before the screen is built, each test starts the test server, initialises the
 * engine, grants camera and microphone permissions and adds shadow cameras. Engine state lives in
 * the RecorderCore statics and the RecorderManager singleton, so the simulate-record switch is set
 * explicitly before building or recording. Main-looper work runs only when idle() or idleFor is
 * called, and engine work on its own threads is waited for by polling.
 */
package com.video.music.editor.maker.recorder

import android.Manifest
import android.hardware.Camera
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.alvaza.AlvaZa
import com.alvaza.models.Particle
import com.alvaza.recorder.RecorderManager
import com.alvaza.recorder.RecorderPreviewUtil
import com.alvaza.recorder.api.RecorderCore
import com.alvaza.utils.AEFragmentUtils
import com.bribeza.base.app.BaseApplication
import com.bribeza.video.repository.data.cache.ExportSettingsCache
import com.video.music.editor.maker.R
import com.video.music.editor.maker.recorder.dialog.RecorderBeautyDialog
import com.video.music.editor.maker.startTestServer
import com.video.music.editor.maker.ui.activity.CameraEditActivity
import com.video.music.editor.maker.ui.fragment.HostActivity
import com.video.music.editor.maker.ui.view.ResolutionSelectDialog
import com.video.music.editor.maker.viewmodel.activity.RecorderViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowCamera
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class RecorderActivityTest {

    /**
     * Runs the main-looper tasks that are due now. Taps and engine callbacks post their UI work
     * there, so an assertion that follows one of them needs this call first.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The recorder screen on a phone with a back camera, its engine recording for real (not simulated). */
    private fun openRecorder(): RecorderActivity {
        // Everything the activity needs at start is in place before buildActivity runs at the end:
        // the server, the engine, the granted permissions and a camera.
        val app = RuntimeEnvironment.getApplication()
        startTestServer(app)
        AlvaZa.initialize(app, app.filesDir.absolutePath, "key", "secret", "licence", false)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        // Registers one back-facing camera at id 0. A test that needs a sensor orientation
        // replaces this entry later.
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().also { it.facing = Camera.CameraInfo.CAMERA_FACING_BACK })
        RecorderManager.getInstance().config.setEnableSimulateRecord(false)
        // setup() takes the activity through create, start and resume, and the idle() after it
        // runs what those steps posted.
        return Robolectric.buildActivity(RecorderActivity::class.java).setup().get().also { idle() }
    }

    /** Calls a getter of the engine's camera view, whose class is the engine's own. */
    private fun RecorderActivity.cameraView(getter: String): Any? {
        // The engine's camera view is the first child of cameraParentLayout. The !! makes a
        // missing layout fail at once.
        val view = findViewById<ViewGroup>(R.id.cameraParentLayout)!!.getChildAt(0)
        // getMethod finds only public methods, so the name must be a public no-argument getter of
        // that view's class. The result comes back boxed, and callers compare it with Int values
        // such as 270.
        return view.javaClass.getMethod(getter).apply { isAccessible = true }.invoke(view)
    }

    /** The renderer reports its preview ready (REQUEST_PREVIEW, 1), as its GL thread does on a device. */
    private fun RecorderActivity.reportPreviewReady() =
        (findViewById<ViewGroup>(R.id.cameraParentLayout)!!.getChildAt(0) as Handler.Callback)
            .handleMessage(Message.obtain(null, 1, 1, 0))

    @Test
    fun openedFromHomeShowsTheCameraMenuAndAChosenResolutionReachesThePreview() {
        val app = RuntimeEnvironment.getApplication()
        startTestServer(app)
        AlvaZa.initialize(app, app.filesDir.absolutePath, "key", "secret", "licence", false)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        // The phone has a back and a front camera.
        listOf(Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT)
            .forEachIndexed { id, facing -> ShadowCamera.addCameraInfo(id, Camera.CameraInfo().also { it.facing = facing }) }
        // Home opens the recorder once the camera permission is held.
        val home = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        // start() does not open the screen under Robolectric. The shadow records the started
        // intent, and the recorder is built from that intent so it gets the extras home passed.
        RecorderActivity.start(home)
        val recorder = Robolectric.buildActivity(RecorderActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        idle()

        assertFalse(recorder.isFinishing)
        // The menu is looked up by container id, so it must be a CameraMenuFragment placed in
        // R.id.menuFragment and already visible after the idle above.
        val menu = recorder.supportFragmentManager.findFragmentById(R.id.menuFragment)
        assertTrue(menu is CameraMenuFragment && menu.isVisible)

        // The menu's resolution label opens the resolution dialog on the preview's height.
        menu!!.requireView().findViewById<View>(R.id.tv_resolution)!!.performClick()
        idle()
        // single() fails the test if the label opened no dialog or more than one.
        val dialog = recorder.supportFragmentManager.fragments.filterIsInstance<ResolutionSelectDialog>().single()
        val view = dialog.requireView()
        view.findViewById<View>(R.id.btn_small_resolution)!!.performClick()
        view.findViewById<View>(R.id.btn_base_confirm)!!.performClick()
        idle()

        assertFalse(dialog.isAdded)
        // Choosing 480p has to reach four places: the export cache, the view model's preview
        // height, the shorter side of the recorder's video size and the label text. minOf covers
        // either orientation of the video size.
        assertEquals(480, ExportSettingsCache.getExportResolution())
        assertEquals(480, ViewModelProvider(recorder)[RecorderViewModel::class.java].getPreviewHeight())
        assertEquals(480, minOf(recorder.videoWidth, recorder.videoHeight))
        assertEquals("480p", menu.requireView().findViewById<TextView>(R.id.tv_resolution)!!.text)

        // Flip reaches the engine's camera.
        val front = RecorderCore.isFaceFront()
        // Sleeping moves real time, which idle() does not, so the flip tap comes 600 ms after the
        // taps before it.
        Thread.sleep(600)
        menu.requireView().findViewById<View>(R.id.btn_flip)!!.performClick()
        idle()
        assertEquals(!front, RecorderCore.isFaceFront())

        // The beauty panel: the slider hidden until an item is picked, the five items in the window.
        menu.requireView().findViewById<View>(R.id.btn_beautify)!!.performClick()
        idle()
        val beauty = recorder.supportFragmentManager.fragments.filterIsInstance<RecorderBeautyDialog>().single()
        val seekBar = beauty.requireView().findViewById<View>(R.id.seek_bar)!!
        val items = beauty.requireView().findViewById<ViewGroup>(R.id.recycler_view)!!
        assertFalse(seekBar.isShown)
        assertEquals(5, items.childCount)
        // The fifth item's right edge is its on-screen x plus its width. It must not pass 320 for
        // all five items to fit.
        val end = IntArray(2).also { items.getChildAt(4).getLocationOnScreen(it) }[0] + items.getChildAt(4).width
        assertTrue(end <= 320)
        // Tapping the fifth item is what brings the hidden slider up.
        items.getChildAt(4).performClick()
        idle()
        assertTrue(seekBar.isShown)
        beauty.requireView().findViewById<View>(R.id.confirm_button)!!.performClick()
        idle()

        // No camera frames or encoder run here, so the engine records in its simulated mode and the
        // clip's bytes are the test's; the record tap shows the stop state, the stop tap ends the
        // clip and the editor opens.
        RecorderManager.getInstance().config.setEnableSimulateRecord(true)
        menu.requireView().findViewById<View>(R.id.btnRecorder)!!.performClick()
        idle()
        // The record tap has to set the recording flag and show the dot before the time label is
        // checked.
        assertTrue(recorder.isRecording)
        assertEquals(View.VISIBLE, menu.requireView().findViewById<View>(R.id.iv_recordering_dot)!!.visibility)
        // the camera view's frame ticks (its MSG_PREVIEW_FRAME, 4) over 1.3 s of a recording under the
        // default camera settings reach the time label
        val cameraView = recorder.findViewById<ViewGroup>(R.id.cameraParentLayout)!!.getChildAt(0) as Handler.Callback
        // Forty ticks with 33 ms of looper time after each add up to 1320 ms, so the label should
        // read 00:01.
        repeat(40) {
            cameraView.handleMessage(Message.obtain(null, 4))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(33))
        }
        assertEquals("00:01", menu.requireView().findViewById<TextView>(R.id.tvTime)!!.text.toString())
        // the engine's record status, as its preview frames send it on a device, reaches the time label
        RecorderManager.getInstance().sendRecordStatus(2500, 2500)
        idle()
        assertEquals("00:02", menu.requireView().findViewById<TextView>(R.id.tvTime)!!.text.toString())
        // Sixteen bytes give the file at the current clip path a non-empty body before the stop
        // tap.
        File(recorder.currentVideoPath!!).writeBytes(ByteArray(16))
        Thread.sleep(600)
        menu.requireView().findViewById<View>(R.id.btnRecorder)!!.performClick()
        idle()
        // The stop tap has to start CameraEditActivity with the clip path under CAMERA_SAVE_PATH
        // and finish the recorder.
        val edit = shadowOf(recorder).nextStartedActivity
        assertEquals(CameraEditActivity::class.java.name, edit.component!!.className)
        assertEquals(recorder.currentVideoPath, edit.getStringExtra("CAMERA_SAVE_PATH"))
        assertTrue(recorder.isFinishing)
    }

    @Test
    fun aFailedEndOfAClipTakesTheMenuOutOfRecording() {
        val app = RuntimeEnvironment.getApplication()
        startTestServer(app)
        AlvaZa.initialize(app, app.filesDir.absolutePath, "key", "secret", "licence", false)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().also { it.facing = Camera.CameraInfo.CAMERA_FACING_BACK })
        val recorder = Robolectric.buildActivity(RecorderActivity::class.java).setup().get()
        idle()
        val menu = recorder.supportFragmentManager.findFragmentById(R.id.menuFragment)!!
        RecorderManager.getInstance().config.setEnableSimulateRecord(true)
        // The menu must first reach its recording state, shown by the dot, or the checks after the
        // failed end would prove nothing.
        menu.requireView().findViewById<View>(R.id.btnRecorder)!!.performClick()
        idle()
        assertEquals(View.VISIBLE, menu.requireView().findViewById<View>(R.id.iv_recordering_dot)!!.visibility)

        // the engine ends the clip with an error, as its stop reports a failed write on a device
        RecorderManager.getInstance().notifyRecordEnd(-1, "write failed")
        idle()
        // After the failed end the recorder is not recording, the record button stays visible and
        // the dot is hidden. The dot check accepts either INVISIBLE or GONE.
        assertFalse(recorder.isRecording)
        assertEquals(View.VISIBLE, menu.requireView().findViewById<View>(R.id.btnRecorder)!!.visibility)
        assertTrue(menu.requireView().findViewById<View>(R.id.iv_recordering_dot)!!.visibility != View.VISIBLE)
    }

    @Test
    fun cancellingTheOrientationLockRecordsUprightAgain() {
        val recorder = openRecorder()
        // Setting 90 reads back as a preview rotation of 270, that is 360 minus 90.
        RecorderCore.setOrientation(90)
        assertEquals(270, recorder.cameraView("getPreviewRotation"))

        // After unableOrientation the preview rotation reads 0 again.
        RecorderCore.unableOrientation()
        assertEquals(0, recorder.cameraView("getPreviewRotation"))
    }

    @Test
    fun clearingAllResourcesForANewTemplateTakesThePreviousTemplatesFragmentOff() {
        val recorder = openRecorder()
        // The preview is reported ready before any fragment is added, and the idle after it runs
        // what that report posts.
        recorder.reportPreviewReady()
        idle()
        // A minimal AE document, 720 by 1280 at frame rate 30, running from frame 0 to frame 90,
        // with no assets and no layers.
        val ae = File(recorder.filesDir, "ae.json").apply { writeText("""{"w":720,"h":1280,"fr":30,"ip":0,"op":90,"assets":[],"layers":[]}""") }
        val info = AEFragmentUtils.loadSync(ae.absolutePath)
        // A non-null return marks the fragment as added.
        assertNotNull(RecorderCore.addAEFragment(info))

        // as the recorder's view model does before it adds the next template
        RecorderCore.clearAllResource(true)
        // Removing the same info now returns false, which shows that clearAllResource(true)
        // already took it off.
        assertFalse(RecorderCore.removeAEFragment(info))
    }

    @Test
    fun clearingTheParticleEffectsTakesThemOffThePreview() {
        val recorder = openRecorder()
        recorder.reportPreviewReady()
        idle()
        val particle = Particle()
        // A non-null return marks the default Particle as added.
        assertNotNull(RecorderCore.addPartilce(particle))

        assertTrue(RecorderCore.clearParticleEffects())
        // The clear returns true. The remove then returns false because the particle is no longer
        // there.
        assertFalse(RecorderCore.removeParticleEffect(particle))
    }

    @Test
    fun lockingAutoExposureLocksTheCamerasExposure() {
        val recorder = openRecorder()
        recorder.reportPreviewReady()
        // the engine opens the camera on its own thread
        repeat(100) { if (!RecorderManager.getInstance().isSourceReady()) Thread.sleep(20) }

        // Both the setter's return and the getter's read-back must be true.
        assertTrue(RecorderCore.setAutoExposureLock(true))
        assertTrue(RecorderCore.getAutoExposureLock())
    }

    @Test
    fun aMicFactorOfZeroSilencesTheRecordedMicrophone() {
        openRecorder()
        // The microphone starts unmuted, so the mute seen after setMicFactor(0) comes from that
        // call.
        assertFalse(RecorderManager.getInstance().isMuted())

        assertTrue(RecorderCore.setMicFactor(0))
        assertTrue(RecorderManager.getInstance().isMuted())
    }

    @Test
    fun aRegisteredColorEffectReachesThePreviewsFilter() {
        val recorder = openRecorder()
        // Only the LUT file's path is checked, never its content.
        val lut = File(recorder.filesDir, "warm.png").apply { writeBytes(ByteArray(16)) }

        // registerColorEffect returns the id that setColorEffect takes.
        RecorderCore.setColorEffect(RecorderCore.registerColorEffect(recorder, lut.path))
        val preview = recorder.cameraView("getPreviewUtil") as RecorderPreviewUtil
        // The preview's lookup filter config must carry the same file path. A null config fails
        // the equality.
        assertEquals(lut.path, preview.previewLayer.filterParam.mLookUpFilterConfig?.filterFilePath)
    }

    @Test
    fun theCamerasWhiteBalanceAndOrientationReadBackAsTheCameraHasThem() {
        val recorder = openRecorder()
        // the back camera's sensor is turned by 90 degrees, as on most phones
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().also { it.facing = Camera.CameraInfo.CAMERA_FACING_BACK; it.orientation = 90 })
        recorder.reportPreviewReady()
        // the engine opens the camera on its own thread
        repeat(100) { if (!RecorderManager.getInstance().isSourceReady()) Thread.sleep(20) }

        assertTrue(RecorderCore.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_DAYLIGHT))
        assertEquals(Camera.Parameters.WHITE_BALANCE_DAYLIGHT, RecorderCore.getWhiteBalance())
        assertTrue(RecorderCore.setAutoWhiteBalanceLock(true))
        assertTrue(RecorderCore.getAutoWhiteBalanceLock())
        // The orientation set on the shadow camera reads back unchanged.
        assertEquals(90, RecorderCore.getCameraOrientation())
    }

    @Test
    fun aRegisteredColorEffectIsListedAndItsStrengthReadsBack() {
        val recorder = openRecorder()
        val lut = File(recorder.filesDir, "cool.png").apply { writeBytes(ByteArray(16)) }
        val id = RecorderCore.registerColorEffect(recorder, lut.path)
        // A newly registered effect comes last in the supported list. A null list fails the check.
        assertEquals(id, RecorderCore.getSupportedColorEffects()?.last())

        RecorderCore.setColorEffect(id)
        RecorderCore.setFilterValue(0.4f)
        // A delta of 0 makes the filter value round-trip exactly.
        assertEquals(0.4f, RecorderCore.getFilterValue(), 0f)
    }

    @Test
    fun muteReadsBackAsMuted() {
        openRecorder()
        assertFalse(RecorderCore.isMute())

        RecorderCore.setMute(true)
        assertTrue(RecorderCore.isMute())
    }
}
