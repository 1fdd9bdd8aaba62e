package com.taldeto.code.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.fjg.android.scan.R
import com.taldeto.code.base.BaseActivity
import com.taldeto.code.ui.fragment.StorageFragmemt

/**
 * The old self-hosted stock book: a single screen holding the storage dashboard fragment.
 */
class StorageActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun start(activity: Activity) {
            // Plain start with no extras; the screen needs no input from the caller.
            activity.startActivity(Intent(activity, StorageActivity::class.java))
        }
    }

    override fun layoutId(): Int = R.layout.activity_wh2_storage

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            // commit is asynchronous, so the fragment is attached after onCreate returns, not at
            // this line.
            supportFragmentManager.beginTransaction()
                .replace(R.id.fl_wh2_container, StorageFragmemt())
                .commit()
        }
    }
}
