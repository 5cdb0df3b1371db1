package com.video.music.editor.maker.util

import com.bribeza.video.repository.data.reponse.template.TemplateResponse

/**
 * The animated preview of a template card: the webp cover, or the still cover when it has none.
 */
fun TemplateResponse.previewUrl(): String = coverWebp.ifEmpty { cover }
