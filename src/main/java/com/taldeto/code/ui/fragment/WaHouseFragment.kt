/*
 * Builds the warehouse home screen. It wires the toolbar and tiles to the warehouse activities and
 * shows the day's in, out and total counts. onViewCreated attaches a lazily created presenter and
 * registers with EventHub, and onDestroyView undoes both, so presenter callbacks and events reach
 * this fragment only while its view exists. onResume asks the presenter for the day's counts,
 * which it shows through showTodayCard or showEmpty. Scans and batch imports start child
 * activities for a result, and onActivityResult sends their output to the goods list or to the
 * presenter.
 */
package com.taldeto.code.ui.fragment

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.taldeto.code.R
import com.taldeto.code.base.BaseFragment
import com.taldeto.code.data.ScanConfig
import com.taldeto.code.mvp.WaHouseContract
import com.taldeto.code.mvp.presenter.WaHousePresenter
import com.taldeto.code.net.dto.TodayOutInDto
import com.taldeto.code.ui.activity.FastScanActivity
import com.taldeto.code.ui.activity.FilePickActivity
import com.taldeto.code.ui.activity.LoginActivity
import com.taldeto.code.ui.activity.PayVipActivity
import com.taldeto.code.ui.activity.StorageActivity
import com.taldeto.code.ui.wh.EditChukuNoteActivity
import com.taldeto.code.ui.wh.EditDibNoteActivity
import com.taldeto.code.ui.wh.EditRukuNoteActivity
import com.taldeto.code.ui.wh.EditWHGoodActivity
import com.taldeto.code.ui.wh.LookStockDepotActivity
import com.taldeto.code.ui.wh.LowStockActivity
import com.taldeto.code.ui.wh.WHGYSsActivity
import com.taldeto.code.ui.wh.WHGoodsActivity
import com.taldeto.code.ui.wh.WHHouseActivity
import com.taldeto.code.ui.wh.WHKehusActivity
import com.taldeto.code.ui.wh.WHStoragesActivity
import com.taldeto.code.ui.wh.WhUnitActivity
import app.util.AppConfigManager
import app.util.TimeUtils
import app.util.ToastUtils
import app.util.UserManager
import app.core.main.util.event.EventHub
import app.util.event.EventCode
import app.widget.base.dialog.pick.list.PickDialog
import app.ext.setOnClick
import java.util.Date

class WaHouseFragment : BaseFragment(), WaHouseContract.View {

    companion object {
        /**
         * Request codes let onActivityResult tell the file picker's reply from the scanner's, so
         * the two values must stay distinct.
         */
        private const val REQUEST_FILE_IMPORT = 110
        private const val REQUEST_SCAN_RESULT = 111
    }

    /**
     * Created on first use, which is attachView in onViewCreated. Later calls, including after the
     * view is recreated, reach the same instance.
     */
    private val mPresenter: WaHouseContract.Presenter by lazy { WaHousePresenter() }


