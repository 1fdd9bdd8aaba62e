/*
 * Displays, in a RecyclerView, a list of ScoreHistory records passed through the launching intent.
 * start packs the list as a parcelable extra together with a uuid. onCreate reads both back, sets
 * up the layout manager, attaches a new ScanScoreItemsAdapter and passes the list to that adapter.
 */
package com.taldeto.code.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.RecyclerView

import com.taldeto.code.R
import com.taldeto.code.base.BaseActivity
import com.taldeto.code.data.ScoreHistory
import com.taldeto.code.mvp.ScoreHistoryListContract
import com.taldeto.code.ui.adapter.ScanScoreItemsAdapter

import app.ext.setupLayoutManager

import java.util.ArrayList
import kotlin.properties.Delegates

class ScoreHistoryListActivity  :BaseActivity(), ScoreHistoryListContract.View {


    companion object {
        private const val PARAM_LIST = "PARAM_LIST"
        private const val PARAM_UUID = "PARAM_UUID"
        /**
         * The uuid defaults to an empty string when the caller leaves it out.
         */
        fun start(activity: Activity, data: ArrayList<ScoreHistory>, uuid: String = "") {
            activity.startActivity(Intent(activity, ScoreHistoryListActivity::class.java).also {
                it.putExtra(PARAM_LIST, data)
                it.putExtra(PARAM_UUID, uuid)
            })
        }
    }

    /**
     * The notNull delegate throws IllegalStateException if the adapter is read before onCreate
     * assigns it.
     */
    private  var mAdapter : ScanScoreItemsAdapter by Delegates.notNull()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The list is null when the extra is absent, and it is passed on to the adapter unchanged.
        val list = intent.getParcelableArrayListExtra<ScoreHistory>(PARAM_LIST)
        val uuid = intent.getStringExtra(PARAM_UUID)
        findViewById<RecyclerView>(R.id.recyclerView)
            .setupLayoutManager(1)

        findViewById<RecyclerView>(R.id.recyclerView).apply {
            adapter = ScanScoreItemsAdapter().also {
                mAdapter = it
            }
        }
        mAdapter.f(list)
    }

    override fun layoutId() = com.fjg.android.scan.R.layout.activity_score_history_list


}
