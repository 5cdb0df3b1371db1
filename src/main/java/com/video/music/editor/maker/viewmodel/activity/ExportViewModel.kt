/*
 * Loads recommended templates for one category and hands each result both to the shared
 * TemplateLiveData store and to a flow the screen collects. Each call cancels the previous call's
 * job. The repository flow is built on Default and wrapped by withLoading with the optional state
 * view. Each response is stored and emitted on IO. Errors are printed, and the flow then ends
 * without emitting.
 */
package com.video.music.editor.maker.viewmodel.activity

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.video.music.editor.maker.util.withLoading
import com.bribeza.repository.http.model.common.Page
import com.bribeza.video.repository.data.reponse.Category
import com.bribeza.video.repository.data.reponse.template.TemplateResponse
import com.bribeza.video.repository.data.request.CategoryIdParams
import com.bribeza.video.repository.data.request.ResultPageParams
import com.bribeza.video.repository.data.request.SeedParams
import com.bribeza.video.repository.data.source.repository.TemplateRepository
import com.bribeza.view.skeleton.StateView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.bribeza.video.repository.data.livedata.TemplateLiveData

class ExportViewModel(application: Application) : AndroidViewModel(application) {

    private var job: Job? = null

    /**
     * With no replay or buffer, emit waits for current collectors, and a collector that starts
     * later misses earlier lists.
     */
    val mayLikeList = MutableSharedFlow<List<TemplateResponse>>()

    fun getMayLikeList(
        params: CategoryIdParams,
        page: Page,
        viewSkeleton: StateView? = null,
        templateId: String
    ) {
        // only the latest request is kept running; it is collected on Main, where its state view
        // is shown and hidden
        job?.cancel()
        job = viewModelScope.launch(Dispatchers.Main) {
            val flow = withContext(Dispatchers.Default) {
                TemplateRepository.getInstance()
                    .getTemplateList(params, page, SeedParams(), ResultPageParams(templateId))
                    .withLoading(false, viewSkeleton)
            }
            // A failure ends collection for this request only; mayLikeList gets nothing for it.
            flow.catch {
                it.printStackTrace()
            }.collect { response ->
                withContext(Dispatchers.IO) {
                    val dataCategory = Category(id = params.categoryId, name = "recommendCategory")
                    // The same new list is stored and emitted, apart from response.list.
                    val dataList = response.list.toMutableList()
                    TemplateLiveData.setPage(dataCategory, page)
                    TemplateLiveData.setTemplates(dataCategory, dataList)
                    mayLikeList.emit(dataList)
                }
            }
        }
    }
}
