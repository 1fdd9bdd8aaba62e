/*
 * Lists cloud-warehouse depots through DepotListPresenter. onCreate attaches this activity as the
 * presenter's view and then asks for data, and the presenter answers through showList,
 * showLoading, hideLoading and deleteSuccess. The presenter must be attached before loadData or
 * search runs, and it is detached in onDestroy. Rows are kept twice in the same order: as WHHouse
 * objects in houses and as display text in the adapter, so one list position indexes both. Each
 * search edit goes to the presenter, and an OK edit or a successful delete reloads the whole list.
 */
package com.taldeto.code.ui.wh

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.MutableLiveData
import app.ui.warehouse.HouseLongClickListener
import app.ui.warehouse.allocation.DepotListView
import app.util.ToastUtils
import app.warehouse.allocation.callback.DepotListPresenter
import com.fjg.android.scan.R
import com.taldeto.code.net.vo.WHHouse

/**
 * Cloud-warehouse depots. Opened for a result (a request code given) a tap returns the depot as
 * "result" together with the caller's row as "lastPos", else opens it in EditWHInfoActivity (as
 * the add action does); a long press deletes.
 */
class WHHouseActivity : BaseWHActivity(), DepotListView {

    /**
     * Extra keys. Only the presence of PARAM_REQUEST, not its value, puts the screen into pick
     * mode.
     */
    companion object {
        private const val PARAM_REQUEST = "PARAM_REQUEST"
        private const val PARAM_LAST_POS = "lastPos"

        /** Picks a depot for row [position] of the caller; the answer comes to [requestCode]. */
        @JvmStatic
        fun start(activity: Activity, requestCode: Int, position: Int) {
            val intent = Intent(activity, WHHouseActivity::class.java)
            intent.putExtra(PARAM_REQUEST, requestCode)
            // The caller's row is carried through and echoed back unchanged in the result, so the
            // caller can tell which of its rows the chosen depot belongs to.
            intent.putExtra(PARAM_LAST_POS, position)
            activity.startActivityForResult(intent, requestCode)
        }

        /**
         * Delegates to start unchanged, so both names behave alike.
         */
        @JvmStatic
        fun startForResult(activity: Activity, requestCode: Int, position: Int) {
            start(activity, requestCode, position)
        }
    }

    val presenter: DepotListPresenter by lazy { DepotListPresenter() }

    /** True while a delete is running. */
    val loading = MutableLiveData(false)

    /**
     * Runs parallel to the adapter's strings: index i here is the depot shown in row i, which the
     * tap handler relies on.
     */
    val houses = ArrayList<WHHouse>()
    private lateinit var listAdapter: ArrayAdapter<String>
    private var isSelect = false

    override fun layoutId(): Int = R.layout.activity_wh2_list

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stops setup when super.onCreate has already finished the activity.
        if (isFinishing) return
        presenter.attachView(this)
        // Pick mode depends on whether the extra exists, not on the request code it holds.
        isSelect = intent.hasExtra(PARAM_REQUEST)
        findViewById<TextView>(R.id.tv_title).text = "仓库"
        findViewById<Toolbar>(R.id.toolbar).apply {
            setNavigationOnClickListener { finish() }
            inflateMenu(R.menu.menu_only_add)
            setOnMenuItemClickListener { EditWHInfoActivity.start(this@WHHouseActivity, "仓库", null); true }
        }
        val listView = findViewById<ListView>(R.id.listView)
        listAdapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, ArrayList<String>())
        listView.adapter = listAdapter
        listView.emptyView = findViewById(R.id.tv_empty)
        listView.setOnItemClickListener { _, _, position, _ ->
            if (isSelect) {
                val data = Intent()
                data.putExtra("result", houses[position])
                // Falls back to -1 when the screen was opened without a row, for example by any
                // route other than start.
                data.putExtra(PARAM_LAST_POS, intent.getIntExtra(PARAM_LAST_POS, -1))
                setResult(Activity.RESULT_OK, data)
                finish()
            } else {
                EditWHInfoActivity.start(this, "仓库", houses[position])
            }
        }
        listView.onItemLongClickListener = HouseLongClickListener(this)
        findViewById<EditText>(R.id.et_wh2_search).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                presenter.search(s?.toString() ?: "")
            }
        })
        presenter.loadData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result from the edit screen triggers a reload, so a cancelled add or edit
        // leaves the list as it is.
        if (requestCode == EditWHInfoActivity.REQUEST_EDIT && resultCode == Activity.RESULT_OK) presenter.loadData()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun showLoading(msg: String?) {
        loading.value = true
        super.showLoading(msg)
    }

    override fun hideLoading() {
        loading.value = false
        super.hideLoading()
    }

    override fun showList(list: List<WHHouse>) {
        houses.clear()
        houses.addAll(list)
        listAdapter.clear()
        // Each row reads as name, two spaces, then address, and a null field would print as the
        // text null. houses was refilled first, so both lists end up the same length.
        listAdapter.addAll(list.map { "${it.name}  ${it.address}" })
        findViewById<View>(R.id.tv_empty).visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun deleteSuccess() {
        ToastUtils.showToast(R.string.delete_success)
        // Reloads rather than removing the row locally, so houses and the adapter are rebuilt
        // together from the presenter's fresh list.
        presenter.loadData()
    }
}