    override fun getLayoutId() = com.fjg.android.scan.R.layout.fragment_wa_house

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Attached before any click listener below can call the presenter, and paired with
        // detachView in onDestroyView.
        mPresenter.attachView(this)
        // Registration lets methods tagged with EventCode, such as logout, receive dispatched
        // events. It is undone in onDestroyView so that an event never touches a destroyed view.
        EventHub.getInstance().register(this)
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)


        toolbar.inflateMenu(com.fjg.android.scan.R.menu.menu_old_storage)
        // Returning true consumes every menu click. Ids other than the old-storage item are
        // swallowed and do nothing.
        toolbar.setOnMenuItemClickListener {
            if (it.itemId == com.fjg.android.scan.R.id.action_old_storage) {
                StorageActivity.start(requireActivity())
            }
            true
        }

        // The presenter shows or hides this row through showRefreshTokenTip and
        // hideRefreshTokenTip. Tapping it sends a signed-out user to login instead of refreshing
        // the token.
        requireView().findViewById<LinearLayout>(R.id.ll_old_version).setOnClick {
            if (!UserManager.isLoggedIn()) {
                LoginActivity.start(requireActivity())
                return@setOnClick
            }
            mPresenter.refreshXToken()
        }

        requireView().findViewById<TextView>(R.id.tv_today_day).apply {
            // Initial date from the device clock. showTodayCard replaces it with todayStr from the
            // loaded counts.
            val dayText = TimeUtils.sf_only_day2.format(Date())
            text = dayText
        }

        // All three views open the goods list with the same argument. The scan path in
        // onActivityResult opens it with the scanned text instead.
        arrayOf(
                requireView().findViewById<View>(R.id.tv_goods),
                requireView().findViewById<View>(R.id.ll_good),
                requireView().findViewById<View>(R.id.ll_search_goods)
        ).toList().forEach {
            it.setOnClick {
                WHGoodsActivity.start(requireActivity(), "")
            }
        }

        requireView().findViewById<TextView>(R.id.tv_warehouse).setOnClick {
            requireActivity().let { it.startActivity(Intent(it, WHHouseActivity::class.java)) }
        }

        requireView().findViewById<TextView>(R.id.tv_kehu).setOnClick {
            requireActivity().let { it.startActivity(Intent(it, WHKehusActivity::class.java)) }
        }

        requireView().findViewById<TextView>(R.id.tv_gys).setOnClick {
            requireActivity().let { it.startActivity(Intent(it, WHGYSsActivity::class.java)) }
        }


        requireView().findViewById<TextView>(R.id.tv_unit).setOnClick {
            requireActivity().let { it.startActivity(Intent(it, WhUnitActivity::class.java)) }
        }


        arrayOf(
                requireView().findViewById<View>(R.id.ll_kc)
        ).toList().forEach {
            it.setOnClick {
                requireActivity().let { activity -> activity.startActivity(Intent(activity, WHStoragesActivity::class.java)) }
            }
        }

        requireView().findViewById<TextView>(R.id.tv_add_good).setOnClick {
            EditWHGoodActivity.start(requireActivity(), 10, null, null)
        }


        requireView().findViewById<TextView>(R.id.tv_batch_good).setOnClick {
            showSelections()
        }

        // Starts the scanner for a result under REQUEST_SCAN_RESULT with a default ScanConfig. The
        // text it returns is passed on to WHGoodsActivity in onActivityResult.
        requireView().findViewById<ImageButton>(R.id.ib_scan).setOnClick {
            val intent = Intent(context, FastScanActivity::class.java)
            intent.putExtra("PARAM_SCAN_RESULT", true)
            intent.putExtra("PARAM_SCAN_CONFIG", ScanConfig())
            startActivityForResult(intent, REQUEST_SCAN_RESULT)
        }

        requireView().findViewById<TextView>(R.id.tv_ruku).setOnClick {
            EditRukuNoteActivity.start(requireActivity(), null, null)
        }
        requireView().findViewById<TextView>(R.id.tv_chuku).setOnClick {
            EditChukuNoteActivity.start(requireActivity(), null, null)
        }
        requireView().findViewById<TextView>(R.id.tv_dib).setOnClick {
            EditDibNoteActivity.start(requireActivity(), null, null)
        }
        requireView().findViewById<TextView>(R.id.tv_dept_status).setOnClick {
            requireActivity().let { it.startActivity(Intent(it, LookStockDepotActivity::class.java)) }
        }

        requireView().findViewById<TextView>(R.id.tv_low_stock).setOnClick {
            requireActivity().let { it.startActivity(Intent(it, LowStockActivity::class.java)) }
        }

    }


    /**
     * The checks run in order, and the first one that fails shows a toast and stops. They catch a
     * signed-out user (also opens login), an account that is neither main nor allowed child access
     * by config, a non-main account whose user type is "1001", and a required VIP that is missing
     * (also opens payment). Example: a child account with child access enabled and type "1001"
     * passes the second check but stops at the third.
     */
    private fun showSelections() {
        if (!UserManager.isLoggedIn()) {
            ToastUtils.showToast("请登录")
            LoginActivity.start(requireActivity())
            return
        }
        if (!(UserManager.isMainAccount() || AppConfigManager.isChildYunAllowed())) {
            ToastUtils.showToast("子账号暂不支持云仓库")
            return
        }
        if (!UserManager.isMainAccount() && UserManager.getUserType() == "1001") {
            ToastUtils.showToast("主账号还未注册云仓库")
            return
        }

        // A missing config counts as VIP not required.
        val isNeedVip = AppConfigManager.configDto?.yunNeedVip ?: false
        if (isNeedVip && !UserManager.isVip()) {
            ToastUtils.showToast("您还不是会员，无法操作云仓库，请确认购买会员哦~")
            PayVipActivity.start(requireActivity())
            return
        }

        PickDialog.PickDialogBuilder(requireContext()).apply {
            title = "批量添加商品"
            addItem("下载示例文档", "下载示例文档")
            addItem("选择导入文件", "选择导入文件")
            cancelable = true
            // The dialog is dismissed before either action runs, so a failure below leaves no
            // dialog on screen.
            setOnItemClickListener { d, _, pos, _ ->
                d.dismiss()
                when (pos) {
                    0 -> {
                        // Any exception from starting the viewer, such as no app handling the
                        // link, becomes an error toast instead of a crash.
                        try {
                            val intent = Intent(Intent.ACTION_VIEW)
                            val content_url = Uri.parse("http://m.warehouse.example/excel/goods_template.xls")
                            intent.data = content_url
                            startActivity(intent)
                        } catch (e: java.lang.Exception) {
                            ToastUtils.showError("下载文件失败");
                        }
                    }
                    1 -> {
                        // 选择文件导入
                        val intent = Intent(activity, FilePickActivity::class.java)
                        intent.putExtra("PARAM_PICK_ONE", true)
                        intent.putExtra("PARAM_FILE_EXTENSION", arrayListOf("xls"))
                        startActivityForResult(intent, REQUEST_FILE_IMPORT)
                    }
                }
            }
        }.build().show()

    }

    /**
     * Toggles the same row that onViewCreated makes tappable for the token refresh.
     */
    override fun showRefreshTokenTip() {
        requireView().findViewById<LinearLayout>(R.id.ll_old_version).visibility = View.VISIBLE
    }

    override fun hideRefreshTokenTip() {
        requireView().findViewById<LinearLayout>(R.id.ll_old_version).visibility = View.GONE
    }

    /**
     * Invoked through EventHub while this fragment is registered. It resets the count card to
     * zeros and leaves the date label unchanged.
     */
    @EventCode(code = 30003)
    fun logout() {
        showEmpty()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen, so the counts reload after the user comes back from
        // a note editor or any other child activity.
        mPresenter.loadTodayCount()
    }

    /**
     * Only the three count labels are reset, and tv_today_day keeps its last value.
     */
    override fun showEmpty() {
        requireView().findViewById<TextView>(R.id.tv_today_total).text = "0.0"
        requireView().findViewById<TextView>(R.id.tv_today_in).text = "0.0"
        requireView().findViewById<TextView>(R.id.tv_today_out).text = "0.0"
    }

    /**
     * 显示今日数量
     */
    override fun showTodayCard(data: TodayOutInDto) {
        requireView().findViewById<TextView>(R.id.tv_today_total).text = data.todayTotal.toString()
        requireView().findViewById<TextView>(R.id.tv_today_day).text = data.todayStr
        requireView().findViewById<TextView>(R.id.tv_today_in).text = data.todayIn.toString()
        requireView().findViewById<TextView>(R.id.tv_today_out).text = data.todayOut.toString()
    }

    /**
     * Detaching and unregistering before super ensures no presenter callback or event lands after
     * the view is torn down.
     */
    override fun onDestroyView() {
        mPresenter.detachView()
        EventHub.getInstance().unregister(this)
        super.onDestroyView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            REQUEST_FILE_IMPORT -> {
                val files = data!!.getStringArrayListExtra("result")
                // Only the first returned path is handed to the presenter, and a missing or empty
                // list does nothing.
                files?.takeIf { it.isNotEmpty() }?.let { mPresenter.readFile(it[0]) }
            }
            REQUEST_SCAN_RESULT -> {
                // The "data" extra opens the goods list, the same screen the goods entry points in
                // onViewCreated open.
                val result = data!!.getStringExtra("data")!!
                WHGoodsActivity.start(requireActivity(), result)
            }
        }
    }
}
