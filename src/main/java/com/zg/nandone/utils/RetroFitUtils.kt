/*
 * Holds one Retrofit instance and one Api proxy, each built lazily on first access. Every call
 * through api passes LogInterceptor, so requests are signed and logged.
 */
package com.zg.nandone.utils

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetroFitUtils {

    /**
     * Read from the api.base system property, falling back to the literal default.
     */
    val mbaseUrl =         System.getProperty("api.base", "https://api.service.example/")

    var retrofit :Retrofit ?= null
    get() {
        if (field == null) {
            val client = OkHttpClient.Builder().addInterceptor(LogInterceptor()).build()
            field = Retrofit.Builder().baseUrl(mbaseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build()

        }
        return field
    }

     var api: Api? = null
        get() {
            if (field == null) {
                // Stays null if retrofit is null.
                field = retrofit?.create(Api::class.java)
            }
            return field
        }


    /**
     * Renamed for the JVM so it does not clash with the property getter getApi.
     */
    @JvmName("apiValue") fun getApi() = api
}
