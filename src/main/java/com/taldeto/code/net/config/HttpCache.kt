package com.taldeto.code.net.config

import com.taldeto.code.MyApp
import okhttp3.Cache
import java.io.File

/** The HTTP response cache (10 MB under the app's cache folder) shared by the API client. */
class HttpCache {
    companion object {
        /**
         * 10 × 1024 × 1024 = 10,485,760 bytes.
         */
        private const val CACHE_SIZE = 10L * 1024 * 1024

        val cache: Cache? by lazy {
            try {
                Cache(File(MyApp.getContext().cacheDir, "http_cache"), CACHE_SIZE)
            } catch (e: Exception) {
                // A cache that cannot be made yields null, so the client runs with no cache.
                null
            }
        }
    }
}
