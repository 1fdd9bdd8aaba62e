/*
 * Pages cloud-warehouse bills from the WarHouse API into a StorageRecyclerAdapter. pullRefresh
 * resets to page 1 and shows the rows as a fresh list, loadMore asks for the next page, and delete
 * removes one bill and then refreshes. Subclasses only supply queryParams, which is sent as JSON
 * with every page request. pageNum is the page the next request will ask for, and it advances only
 * when a page comes back non-empty. Every request is kept in disposables, which are cleared with
 * the view so no callback reaches a destroyed layout.
 */
package com.taldeto.code.ui.wh.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.JsonUtils
import app.util.ToastUtils
import app.wh.listener.DeleteClickListener
import com.fjg.android.scan.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.taldeto.code.net.HostManager
import com.taldeto.code.net.RetrofitCreateHelper
import com.taldeto.code.net.api.WarHouse
import com.taldeto.code.net.vo.DeptInOut
import com.taldeto.code.ui.wh.StockDetailActivity
import com.taldeto.code.ui.wh.adapter.StorageRecyclerAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * A page of cloud-warehouse bills (20 a page) filtered by [queryParams]: pull to refresh, load
 * more, tap for the detail, long press to delete.
 */
abstract class BaseStorageFragment : Fragment() {

    var adapter: StorageRecyclerAdapter? = null
    private var refreshLayout: SmartRefreshLayout? = null
    /**
     * Next page to request, counted from 1. Example: a refresh asks for page 1 and, if rows come
     * back, sets 2; loadMore then asks for 2, and an empty page leaves it at 2, so the next
     * loadMore asks for 2 again.
     */
    private var pageNum = 1
    /**
     * onDestroyView uses clear, not dispose, so the same container still accepts requests if the
     * view is created again.
     */
    private val disposables = CompositeDisposable()

    /** The bill filter sent as "search" (type, subType, number ...). */
    abstract fun queryParams(): Map<String, String?>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_wh2_storages, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        val storageAdapter = StorageRecyclerAdapter(requireActivity())
        adapter = storageAdapter
        recyclerView.adapter = storageAdapter
        // A tap opens the bill's detail by its number. The item is cast to DeptInOut, so the
        // adapter must hold only bills.
        storageAdapter.e_4 = SmartViewHolder.b { _, position ->
            val bill = storageAdapter.getItem(position) as DeptInOut
            val intent = android.content.Intent(requireContext(), StockDetailActivity::class.java)
            intent.putExtra("PARAM_NUMBER", bill.number)
            startActivity(intent)
        }
        storageAdapter.f = DeleteClickListener(this)
        refreshLayout = view.findViewById<SmartRefreshLayout>(R.id.refreshLayout).apply {
            m1 = OnRefreshListener { pullRefresh() }
            t(OnLoadMoreListener { loadMore() })
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads from page 1 on every resume, so the list is fetched again on return from the
        // detail screen.
        pullRefresh()
    }

    override fun onDestroyView() {
        // Disposes requests still running, so their callbacks never touch views that are gone.
        disposables.clear()
        super.onDestroyView()
    }

    fun pullRefresh() {
        pageNum = 1
        load(true)
    }

    fun loadMore() {
        load(false)
    }

    /**
     * Refresh and load-more send the same request; refresh only decides how the rows are shown and
     * which refreshLayout call runs on failure.
     */
    private fun load(refresh: Boolean) {
        disposables.add(
            RetrofitCreateHelper.createApi(WarHouse::class.java, HostManager.INSTANCE.getWHHost())
                .getDepotHeadList(20, pageNum, JsonUtils.toJson(queryParams()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // A code other than 200 counts as an empty page, not as an error. The rows
                    // entry is turned back into JSON and parsed as a list of DeptInOut.
                    val list = if (it.code == 200) {
                        JsonUtils.fromJsonList(JsonUtils.toJson(it.data?.get("rows")), DeptInOut::class.java)
                    } else emptyList<DeptInOut>()
                    if (list.isNotEmpty()) pageNum++
                    showResult(refresh, list)
                }, {
                    ToastUtils.showToast(R.string.data_load_failed)
                    // On a network or parse failure pageNum is left unchanged, so a retry asks for
                    // the same page.
                    if (refresh) refreshLayout?.i() else refreshLayout?.g()
                })
        )
    }

    private fun showResult(refresh: Boolean, list: List<DeptInOut>) {
        val empty = view?.findViewById<TextView>(R.id.tv_empty)
        // A refresh hands the list to adapter.f and sets the empty text even when the list is
        // empty. A load-more with no rows only shows the completed toast and adds nothing, and
        // otherwise the rows go to adapter.d.
        if (refresh) {
            adapter?.f(list)
            empty?.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
            refreshLayout?.r(list.isNotEmpty())
            refreshLayout?.i()
        } else if (list.isEmpty()) {
            ToastUtils.showToast(R.string.data_load_completed)
            refreshLayout?.h()
        } else {
            adapter?.d(list)
            refreshLayout?.g()
        }
    }

    /** Deletes the bill at [position] of the list, then reloads. */
    fun delete(position: Int) {
        // Returns without any request when there is no adapter, the item is not a DeptInOut, or
        // the bill has no id.
        val bill = adapter?.getItem(position) as? DeptInOut ?: return
        val id = bill.id ?: return
        disposables.add(
            RetrofitCreateHelper.createApi(WarHouse::class.java, HostManager.INSTANCE.getWHHost())
                .deleteDepotHead(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // On success the whole list is fetched again from page 1 rather than removing
                    // a single row.
                    if (it.code == 200) {
                        ToastUtils.showToast(R.string.delete_success)
                        pullRefresh()
                    } else {
                        // A failing code shows the response's message when there is one, else the
                        // fixed text. A thrown error always shows the fixed text.
                        ToastUtils.showToast(it.data?.get("message") ?: "删除失败，请稍后重试")
                    }
                }, { ToastUtils.showToast("删除失败，请稍后重试") })
        )
    }
}
