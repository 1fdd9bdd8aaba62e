/*
 * Shows a paged, searchable and date-filtered list of score history records for the uuid passed in
 * the launching intent, and lets the user delete a record, open its detail or export everything.
 * Each user action is handed to the presenter attached in onCreate. The presenter reports back
 * through the contract's view methods, which update the title count, the adapter rows and the
 * refresh layout's state. The fields name and total are shared by those callbacks so the title
 * always reads name(count). The presenter must get the uuid before the first refresh, and the
 * adapter must exist before any list result arrives.
 */
package com.taldeto.code.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.datetime.datePicker
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.fjg.android.scan.R
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder
import com.taldeto.code.base.BaseActivity
import com.taldeto.code.data.ScanConfig
import com.taldeto.code.data.ScoreHistory
import com.taldeto.code.mvp.ScoreHistorysContract
import com.taldeto.code.mvp.presenter.ScoreHistorysPresenter
import com.taldeto.code.net.dto.ScoreHistoryPageDto
import com.taldeto.code.ui.adapter.ScanScoreItemsAdapter
import com.taldeto.code.ui.dialog.ToVipDialog
import com.taldeto.code.ui.view.SearchView

import app.model.PlatformType
import app.util.LoadStatus
import app.util.ToastUtils
import app.util.UserManager
import app.util.event.EventBus
import app.util.event.EventCode
import app.ext.onViewClick
import app.ext.setVerticalLinear
import app.view.ViewUtils

import kotlinx.android.synthetic.main.activity_score_historys.*

import java.util.ArrayList
import java.util.Calendar
import kotlin.properties.Delegates

class ScoreHistorysActivity : BaseActivity(),ScoreHistorysContract.View {

    companion object{
        /**
         * Intent extra keys; start() writes them and onCreate reads them back.
         */
        private val PARAM_UUID="PARAM_UUID"
        private val PARAM_NAME="PARAM_NAME"

        /**
         * Request codes that onActivityResult uses to tell apart results coming back from other
         * screens.
         */
        private val REQUEST_SCAN_RESULT=10
        private val REQUEST_BRAND=12
        private val REQUEST_STATE=13

        fun start(activity: Activity,uuid:String,name:String){
            val intent=Intent(activity, ScoreHistorysActivity::class.java)
            intent.putExtra(PARAM_UUID,uuid)
            intent.putExtra(PARAM_NAME,name)
            activity.startActivity(intent)
        }
    }

    override fun layoutId(): Int {
       return R.layout.activity_score_historys
    }

    override fun showToast(message: String) {
        ToastUtils.showToast(message)
    }

    override fun showError(message: String) {
        ToastUtils.showError(message)

    }



    /**
     * Created on first access, which is the attachView call in onCreate.
     */
    internal val mPresenter:ScoreHistorysContract.Presenter by lazy{ScoreHistorysPresenter()}
    private var name=""
    /**
     * Last total reported by the server for this list; deleteSuccess lowers it so the title count
     * stays right without a reload.
     */
    private var total=0

    /**
     * Assigned in initRecyclerView; reading it earlier throws IllegalStateException, so list
     * results must not arrive before that call.
     */
    private var mAdapter:ScanScoreItemsAdapter by Delegates.notNull()



