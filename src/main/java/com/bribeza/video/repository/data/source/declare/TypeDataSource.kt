package com.bribeza.video.repository.data.source.declare

import com.bribeza.video.repository.data.reponse.vesdktest.DataBean
import com.bribeza.video.repository.data.reponse.vesdktest.TypeBean
import kotlinx.coroutines.flow.Flow

interface TypeDataSource {

    fun getTypes() : Flow<List<TypeBean>>

    /**
     * The request type is fully qualified because it shares its simple name with an interface in
     * this package.
     */
    fun getData(dataBeanParams: com.bribeza.video.repository.data.request.vesdktest.PickBurmeseAppending): Flow<List<DataBean>>

}
