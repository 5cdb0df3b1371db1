/*
 * A JUnit runner that AppStartTest runs under. It turns Robolectric's content-provider install on
 * only around the per-test setup, and turns it off again in a finally block.
 */
package com.video.music.editor.maker

import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.bytecode.Sandbox
import java.lang.reflect.Method

/**
 * Robolectric's runner, with the manifest's content providers installed before the application's
 * onCreate as Android starts an app: Robolectric's own step for that (ActivityThread's
 * installContentProviders, switched off by default) is switched on for the test's start.
 */
class ProvidersFirstRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        // The environment lives in the sandbox's class loader: reached by reflection. The setting is
        // read as the test's application is set up, and put back after, as the sandbox is shared.
        val environment = (sandbox as AndroidSandbox).testEnvironment
        // The setter is looked up with the primitive boolean type, matching its parameter.
        val install = environment.javaClass.getMethod("setInstallContentProviders", Boolean::class.javaPrimitiveType)
        install.invoke(environment, true)
        try {
            super.beforeTest(sandbox, method, bootstrappedMethod)
        } finally {
            // Runs even when setup throws, so no later test in the shared sandbox starts with the
            // install switched on.
            install.invoke(environment, false)
        }
    }
}
