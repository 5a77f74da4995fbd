/*
 * Builds a new OkHttpClient from a NyConfigV2 and two interceptor lists on each call. The object
 * keeps no state between calls. The builder first gets 30-second timeouts. When the config enables
 * it, the builder then gets a socket factory bound to the platform's default X509 trust manager,
 * and next, when pinning is enabled, a certificate pinner built from every Certificate host and
 * pin. Network interceptors are added before application interceptors, each in list order.
 */
package com.torlanix.base.okhttp

import com.torlanix.core.global.config.NyConfigV2
import java.security.KeyManagementException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.util.Arrays
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import kotlin.jvm.JvmStatic
import okhttp3.CertificatePinner
import okhttp3.Interceptor
import okhttp3.OkHttpClient

object NyOkHttpClientFactory {

    @JvmStatic
    fun createClient(
        config: NyConfigV2,
        interceptors: List<Interceptor>,
        networkInterceptors: List<Interceptor>
    ): OkHttpClient {
        // run returns the value of its last call; each timeout setter returns the builder, so
        // okHttpClientBuilder is that same Builder.
        val okHttpClientBuilder = OkHttpClient.Builder().run {
            connectTimeout(30, TimeUnit.SECONDS)
            writeTimeout(30, TimeUnit.SECONDS)
            readTimeout(30, TimeUnit.SECONDS)
        }

        if (config.isCustomSslSocketFactoryEnabled()) {
            try {
                // Step 1: Get the default X509TrustManager
                val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
                // A null KeyStore makes the factory load the system's default trusted
                // certificates.
                trustManagerFactory.init(null as KeyStore?)
                val trustManagers = trustManagerFactory.trustManagers
                // The sslSocketFactory overload needs one X509TrustManager. Any other default set
                // makes check throw IllegalStateException, which none of the catch blocks below
                // handles, so it leaves createClient.
                check(!(trustManagers.size != 1 || trustManagers[0] !is X509TrustManager)) {
                    "Unexpected default trust managers:" + Arrays.toString(trustManagers)
                }
                val trustManager = trustManagers[0] as X509TrustManager

                // Step 2: Create an SSLSocketFactory that binds the TrustManager
                val sslContext = SSLContext.getInstance("SSL")
                // The null key managers and null random source are left to the provider's
                // defaults.
                sslContext.init(null, arrayOf<TrustManager>(trustManager), null)
                val sslSocketFactory = sslContext.socketFactory

                // Step 3: Pass them to the OkHttpClient.
                okHttpClientBuilder.sslSocketFactory(sslSocketFactory, trustManager)
            } catch (e: KeyManagementException) {
                // After any of these three checked failures, the builder keeps its default socket
                // factory and a client is still returned.
                e.printStackTrace()
            } catch (e: NoSuchAlgorithmException) {
                e.printStackTrace()
            } catch (e: KeyStoreException) {
                e.printStackTrace()
            }
        }

        if (config.isSslPinningEnabled()) {
            val sslPinnerBuilder = CertificatePinner.Builder()
            // Each hostname is paired with every pin, so 2 hosts and 3 pins give 6 entries. OkHttp
            // accepts a host when any one of its pins matches.
            for (hostname in Certificate.getHostnames()) {
                for (sslPin in Certificate.getSslPins()) {
                    // enable ssl pinner
                    sslPinnerBuilder.add(hostname, sslPin)
                }
            }
            // If either list is empty, the pinner has no entries and pins no host.
            val certificatePinner = sslPinnerBuilder.build()
            okHttpClientBuilder.certificatePinner(certificatePinner)
        }

        // OkHttp runs network interceptors after the application interceptors added below,
        // whatever order they are added in.
        networkInterceptors.forEach {
            okHttpClientBuilder.addNetworkInterceptor(it)
        }

        interceptors.forEach {
            okHttpClientBuilder.addInterceptor(it)
        }

        return okHttpClientBuilder.build()
    }

}
