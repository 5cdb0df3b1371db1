package com.video.music.editor.maker.ui.activity

import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import com.bribeza.base.app.BaseApplication
import com.video.music.editor.maker.R
import com.video.music.editor.maker.model.SettingNormalItemBean
import com.video.music.editor.maker.ui.fragment.HostActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class SettingItemViewNormalDelegateTest {

    @After
    fun tearDown() {
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.getEmptyLocaleList())
    }

    @Test
    fun theLanguageRowShowsTheLanguageChosenInTheLanguageDialog() {
        // an open screen, through which the app's language is read
        val context = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        // The tag the language dialog sets for Chinese (Simplified).
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags("zh-CN"))
        val delegate = SettingItemViewNormalDelegate()
        val holder = delegate.onCreateViewHolder(context, FrameLayout(context))
        delegate.onBindViewHolder(holder, SettingNormalItemBean(title = context.getString(R.string.setting_language)))
        assertEquals(context.getString(R.string.setting_language_zh_rcn), holder.value.text.toString())
    }
}
