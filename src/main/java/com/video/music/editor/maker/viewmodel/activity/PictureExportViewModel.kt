/*
 * Loads recommended templates for a category and template id, caches them and republishes them to
 * observers. getMayLikeList cancels any earlier request and builds the repository flow on the IO
 * dispatcher. That flow is wrapped by a loading helper tied to an optional skeleton view. Each
 * page it emits is stored in MayLikeTemplateLiveData and then sent on mayLikeList.
 */
package com.video.music.editor.maker.viewmodel.activity

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.video.music.editor.maker.util.withLoading
import com.bribeza.repository.http.model.common.Page
import com.bribeza.video.repository.data.livedata.MayLikeTemplateLiveData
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

class PictureExportViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Holds the running request so a new call can cancel it, keeping at most one load active.
     */
    private var job: Job? = null
    /**
     * Created with no replay, so a collector that subscribes after an emission misses that list.
     */
    val mayLikeList = MutableSharedFlow<List<TemplateResponse>>()

    fun getMayLikeList(
        params: CategoryIdParams,
        page: Page,
        viewSkeleton: StateView? = null,
        templateId: String
    ) {
        // Cancelling first stops an earlier, slower request from caching or emitting its page
        // after a newer one.
        job?.cancel()
        job = viewModelScope.launch(Dispatchers.Main) {
            val flow = withContext(Dispatchers.IO) {
                    TemplateRepository.getInstance()
                        .templateMagicList(
                            params,
                            page,
                            SeedParams(),
                            ResultPageParams(
                                templateId
                            )
                        ).withLoading(false, viewSkeleton)
            }
            // Failures are ignored; the list simply is not updated.
            flow.catch { }.collect {
                withContext(Dispatchers.Main) {
                    // The cache entry is keyed by a Category built from params.categoryId with a
                    // fixed name.
                    val category = Category(params.categoryId, name = "recommendCategory")
                    // The new mutable copy is the same list object handed to both the cache and
                    // the flow.
                    val lists = it.list.toMutableList()
                    MayLikeTemplateLiveData.setPage(category, page)
                    MayLikeTemplateLiveData.setTemplates(category, lists)
                    mayLikeList.emit(lists)
                }
            }
        }
    }
}
