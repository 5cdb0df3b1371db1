package com.video.music.editor.maker.ui.fragment.template.edit

// Callback that intentionally does nothing.
internal val showResolutionAdEmptyCallback: () -> Unit = {}
