package com.taldeto.code.net.config

import android.content.Context
import android.net.ConnectivityManager
import com.taldeto.code.MyApp
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Offline GETs are answered from the cache; GET responses from the network may be kept and
 * reused offline for up to a week (online they are always fetched again). Other methods pass
 * through unchanged.
 */
class CacheInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        // The OkHttp cache stores only GET responses, so other methods skip all cache headers.
        if (request.method() != "GET") {
            return chain.proceed(request)
        }
        val online = isOnline()
        if (!online) {
            // FORCE_CACHE never touches the network. An offline cache miss comes back as a 504
            // response, not an exception.
            request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build()
        }
        val response = chain.proceed(request)
        return if (online) {
            response.newBuilder()
                .removeHeader("Pragma")
                .header("Cache-Control", "public, max-age=0")
                .build()
        } else {
            response.newBuilder()
                .removeHeader("Pragma")
                .header("Cache-Control", "public, only-if-cached, max-stale=$MAX_STALE")
                .build()
        }
    }

    private fun isOnline(): Boolean = try {
        val cm = MyApp.getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        cm.activeNetworkInfo?.isConnected ?: false
    } catch (e: Exception) {
        // If connectivity cannot be read, the request is treated as online and goes to the
        // network.
        true
    }

    companion object {
        /**
         * 7 × 24 × 60 × 60 = 604,800 seconds.
         */
        private const val MAX_STALE = 7 * 24 * 60 * 60
    }
}
