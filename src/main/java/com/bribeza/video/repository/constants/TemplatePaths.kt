/*
 * Derives a downloaded template's package path from its id, creating the template folder on each
 * call.
 */
package com.bribeza.video.repository.constants

import android.content.Context
import com.bribeza.video.repository.data.reponse.template.TemplateResponse
import java.io.File

/**
 * Where a template's package lies once downloaded: "<template id>.zip" in the template folder.
 */
object TemplatePaths {

    @JvmStatic
    fun localPath(context: Context, template: TemplateResponse): String =
        File(PathConstants.getTemplateDirPath(context), "${template.id}.zip").absolutePath

    /**
     * Gives the same path as localPath; id 42 gives <template folder>/42.zip.
     */
    @JvmStatic
    fun getTemplateZipPath(context: Context, template: TemplateResponse): String = localPath(context, template)
}
