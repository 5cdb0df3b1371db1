/*
 * Checks that ModelManager routes each call to the RemoteModelManagerInterface registered for the
 * model's class. It uses a fake manager whose tasks finish at once. With a registration, download
 * reaches the fake and isModelDownloaded reflects the fake's list. With none, download returns an
 * already-failed task while isModelDownloaded throws instead.
 */
package com.google.mlkit.common.model

import android.app.Application
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.inject.Provider
import com.google.mlkit.common.MlKitException
import com.google.mlkit.common.sdkinternal.ModelType
import com.google.mlkit.common.sdkinternal.model.RemoteModelManagerInterface
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ModelManagerTest {

    /**
     * A CUSTOM remote model named selfie; the registration in the first test is keyed on its
     * class.
     */
    private class Model : RemoteModel("selfie", null, ModelType.CUSTOM)

    private class Downloads : RemoteModelManagerInterface<Model> {
        /**
         * Records each model passed to download, so the test can check which instance arrived;
         * isModelDownloaded answers from this list.
         */
        val downloaded = ArrayList<Model>()

        override fun download(model: Model, conditions: DownloadConditions): Task<Void> {
            downloaded.add(model)
            // Tasks.forResult returns an already-successful task, so callers can read isSuccessful
            // and result without waiting.
            return Tasks.forResult(null)
        }

        override fun deleteDownloadedModel(model: Model): Task<Void> = Tasks.forResult(null)
        override fun getDownloadedModels(): Task<Set<Model>> = Tasks.forResult(downloaded.toSet())
        override fun isModelDownloaded(model: Model): Task<Boolean> = Tasks.forResult(model in downloaded)
    }

    private val conditions = DownloadConditions.Builder().build()

    @Test
    fun registeredModelsGoToTheirManager() {
        val downloads = Downloads()
        // Registers the fake under Model's class through a Provider that always returns the same
        // fake.
        val manager = ModelManager(setOf(ModelManager.Registration(Model::class.java, Provider { downloads })))
        val model = Model()

        assertTrue(manager.download(model, conditions).isSuccessful)
        assertSame(model, downloads.downloaded.single())
        assertTrue(manager.isModelDownloaded(model).result)
    }

    @Test
    fun anUnregisteredModelFailsTheDownloadTask() {
        // With no registrations, the failure comes back inside a task that is already complete,
        // not as a thrown exception.
        val task = ModelManager(emptySet()).download(Model(), conditions)
        assertTrue(task.isComplete)
        assertFalse(task.isSuccessful)
        assertEquals(13, (task.exception as MlKitException).errorCode)
        // isModelDownloaded fails differently: it throws NullPointerException, which the catch
        // below expects.
        try {
            ModelManager(emptySet()).isModelDownloaded(Model())
            throw AssertionError("expected an exception")
        } catch (expected: NullPointerException) {
        }
    }
}
