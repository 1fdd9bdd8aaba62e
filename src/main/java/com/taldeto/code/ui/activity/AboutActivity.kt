/*
 * Fills the about screen. The toolbar arrow closes it, and the version line shows the installed
 * package's versionName. The two links open WebActivity with a title taken from string resources
 * and a URL taken from AppConfigManager.
 */
package com.taldeto.code.ui.activity

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.util.AppConfigManager
import com.fjg.android.scan.R
import com.taldeto.code.base.BaseActivity

/**
 * About the app: its version, and the user agreement and privacy policy pages.
 */
class AboutActivity : BaseActivity() {

    override fun layoutId(): Int = R.layout.activity_about

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }
        // If the package lookup throws, the version line is formatted with an empty string in
        // place of the version.
        val versionName = try {
            packageManager.getPackageInfo(packageName, 0).versionName
        } catch (e: Exception) {
            ""
        }
        findViewById<TextView>(R.id.tv_version).text = getString(R.string.about_version, versionName)
        findViewById<TextView>(R.id.tv_user_agreement).setOnClickListener {
            WebActivity.start(this, getString(R.string.user_agreement), AppConfigManager.userAgreeUrl)
        }
        findViewById<TextView>(R.id.tv_privacy).setOnClickListener {
            WebActivity.start(this, getString(R.string.privacy_content), AppConfigManager.privacyUrl)
        }
    }
}
