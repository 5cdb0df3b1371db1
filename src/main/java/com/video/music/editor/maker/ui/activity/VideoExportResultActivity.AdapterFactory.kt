/*
 * A zero-argument function object; each invoke builds a new YoloAdapter over its own empty
 * ArrayList.
 */
package com.video.music.editor.maker.ui.activity

import com.bribeza.adapter.YoloAdapter
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal object AdapterFactory : Lambda<YoloAdapter>(0),
    Function0<YoloAdapter> { override fun invoke(): YoloAdapter = YoloAdapter(ArrayList()) }
