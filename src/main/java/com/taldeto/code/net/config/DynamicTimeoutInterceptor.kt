package com.taldeto.code.net.config

import okhttp3.Interceptor
import okhttp3.Response
import java.util.concurrent.TimeUnit

/**
 * Uploads, exports and imports (multipart bodies or paths naming them) get longer read and write
 * timeouts than the client's defaults; other calls keep the defaults.
 */
class DynamicTimeoutInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Lower-cased so "/Upload" matches as well as "/upload".
        val path = request.url().encodedPath().lowercase()
        val contentType = request.body()?.contentType()
        val long = contentType?.type() == "multipart" ||
                LONG_PATHS.any { path.contains(it) }
        return if (long) {
            // These overrides apply to this call only; the client's own timeouts stay unchanged.
            chain.withConnectTimeout(LONG_CONNECT_SECONDS, TimeUnit.SECONDS)
                .withReadTimeout(LONG_SECONDS, TimeUnit.SECONDS)
                .withWriteTimeout(LONG_SECONDS, TimeUnit.SECONDS)
                .proceed(request)
        } else {
            chain.proceed(request)
        }
    }

    companion object {
        private const val LONG_CONNECT_SECONDS = 20
        private const val LONG_SECONDS = 60
        private val LONG_PATHS = listOf("upload", "export", "import")
    }
}
