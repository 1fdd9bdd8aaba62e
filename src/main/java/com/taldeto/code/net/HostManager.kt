package com.taldeto.code.net

import app.util.AppConfigManager

/**
 * The servers the app talks to. Kotlin callers read the hosts as properties (GCHost, gCHost,
 * wHHost) or calls (getGCHost()); Java calls HostManager.INSTANCE.getGCHost(). All of them give
 * the same value, read at each call.
 */
object HostManager {

    /** The object itself, for Kotlin callers written as `HostManager.INSTANCE.getGCHost()`. */
    @Suppress("PropertyName")
    val INSTANCE: HostManager
        get() = this

    /** Run-time setting: system property "scan.host" (a base URL) points all four hosts at it. */
    private fun local(host: String?): String? {
        val base = System.getProperty("scan.host")
        return if (base == null || base.isEmpty()) host else base
    }

    fun getGCHost(): String = local("http://api.vendor.example")!!

    val GCHost: String
        @JvmName("GCHostValue") get() = getGCHost()

    val gCHost: String
        @JvmName("gCHostValue") get() = getGCHost()

    /***
     * 微信Host
     * @return
     */
    fun getWXHOST(): String = local("https://api.weixin.qq.com")!!

    fun getPayHost(): String = local("https://zhifu.vendor.example")!!

    fun getWHHost(): String {
        local(null)?.let { return it }
        val it = AppConfigManager.configDto?.yunKCHost

        if (!(it == null || it.isEmpty())) {
            return AppConfigManager.configDto?.yunKCHost!!
        }

        return "http://kc.vendor.example"
    }

    val wHHost: String
        @JvmName("wHHostValue") get() = getWHHost()
}
