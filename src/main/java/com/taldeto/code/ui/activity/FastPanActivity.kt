/*
 * Lists saved scan notes and lets the user search, add, edit and delete them. Every `onResume`
 * asks the presenter to load data. The presenter returns lists through `showNotes`, which replaces
 * the adapter's notes. Typing in the search box calls `refresh` with the text. A long press
 * confirms, then deletes the note; `deleteSuccess` toasts and reloads. A row tap opens the scan
 * history for that note's uuid, while the adapter's own click listener opens the editor with the
 * note.
 */
package com.taldeto.code.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ListView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.taldeto.code.R
import com.taldeto.code.base.BaseActivity
import com.taldeto.code.db.model.ScanNote
import com.taldeto.code.mvp.FastPanContract
import com.taldeto.code.mvp.presenter.FastPanPresenter
import app.scan.adapter.ScanNoteAdapter
import com.taldeto.code.ui.view.SearchView
import app.util.ToastUtils
import com.xuexiang.xui.widget.button.ButtonView

import app.ext.setOnClick

import kotlin.properties.Delegates

class FastPanActivity : BaseActivity(), FastPanContract.View {
    private val mPresenter: FastPanContract.Presenter by lazy { FastPanPresenter() }
    /**
     * Reading this before the assignment in `onCreate` throws `IllegalStateException`.
     */
    private var mAdapter by Delegates.notNull<ScanNoteAdapter>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter.attachView(this)
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_title).setText(com.fjg.android.scan.R.string.fast_scan_note)
        findViewById<ListView>(R.id.listView).emptyView =findViewById<TextView>(R.id.tv_empty)
        findViewById<ButtonView>(R.id.tv_add).setOnClick {
            startActivity(Intent(this, EditFastPanActivity::class.java))
        }
        // Starts empty; `also` assigns `mAdapter` here, before the listener below is set on it.
        findViewById<ListView>(R.id.listView).adapter = ScanNoteAdapter(arrayListOf(), this).also { mAdapter = it }
        // Clicks reported by the adapter itself open the editor, separately from the `ListView`
        // item click further down, which opens history.
        mAdapter.listener = object : ScanNoteAdapter.OnItemClickListener {
            override fun onClick(view: View, index: Int, note: ScanNote) {
                val intent = Intent(this@FastPanActivity, EditFastPanActivity::class.java)
                intent.putExtra("PARAM_NOTE_OBJ", note)
                startActivity(intent)
            }
        }
        findViewById<SearchView>(R.id.searchView).disShowScanImage()
        findViewById<SearchView>(R.id.searchView).setOnSearchViewListener(object :
            SearchView.OnSearchViewListener {
            override fun onTextChange(content: String) {
                mPresenter.refresh(content)
            }

            override fun onScanClick() {
            }

        })
        findViewById<ListView>(R.id.listView).setOnItemLongClickListener { parent, view, position, id ->
            MaterialDialog(this).show {
                title(com.fjg.android.scan.R.string.tip)
                message(com.fjg.android.scan.R.string.delete_item)
                positiveButton(com.fjg.android.scan.R.string.ok) {
                    // The note is looked up by position when OK is pressed, from whatever list the
                    // adapter holds then.
                    mPresenter.deleteItem(mAdapter.getNote(position))
                }
                negativeButton(com.fjg.android.scan.R.string.cancel)
                debugMode(false)
                // Ties the dialog to this activity's lifecycle.
                lifecycleOwner(this@FastPanActivity)
            }
            return@setOnItemLongClickListener true
        }
        findViewById<ListView>(R.id.listView).setOnItemClickListener { parent, view, position, id ->
            startActivity(Intent(this, ScanHistoryActivity::class.java).apply {
                // Uses the position to index the list last set by `showNotes`.
                putExtra(ScanHistoryActivity.PARAM_SCAN_UUID, mAdapter.notes[position].uuid)
            })
        }
    }

    override fun showNotes(notes: List<ScanNote>) {
        // Replaces the whole list, then redraws it.
        mAdapter.notes = notes
        mAdapter.notifyDataSetChanged()
    }

    override fun deleteSuccess() {
        ToastUtils.showToast(getString(com.fjg.android.scan.R.string.delete_success))
        mPresenter.loadData()
    }

    override fun layoutId() = com.fjg.android.scan.R.layout.activity_fast_pan

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume shows notes added or edited in `EditFastPanActivity` once the
        // user comes back.
        mPresenter.loadData()
    }

    /**
     * Errors only toast here; unlike the export screen, this one stays open.
     */
    override fun showError(msg: String?) {
        msg?.let {
            ToastUtils.showToast(msg)
        }
    }
}
