/*
 * Binder subclass that holds a DownloadService reference and forwards template work to
 * AETemplateConfigManager: addConfig passes the config map and template to checkAETemplate, and
 * detachTemplate passes the template to cancel.
 */
package com.video.music.editor.maker.service

import android.os.Binder
import com.bribeza.video.repository.data.reponse.template.TemplateResponse
import com.bribeza.video.veimpl.util.AETemplateConfigManager

class DownloadBinder constructor(
    val downloadService: DownloadService
) : Binder() {

    /**
     * 保存模板配置
     *
     * @param map 模板配置信息
     * @param templateResponse 模板数据
     */
    fun addConfig(map: Map<String, Any>, templateResponse: TemplateResponse) {
        AETemplateConfigManager.checkAETemplate(map, templateResponse)
    }

    fun detachTemplate(info: TemplateResponse) {
        AETemplateConfigManager.cancel(info)
    }
}
