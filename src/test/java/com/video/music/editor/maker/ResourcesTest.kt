/*
 * Checks that the app's resources resolve at runtime as the code expects. This covers R constants
 * against ids looked up by name, string formats, colours, arrays, raw files, themes, animations,
 * custom view attributes and the manifest's components. Each test reads through the application
 * that Robolectric sets up for it.
 */
package com.video.music.editor.maker

import android.app.Application
import android.content.ComponentName
import android.graphics.Color
import android.graphics.Paint
import android.view.animation.AnimationUtils
import android.view.animation.TranslateAnimation
import com.video.music.editor.maker.ui.view.YoloTextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ResourcesTest {
    /**
     * A getter, so every use reads the current test's application rather than one captured at
     * construction.
     */
    private val context get() = RuntimeEnvironment.getApplication()

    @Test
    fun everyResourceInThePackageHasTheIdOfItsRName() {
        var found = 0
        // Covers the nested R classes of both the app and the veimpl library.
        for (type in R::class.java.classes + com.bribeza.video.veimpl.R::class.java.classes) {
            // ids and layouts come with the layouts
            if (type.simpleName in setOf("styleable", "id", "layout")) continue
            for (field in type.fields) {
                // a style named Theme.VideoEditor stands in R as Theme_VideoEditor
                val id = listOf(field.name, field.name.replace('_', '.'))
                    .map { context.resources.getIdentifier(it, type.simpleName, context.packageName) }
                    .firstOrNull { it != 0 } ?: continue
                assertEquals("${type.simpleName}.${field.name}", field.getInt(null), id)
                found++
            }
        }
        // The lower bound keeps the test from passing when almost nothing resolves and the loop
        // checks little.
        assertTrue("only $found resources resolve", found > 450)
    }

    @Test
    fun valuesResolveTheWayTheCodeReadsThem() {
        val res = context.resources
        // The format takes two arguments, and both values must appear in the result.
        val hint = String.format(res.getString(R.string.format_select_media_only_image), "2", "9")
        assertTrue(hint, hint.contains("2") && hint.contains("9"))
        assertEquals("1.50s", res.getString(R.string.long_s, "1.50"))
        assertEquals(Color.parseColor("#16151D"), res.getColor(R.color.color_16151D, null))

        // The splash animation has 60 frames, and the last one, at index 59, resolves to a
        // drawable.
        val frames = res.obtainTypedArray(R.array.splash_animation_list)
        assertEquals(60, frames.length())
        assertNotNull(res.getDrawable(frames.getResourceId(59, 0), null))
        frames.recycle()

        // the key files hold no key: their readers get an empty stream
        assertEquals(0, res.openRawResource(R.raw.catcut).use { it.readBytes().size })

        // Applies the app theme to a fresh theme and reads the AppCompat colorPrimary that it
        // sets.
        val theme = res.newTheme().apply { applyStyle(R.style.Theme_VideoEditor, true) }
        val primary = theme.obtainStyledAttributes(intArrayOf(androidx.appcompat.R.attr.colorPrimary))
        assertEquals(Color.parseColor("#EA0062"), primary.getColor(0, 0))
        primary.recycle()

        val slide = AnimationUtils.loadAnimation(context, R.anim.slide_in_left)
        assertTrue(slide is TranslateAnimation)
        // The animate_dialog style's window enter animation must point at dialog_enter.
        val window = context.obtainStyledAttributes(R.style.animate_dialog, intArrayOf(android.R.attr.windowEnterAnimation))
        assertEquals(R.anim.dialog_enter, window.getResourceId(0, 0))
        window.recycle()
    }

    @Test
    fun customViewsReadTheirAttrs() {
        // A yoloTextStyle of 2 gives a fill-and-stroke paint, and 0 gives a plain fill.
        val bold = Robolectric.buildAttributeSet().addAttribute(R.attr.yoloTextStyle, "2").build()
        assertEquals(Paint.Style.FILL_AND_STROKE, YoloTextView(context, bold).paint.style)
        val normal = Robolectric.buildAttributeSet().addAttribute(R.attr.yoloTextStyle, "0").build()
        assertEquals(Paint.Style.FILL, YoloTextView(context, normal).paint.style)

        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.la_duration, "800")
            .addAttribute(R.attr.la_slope, "0.5").build()
        // The LightingAnimationView attributes are read through its styleable, as an integer and a
        // float.
        val lighting = context.obtainStyledAttributes(attrs, R.styleable.LightingAnimationView)
        assertEquals(800, lighting.getInt(R.styleable.LightingAnimationView_la_duration, 0))
        assertEquals(0.5f, lighting.getFloat(R.styleable.LightingAnimationView_la_slope, 0f))
        lighting.recycle()
    }

    @Test
    fun manifestDeclaresTheLauncherAndTheBackgroundProcess() {
        val pm = context.packageManager
        assertEquals(
            "com.video.music.editor.maker.ui.activity.SplashActivity",
            pm.getLaunchIntentForPackage(context.packageName)!!.component!!.className
        )
        val daemon = pm.getServiceInfo(
            ComponentName(context, "com.video.music.editor.maker.service.AppDaemonService"), 0
        )
        // The daemon service runs in the separate :bg process, and the app's provider authority
        // resolves.
        assertEquals("com.video.music.editor.maker:bg", daemon.processName)
        assertNotNull(pm.resolveContentProvider("com.video.music.editor.maker.provider", 0))
    }
}
