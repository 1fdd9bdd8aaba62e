package app.main.common.util

import com.taldeto.code.net.HostManager
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.TimeUnit

/** Whether the app's own server answers (blocking; call it off the main thread). */
object NetworkChecker {

    /**
     * Built once on first use; 3 s connect and read limits bound how long a check blocks.
     */
    private val client by lazy {
        OkHttpClient.Builder()
            .connectTimeout(3, TimeUnit.SECONDS)
            .readTimeout(3, TimeUnit.SECONDS)
            .build()
    }

    /** "1" when the server answered (any HTTP status below 500), "0" otherwise. */
    @JvmStatic
    fun fetchStatus(): String = try {
        // HEAD skips the body; a 4xx still counts as reachable.
        client.newCall(Request.Builder().url(HostManager.INSTANCE.getGCHost()).head().build()).execute().use { response ->
            if (response.code() < 500) "1" else "0"
        }
    } catch (e: Exception) {
        "0"
    }
}
