package com.bribeza.video.repository.data.source.declare

import com.bribeza.video.repository.data.reponse.vesdktest.DataBean
import com.bribeza.video.repository.data.reponse.vesdktest.TypeBean
import kotlinx.coroutines.flow.Flow

interface TypeDataSource {

    fun getTypes() : Flow<List<TypeBean>>

    /**
     * Asks for the data of the type the params name.
     */
    fun getData(dataBeanParams: com.bribeza.video.repository.data.request.vesdktest.DataBeanParams): Flow<List<DataBean>>

}
