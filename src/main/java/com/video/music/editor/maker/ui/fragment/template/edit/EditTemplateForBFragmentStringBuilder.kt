/*
 * Provides one lazily created StringBuilder shared by any code in this module.
 */
package com.video.music.editor.maker.ui.fragment.template.edit

internal val stringBuilder by lazy { StringBuilder() }
