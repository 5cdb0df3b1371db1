/*
 * Supplies the activity's default ViewModel factory on each call, usable where a factory producer
 * lambda is expected.
 */
package com.video.music.editor.maker.ui.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class SpecialViewModelFactoryProvider(
    private val activity: ComponentActivity
    ) : () -> ViewModelProvider.Factory
{
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
