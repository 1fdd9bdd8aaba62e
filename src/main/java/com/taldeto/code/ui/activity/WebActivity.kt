/*
 * Shows a web page in a WebView, with the address and title passed in the intent by start. When no
 * title is given, it picks one by matching the address against the user agreement and privacy
 * addresses held by AppConfigManager. JavaScript is on, and every link followed from the page
 * loads in the same WebView. Pages from the app's bundled assets get the app name written into
 * their text after loading. With the go-back flag set, the back key walks the page history before
 * closing the screen.
 */
package com.taldeto.code.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.taldeto.code.R
import com.taldeto.code.base.BaseActivity
import app.util.AppConfigManager

class WebActivity : BaseActivity() {

    private var supportGoback = false

    companion object {
        const val PARAM_TITLE = "PARAM_TITLE"
        const val PARAM_URL = "PARAM_URL"
        const val PARAM_SUPPORT_GOBACK: String = "PARAM_SUPPORT_GOBACK"

        fun start(activity: Activity, title: String, url: String, supportGoBack: Boolean = false) {
            val intent = Intent(activity, WebActivity::class.java)
            intent.putExtra(PARAM_TITLE, title)
            intent.putExtra(PARAM_URL, url)
            intent.putExtra(PARAM_SUPPORT_GOBACK, supportGoBack)
            activity.startActivity(intent)
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override
    fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }
        val url = intent.getStringExtra(PARAM_URL)
        // Typed as CharSequence so the same value can go straight to the setText overload that
        // takes text.
        val title: CharSequence? = intent.getStringExtra(PARAM_TITLE)
        supportGoback = intent.getBooleanExtra(PARAM_SUPPORT_GOBACK, false)
        // If the title is blank and the address matches neither configured page, the layout's
        // default title stays.
        if (title.isNullOrBlank()) {

            AppConfigManager.run {
                if (userAgreeUrl == url) {
                    findViewById<TextView>(R.id.tv_title).setText(R.string.user_agreement)
                } else if (privacyUrl == url) {
                    findViewById<TextView>(R.id.tv_title).setText(R.string.privacy_content)
                }
            }

        } else {
            findViewById<TextView>(R.id.tv_title).setText(title)
        }
        findViewById<WebView>(R.id.webView).apply {
            settings.javaScriptEnabled = true
            settings.useWideViewPort = true
            settings.loadWithOverviewMode = true
            webViewClient = object : WebViewClient() {
                // Loading the address here and returning true keeps every followed link inside
                // this WebView instead of handing it to another app.
                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    view.loadUrl(url)
                    return true
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    // Bundled asset pages: substitute the app's own name into the page text
                    if (url?.startsWith("file:///android_asset/") == true) {
                        val appName = getString(R.string.app_name)
                        view?.run {
                            // Both replacements are global and run over the whole body. The longer
                            // pattern contains the shorter one, so it goes first and is replaced
                            // whole, instead of leaving its suffix behind the inserted app name.
                            evaluateJavascript("""
                            (function() {
                                document.body.innerHTML = document.body.innerHTML
                                    .replace(/扫一扫Pro/g, '${appName}')
                                    .replace(/扫一扫/g, '${appName}');
                            })();
                            """.trimIndent(), null)
                        }
                    }
                }

            }
        }.let {
            // Without an address there is nothing to show, so the screen closes at once.
            if (url != null) {
                it.loadUrl(url)
            } else {
                finish()
            }
        }
    }

    override fun layoutId(): Int = R.layout.activity_web

    override fun onBackPressed() {
        // Back steps through the page history only when the caller asked for it and a previous
        // page exists; otherwise the screen closes as usual.
        if (supportGoback) {
            findViewById<WebView>(R.id.webView).apply {
                if (canGoBack()) {
                    goBack()
                    return
                }
            }
        }
        super.onBackPressed()
    }
}
