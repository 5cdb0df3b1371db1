/*
 * Runs androidx.startup's InitializationProvider by hand under the app's authority and checks what
 * its initializers leave behind. That means the request params provider installed by
 * YoloRequestParamsInitializer, and a process lifecycle owner that has reached at least CREATED.
 * utilcode's Utils is initialised first, standing in for its own manifest provider.
 */
package com.video.music.editor.maker

import android.app.Application
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.startup.InitializationProvider
import com.blankj.utilcode.util.Utils
import com.bribeza.repository.http.model.common.ExtraParamsProvider
import com.bribeza.repository.initializer.YoloRequestParamsInitializer
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StartupInitializersTest {

    @Test
    fun theManifestsStartupProviderRunsTheInitializersInTheirOrder() {
        // Android creates the manifest's providers (utilcode's and androidx.startup's) before the
        // application; Robolectric leaves that to the test.
        Utils.init(RuntimeEnvironment.getApplication())
        // Creating the provider runs its onCreate, which runs the initializers listed in the
        // manifest.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.video.music.editor.maker.androidx-startup")
        assertTrue(ExtraParamsProvider.instance is YoloRequestParamsInitializer.ParamsProvider)
        assertTrue(ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED))
    }
}
