package app.util

import android.app.Application
import android.os.Handler
import android.os.Looper
import com.google.gson.JsonParseException
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException

/**
 * Turns a failed call into the error the user is shown, and holds the application plus the small
 * background-task types the helpers use ([Task] runs off the main thread and answers its
 * [Callback] on it).
 */
object ErrorHandler {

    /** Set by MyApp at start. */
    @JvmField
    var application: Application? = null

    /** Receives a result (or an error) on the main thread. */
    fun interface Callback<T> {
        fun onCall(data: T)
    }

    /** A unit of background work whose result goes to [callback] on the main thread. */
    abstract class Task<T>(private val callback: Callback<T>) : Runnable {

        @Volatile
        var isCanceled = false
            private set

        @Volatile
        var isDone = false
            private set

        abstract fun doInBackground(): T

        override fun run() {
            // A task canceled before it starts never calls doInBackground.
            if (isCanceled) return
            val result = doInBackground()
            // isDone is set even when cancel came during doInBackground; the result is then
            // dropped.
            isDone = true
            if (!isCanceled) {
                // isCanceled is checked again on the main thread, because cancel can come between
                // the post and its delivery.
                mainHandler.post { if (!isCanceled) callback.onCall(result) }
            }
        }

        fun cancel() {
            isCanceled = true
        }
    }

    /** An error with the message to show; [code] is the HTTP status, or -1. */
    class ApiError(@JvmField val code: Int, message: String, cause: Throwable?) : Exception(message, cause)

    /**
     * Lazy, so the main Looper is only looked up when the first result is posted.
     */
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * An ApiError passes through unchanged, so converting twice keeps the first code and message.
     */
    @JvmStatic
    fun toError(throwable: Throwable): ApiError = when (throwable) {
        is ApiError -> throwable
        is HttpException -> ApiError(throwable.code(), "服务器异常(" + throwable.code() + ")，请稍后再试", throwable)
        is SocketTimeoutException -> ApiError(-1, "网络连接超时，请稍后再试", throwable)
        is ConnectException, is UnknownHostException -> ApiError(-1, "网络连接失败，请检查网络", throwable)
        is SSLException -> ApiError(-1, "安全连接失败，请稍后再试", throwable)
        is JsonParseException -> ApiError(-1, "数据解析错误", throwable)
        else -> ApiError(-1, throwable.message?.takeIf { it.isNotBlank() } ?: "未知错误", throwable)
    }

    /** Hands [callback] the error for [throwable], with the message to show. */
    @JvmStatic
    fun handle(throwable: Throwable, callback: Callback<ApiError>) {
        // The callback runs on the caller's thread; nothing is posted to the main thread.
        callback.onCall(toError(throwable))
    }
}
