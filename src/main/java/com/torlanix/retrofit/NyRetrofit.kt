package com.torlanix.retrofit

import com.torlanix.base.okhttp.NyOkHttpClientFactory
import com.torlanix.core.common.json.gson
import com.torlanix.core.global.config.NyConfigV2
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Proxy
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the app's Retrofit services. Every call goes to the API host that NyConfigV2 gives at
 * that moment: the Retrofit is built again when the host setting changes.
 */
object NyRetrofit {

    val okHttpClient: OkHttpClient by lazy { NyOkHttpClientFactory.createClient(NyConfigV2, emptyList(), emptyList()) }

    @Volatile
    private var retrofit: Retrofit? = null

    @Synchronized
    fun retrofit(): Retrofit {
        val host = NyConfigV2.getApiHost()
        return retrofit?.takeIf { it.baseUrl().toString() == host }
            ?: Retrofit.Builder()
                .baseUrl(host)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson()))
                .build()
                .also { retrofit = it }
    }

    inline fun <reified T : Any> create(): T = create(T::class.java)

    /** The [service] interface, each call made by the Retrofit of the current host. */
    fun <T : Any> create(service: Class<T>): T = service.cast(
        Proxy.newProxyInstance(service.classLoader, arrayOf(service)) { _, method, args ->
            try {
                method.invoke(retrofit().create(service), *args.orEmpty())
            } catch (e: InvocationTargetException) {
                throw e.targetException
            }
        }
    )
}