    override fun  onCreate(savedInstanceState:Bundle?) {
        super.onCreate(savedInstanceState)
        // Attaching and registering happen before the early returns below; finish() still leads to
        // onDestroy, which detaches and unregisters, so the pair stays balanced.
        mPresenter.attachView(this)
        EventBus.getDefault().register(this)
        if(!UserManager.isLogin()){
            LoginActivity.start(this)
            finish()
            return
        }
        val uuid=intent.getStringExtra(PARAM_UUID)
        // A missing or empty uuid closes the screen before any view is wired, so none of the
        // listeners below exist in that case.
        if(uuid.isNullOrEmpty()){
            ToastUtils.showError("参数错误")
            finish()
            return
        }
        toolbar.inflateMenu(R.menu.menu_export)
        // Export loads all rows only for VIP users; others get the upgrade dialog. The listener
        // returns true for every menu item.
        toolbar.setOnMenuItemClickListener {
            if(it.itemId==R.id.action_export){
                if(UserManager.isVip()){
                    mPresenter.getAllData()
                }else{
                    ToVipDialog(this,true).show()
                }

                             }

            true
        }


        // An absent or empty extra both fall back to the same default name.
        name= intent.getStringExtra(PARAM_NAME)?:"集收"
        if(name.isEmpty()){
            name="集收"
        }

       // The uuid must be set before refreshDate and the first autoRefresh, because the
       // presenter's queries run against it.
       mPresenter.initUuid(uuid)


        toolbar.setNavigationOnClickListener {
            finish()
        }
        tv_title.text="$name(0)"





        // When the presenter answers through showDateText, that method also starts a refresh, so a
        // date change always reloads the list.
        mPresenter.refreshDate()
        searchView.setOnSearchViewListener(object:SearchView.OnSearchViewListener{
            override fun onScanClick() {
                // The scanned text comes back in onActivityResult under REQUEST_SCAN_RESULT and is
                // put into the search box.
                val intent = Intent(this@ScoreHistorysActivity, FastScanActivity::class.java)
                intent.putExtra("PARAM_SCAN_RESULT", true)
                intent.putExtra("PARAM_SCAN_CONFIG",ScanConfig())
                startActivityForResult(intent, REQUEST_SCAN_RESULT)
            }

            override fun onTextChange(text: String) {
                mPresenter.doSearch(text)
            }

        })

        rl_start_time.onViewClick {
            MaterialDialog(this).show {
                // The start picker cannot go past the chosen end date, or past today when no end
                // date is set, which keeps start no later than end.
                datePicker(maxDate = calStartMaxDate(),currentDate = mPresenter.getStartTime(),dateCallback = ScoreHistorysStartDateCallback(this@ScoreHistorysActivity))
                lifecycleOwner(this@ScoreHistorysActivity)
            }
        }


        rl_end_time.onViewClick {
            MaterialDialog(this).show {
                // The end picker cannot go before the chosen start date; with no start date set,
                // its minimum is today.
                datePicker(minDate =  calEndMinDate(),currentDate = mPresenter.getEndTime(),dateCallback = ScoreHistorysEndDateCallback(this@ScoreHistorysActivity))
                lifecycleOwner(this@ScoreHistorysActivity)
            }
        }


        float_scan.onViewClick {
            ScoreScanActivity.start(this,mPresenter.getUuid(),name,false,true)
        }

        initRecyclerView()




    }
    /**
     * Runs when an event with code 80002 is posted on the EventBus this activity registered with
     * in onCreate.
     */
    @EventCode(code = 80002)
    fun refresh(){
        mPresenter.pullRefresh()
    }

    // Joins the names of the selected platform types with commas; an empty list or a single -1 means all types
    private fun generateText(list: ArrayList<Int>?): String {
        // Example: [-1] gives the "all" text, and [a, b] gives the two type names joined with
        // commas. Each id is looked up among the PlatformType values.
        if(!list.isNullOrEmpty()){
            if(list.size==1 && list[0]==-1){
                return "所有"
            }
            var text=""
            for(type in list){
                text += "${PlatformType.values().firstOrNull { it.type==type }?.typeName},"
            }
            // Drops the trailing comma; the list is not empty here, so the text holds at least one
            // comma.
            return text.substring(0,text.length-1)
        }
        return "所有"
    }

    private fun initRecyclerView(){


        recyclerView.setVerticalLinear(1)
        mAdapter= ScanScoreItemsAdapter()
        recyclerView.adapter=mAdapter
        // Asks for confirmation before deleting; the presenter reports a successful delete through
        // deleteSuccess.
        mAdapter.f = SmartViewHolder.b { v, position ->
            MaterialDialog(this).show {
                title(R.string.tip)
                message(text = getString(R.string.delete_score_history))
                positiveButton(R.string.ok)
                {
                    mPresenter.delete(mAdapter.getItem(position))
                }
                negativeButton(R.string.cancel)
                lifecycleOwner(this@ScoreHistorysActivity)

            }
        }

        // Opens the detail screen for the tapped row's uuid.
        mAdapter.e_4 = SmartViewHolder.b { v, position ->
            ScoreHistoryDetailActivity.start(this,mAdapter.getItem(position).uuid)
        }

        ViewUtils.initViews(refreshLayout)
        refreshLayout.setOnRefreshListener {
            mPresenter.pullRefresh()

        }
        refreshLayout.setOnLoadMoreListener {
            mPresenter.loadMore()
        }
        // Fires the refresh listener above, so this is the first pullRefresh for the screen.
        refreshLayout.autoRefresh()



    }
    override fun refreshView() {
        mPresenter.pullRefresh()
    }


    private fun calStartMaxDate():Calendar{
        return if(mPresenter.getEndTime()==null) Calendar.getInstance() else mPresenter.getEndTime()!!
    }

    private fun calEndMinDate():Calendar{
        return if(mPresenter.getStartTime()==null) Calendar.getInstance() else mPresenter.getStartTime()!!
    }

