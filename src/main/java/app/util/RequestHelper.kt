package app.util

import android.util.Log
import com.google.gson.JsonParser
import com.taldeto.code.MyApp
import com.taldeto.code.db.model.RequestOffline
import com.taldeto.code.net.HostManager
import com.taldeto.code.net.config.ResponseInterceptor
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/**
 * The offline request queue: a POST of JSON to the app's server is first stored as a
 * [RequestOffline] row (table t_offline, per user) and then sent in the background; a row that
 * could not be sent stays pending and [retryPending] (run every 60 s by MyApp through
 * lib.app.main.util.RequestTask) sends it again. Status: 0 pending, 1 sending, 2 failed (retried),
 * 10 done.
 *
 * Callers use several names for the same job (request, addRequest, saveRequest, upload, enqueue):
 * all of them queue the call.
 */
object RequestHelper {

    private const val TAG = "RequestHelper"
    private const val DEFAULT_TIMEOUT_SECONDS = 30
    private val JSON = MediaType.parse("application/json; charset=utf-8")

    /** Runs the sends and the periodic retry. */
    @JvmField
    val executor: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor { r ->
        Thread(r, "offline-requests").apply { isDaemon = true }
    }

    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .addInterceptor(ResponseInterceptor())
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(DEFAULT_TIMEOUT_SECONDS.toLong(), TimeUnit.SECONDS)
            .writeTimeout(DEFAULT_TIMEOUT_SECONDS.toLong(), TimeUnit.SECONDS)
            .build()
    }

    @JvmStatic
    fun getInstance(): RequestHelper = this

    val instance: RequestHelper
        @JvmName("instanceValue") get() = this

    /** The client queued calls are sent with (it signs them with the user's token). */
    @JvmStatic
    fun defaultClient(): OkHttpClient = client

    /** The host a relative url is resolved against. */
    @JvmStatic
    fun getHost(): String = HostManager.INSTANCE.getGCHost()

    // ------------------------------------------------------------------ queueing

    /**
     * Queues a POST of [json] to [url] (absolute, or relative to [host]) and sends it now with
     * [client]; [headers] are sent with that first attempt, [extend] is kept with the row, and
     * [timeoutSeconds] bounds the first attempt.
     */
    @JvmStatic
    fun enqueue(
        client: OkHttpClient, headers: Map<String, String>?, url: String, json: String,
        extend: String?, timeoutSeconds: Int
    ): RequestOffline {
        val row = newRow(url, json, extend)
        // Room refuses the main thread, where callers queue; the row is stored and sent in order on the executor
        executor.execute {
            save(row)
            send(client, row, headers, timeoutSeconds)
        }
        return row
    }

    @JvmStatic
    fun request(
        host: String, headers: Map<String, String>?, url: String, json: String,
        extend: String?, timeoutSeconds: Int
    ): RequestOffline = enqueue(client, headers, resolve(host, url), json, extend, timeoutSeconds)

    fun request(url: String, json: String): RequestOffline =
        enqueue(client, null, resolve(getHost(), url), json, null, DEFAULT_TIMEOUT_SECONDS)

    fun request(url: String, body: String, extend: String? = null): RequestOffline =
        enqueue(client, null, resolve(getHost(), url), body, extend, DEFAULT_TIMEOUT_SECONDS)

    fun addRequest(url: String, json: String): RequestOffline = request(url, json)

    fun saveRequest(url: String, json: String): RequestOffline = request(url, json)

    fun upload(baseUrl: String, any: String): RequestOffline = request(baseUrl, any)

    // ------------------------------------------------------------------ sending

    /** Sends the current user's pending and failed rows again, oldest first; drops finished rows. */
    fun retryPending() {
        val dao = MyApp.db().requestOfflineDao()
        val pending = dao.getPending(UserManager.getUserId())
        for (row in pending) {
            send(client, row, null, DEFAULT_TIMEOUT_SECONDS)
        }
        dao.clearDone()
    }

    private fun resolve(host: String, url: String): String =
        if (url.startsWith("http://") || url.startsWith("https://")) url else host.trimEnd('/') + "/" + url.trimStart('/')

    private fun newRow(url: String, json: String, extend: String?): RequestOffline {
        val now = System.currentTimeMillis()
        return RequestOffline(
            uuid = IdGenerator.newUuid(), userId = UserManager.getUserId(), type = "post", url = url,
            param = json, extend = extend, status = 0, createTime = now, updateTime = now
        )
    }

    private fun save(row: RequestOffline) {
        val ids = MyApp.db().requestOfflineDao().insert(row)
        if (ids.isNotEmpty()) {
            row.id = ids[0]
        }
    }

    private fun send(client: OkHttpClient, row: RequestOffline, headers: Map<String, String>?, timeoutSeconds: Int) {
        val dao = MyApp.db().requestOfflineDao()
        row.status = 1
        row.updateTime = System.currentTimeMillis()
        dao.update(row)
        row.status = try {
            val builder = Request.Builder().url(row.url)
            headers?.forEach { (k, v) -> builder.header(k, v) }
            builder.post(RequestBody.create(JSON, row.param ?: ""))
            val call = client.newBuilder()
                .callTimeout(timeoutSeconds.toLong().coerceAtLeast(1), TimeUnit.SECONDS)
                .build()
                .newCall(builder.build())
            call.execute().use { response ->
                if (response.isSuccessful && isResultOk(response.body()?.string())) 10 else 2
            }
        } catch (e: Exception) {
            Log.w(TAG, "send ${row.url} failed", e)
            2
        }
        row.updateTime = System.currentTimeMillis()
        dao.update(row)
    }

    /** The server answers {result, obj, errorMsg, errorCode}; an answer without "result" counts as done. */
    private fun isResultOk(body: String?): Boolean = try {
        val obj = JsonParser.parseString(body ?: "").asJsonObject
        !obj.has("result") || obj.get("result").asBoolean
    } catch (e: Exception) {
        false
    }
}
