/*
 * Holds favorite templates for a screen: loadFavoriteTemplates reads the cached list through a
 * one-shot flow and publishes it on favoriteTemplates, while addFavoriteTemplate toggles one
 * template and saves the list back to TemplateCache.
 */
package com.video.music.editor.maker.viewmodel.activity

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import com.bribeza.video.repository.data.cache.TemplateCache
import com.bribeza.video.repository.data.reponse.template.TemplateResponse

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

class MineFavoriteViewModel constructor(application: Application): AndroidViewModel(application) {

    /**
     * Created with no replay, so collectors that subscribe after an emission do not receive it.
     */
    val favoriteTemplates: MutableSharedFlow<List<TemplateResponse>> = MutableSharedFlow()

    fun addFavoriteTemplate(template: TemplateResponse){
        viewModelScope.launch(Dispatchers.Main) {
            templatesFromCache().collect {
                // Membership is decided by equals on TemplateResponse, and -1 means the template
                // is not yet a favorite.
                val index = it.indexOf(template)
                // The cached list is changed in place and written back
                val ts = it as MutableList<TemplateResponse>
                if(index != -1){
                    // Toggle off: [A, B] with A becomes [B].
                    ts.remove(template)
                } else {//因为会存在一个空的数据才做出的妥协
                    // A cached list holding a single template with an empty id value
                    // is a placeholder, so the new template overwrites it instead of sitting
                    // beside it.
                    if(it.size == 1 && it[0].id.isEmpty()){
                        ts[0] = template
                    }else{
                        // Newest favorites go first: [B] with A becomes [A, B].
                        ts.add(0,template)
                    }
                }
                TemplateCache.setMyFavoriteTemplates(ts)
            }
        }
    }

    fun loadFavoriteTemplates(){
        viewModelScope.launch(Dispatchers.IO) {
            templatesFromCache().collect {
                // Emits once per call, since templatesFromCache emits a single list.
                favoriteTemplates.emit(it)
            }
        }
    }

    private fun templatesFromCache(): Flow<List<TemplateResponse>>{
        return flow{
            // The empty default lets a failed cache read still emit an empty list instead of
            // ending the flow with an error.
            var ts: List<TemplateResponse> = ArrayList()
            try {
                ts = TemplateCache.getMyFavoriteTemplates()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            emit(ts)
        }
    }

}
