/*
 * Builds one Gson instance with the Kotlin adapter factory and a custom number strategy, and
 * installs it as GsonUtils' delegate. It then hands RetrofitFactory a Retrofit builder under a
 * key; that builder converts with the same Gson and adapts calls through FlowCallAdapterFactory.
 * androidx.startup runs this only after the storage initializer listed in dependencies().
 */
package com.bribeza.repository.http.initializer

import android.content.Context

import androidx.startup.Initializer

import com.blankj.utilcode.util.GsonUtils
import com.google.gson.GsonBuilder
import com.bribeza.cache.storage.initializer.YoloStorageHttpInitializer
import com.bribeza.http.api.RetrofitFactory
import com.bribeza.repository.http.gson.KotlinJsonTypeAdapterFactory
import com.bribeza.repository.http.gson.NarrowestNumberStrategy
import com.bribeza.repository.http.retrofit.adapter.flow.FlowCallAdapterFactory

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class YoloRepositoryHttpInitializer : Initializer<Boolean> {
    override fun create(context: Context): Boolean {
        val gson = GsonBuilder().apply {
            registerTypeAdapterFactory(KotlinJsonTypeAdapterFactory.newFactory(true))
            // Gson uses this strategy when JSON numbers are read into untyped targets, such as Any
            // or Map values.
            setObjectToNumberStrategy(NarrowestNumberStrategy())
        }.create()

        GsonUtils.setGsonDelegate(gson)

        RetrofitFactory.putBuilder(
            "yolo_http_key", Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(FlowCallAdapterFactory.create())
        )
        return true
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return listOf(YoloStorageHttpInitializer::class.java)
    }
}
