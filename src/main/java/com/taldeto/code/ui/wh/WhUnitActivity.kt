/*
 * Lists cloud-warehouse units through UnitListPresenter, which answers through showUnitList. The
 * rows live in the adapter's units list, and taps read from that list by position. onCreate
 * attaches the presenter before the first loadData, and onDestroy clears queued messages before
 * detaching. Search is debounced: each edit cancels the pending message and queues a new one, so
 * only the text left after a 500 ms pause reaches UnitMessageHandler. An OK result from the edit
 * screen reloads the list.
 */
package com.taldeto.code.ui.wh

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.ui.warehouse.UnitLongClickListener
import app.ui.warehouse.UnitMessageHandler
import app.warehouse.allocation.UnitListView
import app.warehouse.allocation.callback.UnitListPresenter
import app.wh.adapter.UnitAdapter
import com.fjg.android.scan.R
import com.taldeto.code.net.vo.WHUnit

/**
 * Cloud-warehouse units. Opened with PARAM_IS_SELECT a tap returns the unit's name as "result",
 * else opens it in EditWHInfoActivity (as the add action does);
 * a long press deletes.
 */
class WhUnitActivity : BaseWHActivity(), UnitListView {

    val presenter: UnitListPresenter by lazy { UnitListPresenter() }
    /**
     * Created with no units; showUnitList fills them in.
     */
    val adapter: UnitAdapter by lazy { UnitAdapter(this, null) }

    // Search text is handed over through what 10 after a short pause in typing.
    private val handler by lazy { Handler(Looper.getMainLooper(), UnitMessageHandler(this)) }

    override fun layoutId(): Int = R.layout.activity_wh2_list

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFinishing) return
        presenter.attachView(this)
        val isSelect = intent.getBooleanExtra("PARAM_IS_SELECT", false)
        findViewById<TextView>(R.id.tv_title).text = "单位"
        findViewById<Toolbar>(R.id.toolbar).apply {
            setNavigationOnClickListener { finish() }
            inflateMenu(R.menu.menu_only_add)
            setOnMenuItemClickListener { EditWHInfoActivity.start(this@WhUnitActivity, "单位", null); true }
        }
        val listView = findViewById<ListView>(R.id.listView)
        listView.adapter = adapter
        listView.emptyView = findViewById(R.id.tv_empty)
        listView.setOnItemClickListener { _, _, position, _ ->
            if (isSelect) {
                val unit = adapter.units!![position]
                val data = Intent()
                // Pick mode returns a string, not the unit: basicUnit when set, else name. Browse
                // mode, below, passes the whole unit to the edit screen.
                data.putExtra("result", unit.basicUnit ?: unit.name)
                setResult(Activity.RESULT_OK, data)
                finish()
            } else {
                EditWHInfoActivity.start(this, "单位", adapter.units!![position])
            }
        }
        listView.onItemLongClickListener = UnitLongClickListener(this)
        findViewById<EditText>(R.id.et_wh2_search).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Drops the previous pending search, so fast typing yields one message. Example:
                // typing a, b and c within 500 ms of each other sends only abc, 500 ms after the
                // c.
                handler.removeMessages(10)
                handler.sendMessageDelayed(handler.obtainMessage(10, s?.toString() ?: ""), 500)
            }
        })
        presenter.loadData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == EditWHInfoActivity.REQUEST_EDIT && resultCode == Activity.RESULT_OK) presenter.loadData()
    }

    override fun onDestroy() {
        // Cleared first, so no delayed search message reaches the activity after it is destroyed.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
        presenter.detachView()
    }

    override fun showUnitList(list: ArrayList<WHUnit>) {
        // The new list replaces the adapter's units outright, and taps index into whatever was
        // last set here.
        adapter.units = list
        adapter.notifyDataSetChanged()
        findViewById<View>(R.id.tv_empty).visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
    }
}
