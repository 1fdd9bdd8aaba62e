package com.taldeto.code.net.config

import app.util.UserManager
import com.taldeto.code.net.HostManager
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * Signs every call with the logged-in user: cloud-warehouse calls (the WH host, paths under
 * /jshERP-boot) carry `X-Access-Token: <User.xToken>`, the app's own calls carry
 * `token: <User.token>`. A header the call already sets is left as it is.
 */
class ResponseInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(sign(chain.request()))
    }

    companion object {
        const val HEADER_TOKEN = "token"
        const val HEADER_X_TOKEN = "X-Access-Token"

        @JvmStatic
        fun isWarehouseCall(request: Request): Boolean {
            val url = request.url().toString()
            // The path decides first: any host serving /jshERP-boot counts as a warehouse call.
            if (request.url().encodedPath().startsWith("/jshERP-boot")) return true
            val wh = HostManager.INSTANCE.getWHHost()
            // When the WH and GC hosts are the same, only the path decides. This keeps the app's
            // own calls on a shared host out of the warehouse branch.
            return wh != HostManager.INSTANCE.getGCHost() && url.startsWith(wh)
        }

        @JvmStatic
        fun sign(request: Request): Request {
            // With no current user the request goes out unsigned.
            val user = UserManager.currentUser ?: return request
            val builder = request.newBuilder()
            if (isWarehouseCall(request)) {
                // An empty token adds no header, instead of sending an empty value.
                if (request.header(HEADER_X_TOKEN) == null && user.xToken.isNotEmpty()) {
                    builder.header(HEADER_X_TOKEN, user.xToken)
                }
            } else {
                if (request.header(HEADER_TOKEN) == null && user.token.isNotEmpty()) {
                    builder.header(HEADER_TOKEN, user.token)
                }
            }
            return builder.build()
        }
    }
}
