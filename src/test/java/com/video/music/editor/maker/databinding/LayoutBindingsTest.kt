/*
 * Inflates every generated view binding through its static inflate(LayoutInflater) and fails with
 * a list of each one that throws or gives back a wrong root. bindingClasses scans the class-path
 * directories of two binding packages, and the test gathers every failure before asserting, so one
 * run names every broken layout.
 */
package com.video.music.editor.maker.databinding

import android.app.Application
import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LayoutBindingsTest {
    private val packages = listOf(
        "com.video.music.editor.maker.databinding",
        "com.bribeza.video.common.databinding",
    )

    /** Every binding class in the build, found on the class path beside this test. */
    private fun bindingClasses(): List<Class<*>> {
        val loader = javaClass.classLoader!!
        // Only directory entries (file URLs) are listed, so bindings packed in jars are skipped;
        // names with '$' are nested classes, and loading with initialize set to false runs no
        // static code. distinct drops a class found in two directories.
        return packages.flatMap { pkg ->
            loader.getResources(pkg.replace('.', '/')).toList()
                .filter { it.protocol == "file" }
                .flatMap { url -> File(url.toURI()).listFiles().orEmpty().toList() }
                .map { it.name }
                .filter { it.endsWith("Binding.class") && '$' !in it }
                .map { Class.forName("$pkg.${it.removeSuffix(".class")}", false, loader) }
        }.distinct()
    }

    @Test
    fun everyBindingInflatesItsLayoutAndFindsAllItsViews() {
        val context = RuntimeEnvironment.getApplication()
        context.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        // the engine's preview view needs the engine set up, as the application does before any screen
        com.alvaza.AlvaZa.initialize(context, context.filesDir.absolutePath, "key", "secret", "licence", false)
        val inflater = LayoutInflater.from(context)
        val classes = bindingClasses()
        assertTrue("no binding classes found", classes.isNotEmpty())

        val failures = classes.mapNotNull { cls ->
            try {
                // inflate gets no parent, so a good root must come back unattached.
                val binding = cls.getMethod("inflate", LayoutInflater::class.java)
                    .invoke(null, inflater) as ViewBinding
                // bind() also checks the root's type: it casts before building the binding
                val root: View = binding.root
                if (cls.isInstance(binding) && root.parent == null) null else "${cls.simpleName}: bad root"
            } catch (e: java.lang.reflect.InvocationTargetException) {
                // Walks the cause chain from what inflate threw: an InflateException whose deepest
                // cause is a missing class is reported as both, first and last.
                val causes = generateSequence(e.targetException) { it.cause }.toList()
                "${cls.simpleName}: ${causes.first()}\n    caused by ${causes.last()}"
            }
        }
        assertTrue("${failures.size} of ${classes.size} failed:\n" + failures.joinToString("\n"), failures.isEmpty())
    }
}