    private fun showLoadMoreResult(status: LoadStatus,list:List<ScoreHistory>?){
        if (status == LoadStatus.SUCCESS) {
            // A successful but empty page means nothing more can be loaded. The method returns
            // early because finishLoadMoreWithNoMoreData already ends the loading state.
            if (list.isNullOrEmpty()) {
                ToastUtils.showToastRes(R.string.data_load_completed)
                refreshLayout.finishLoadMoreWithNoMoreData()
                return
            }else{
                    mAdapter.d(list)

            }

        } else {
            // On failure the rows already shown stay as they are.
            ToastUtils.showToastRes(R.string.data_load_failed)
        }

        refreshLayout.finishLoadMore()
    }

    private fun showRefreshResult(status: LoadStatus,list:List<ScoreHistory>?) {

        // Success replaces the rows and clears the no-more-data flag, so paging works again after
        // an earlier end. EMPTY and ERROR turn paging off, and the error view's retry starts
        // another refresh. finishRefresh runs for every status.
        when (status) {
            LoadStatus.SUCCESS -> {
                mAdapter.f(list)
                refreshLayout.resetNoMoreData()
                ll_stateful.showContent()
                refreshLayout.setEnableLoadMore(true)
            }
            LoadStatus.EMPTY -> {
                ll_stateful.showEmpty()
                refreshLayout.setEnableLoadMore(false)
            }
            LoadStatus.ERROR -> {
                ll_stateful.showError {
                    refreshLayout.autoRefresh()
                }
                refreshLayout.setEnableLoadMore(false)
            }
            else -> {}
        }
        refreshLayout.finishRefresh()

    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK is handled, and in that case a result intent is expected.
        if(resultCode==Activity.RESULT_OK){
            when(requestCode){
                REQUEST_SCAN_RESULT->{
                    val result=data!!.getStringExtra("data")
                    searchView.setText(result)

                }
                REQUEST_BRAND-> {

                    val selected=data!!.getIntegerArrayListExtra("result")
                    mPresenter.doSearchByType(selected)

                }
                REQUEST_STATE->{
                    val tag=data!!.getStringExtra("result")
                    mPresenter.doSearchByState(tag)

                }

            }
        }


    }

    override fun startExport(data: ArrayList<ArrayList<String>>) {
        // Seven column headers are passed along with the row data collected by the presenter.
        ExportingActivity.start(this,data,"集收",  arrayOf("链接","品牌","校验码","状态","备注","时间","二维码"))
    }


    override fun showDateText(text: String) {
      tv_time.text=text
        refreshLayout.autoRefresh()
    }

    override fun showRefreshStatusResult(
        status: LoadStatus,
        pageDto: ScoreHistoryPageDto?
    ) {
        // When the page is null, the title falls back to a count of 0 and a null list is passed on
        // with the given status.
        var list:List<ScoreHistory>?=null
        if(pageDto!=null){
            total=pageDto.total
            tv_title.text="$name(${pageDto?.total})"
            list=pageDto?.codes
        }else{
            tv_title.text="$name(0)"
        }

        showRefreshResult(status,list)
    }

    override fun showLoadMoreStatusResult(
        status: LoadStatus,
        pageDto: ScoreHistoryPageDto?
    ) {
        var list:List<ScoreHistory>?=null
        // Unlike a refresh, a null page here leaves the title unchanged.
        if(pageDto!=null){
            total=pageDto.total
            tv_title.text="$name(${pageDto?.total})"
            list=pageDto?.codes
        }

        showLoadMoreResult(status,list)

    }

    @SuppressLint("NotifyDataSetChanged")
    override fun deleteSuccess(item: ScoreHistory) {
        // Example: with total 5, removing one row sets the title to name(4). If that was the last
        // row shown, the list is fetched again rather than shown as empty.
        mAdapter.b_3.remove(item)
        // After a delete the count shows the server total less the deleted row.
        total--
        tv_title.text="${name}(${total})"
        if(mAdapter.isEmpty()){
            mPresenter.pullRefresh()
        }else{
            mAdapter.notifyDataSetChanged()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun clearSuccess() {
          // Empties the rows and shows the empty view with paging off, the same as an EMPTY
          // refresh.
          mAdapter.f(arrayListOf())
        ll_stateful.showEmpty()
        refreshLayout.setEnableLoadMore(false)
        tv_title.text="${name}(0)"
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes the attach and register done at the top of onCreate.
        mPresenter.detachView()
        EventBus.getDefault().unregister(this)
    }


}
