/*
 * Shows a GoodDto passed in through start. Its text fields and image are filled in onCreate, and
 * the per-warehouse stock arrives later from the presenter's loadCangkuDetail through showCangkus.
 * The edit item opens EditGoodActivity and closes this screen. The delete item asks for
 * confirmation, has the presenter delete the good, and deleteSuccess then posts an event and
 * closes. mGood holds the good for the menu actions and is set before any listener that reads it
 * is installed.
 */
package com.taldeto.code.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.util.ToastUtils
import app.util.event.EventBus
import com.afollestad.materialdialogs.MaterialDialog
import com.bumptech.glide.Glide
import com.fjg.android.scan.R
import com.taldeto.code.base.BaseActivity
import com.taldeto.code.mvp.GoodDetailContract
import com.taldeto.code.mvp.presenter.GoodDetailPresenter
import com.taldeto.code.net.HostManager
import com.taldeto.code.net.dto.GoodCangkuDto
import com.taldeto.code.net.dto.GoodDto

/**
 * One good of the old stock book: its data and its stock in every warehouse; it can be edited or
 * deleted from the toolbar.
 */
class GoodDetailActivity : BaseActivity(), GoodDetailContract.View {

    companion object {
        /**
         * Intent key under which start stores the parcelable good.
         */
        private const val PARAM_GOOD = "PARAM_GOOD"

        @JvmStatic
        fun start(activity: Activity, good: GoodDto) {
            val intent = Intent(activity, GoodDetailActivity::class.java)
            intent.putExtra(PARAM_GOOD, good)
            activity.startActivity(intent)
        }
    }

    private val mPresenter: GoodDetailContract.Presenter by lazy { GoodDetailPresenter() }
    /**
     * Set in onCreate before the toolbar listeners are installed; when the extra is missing it
     * stays unset, but the screen finishes at once.
     */
    private lateinit var mGood: GoodDto

    override fun layoutId(): Int = R.layout.activity_wh2_good_detail

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val good = intent.getParcelableExtra<GoodDto>(PARAM_GOOD)
        // Without a good there is nothing to show, so the screen closes before the presenter is
        // attached or any view is filled.
        if (good == null) {
            finish()
            return
        }
        mGood = good
        mPresenter.attachView(this)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationOnClickListener { finish() }
        toolbar.inflateMenu(R.menu.menu_wh2_good_detail)
        // A good kept in batches lists its batches from here.
        if (good.batch) toolbar.menu.add(R.string.batch_manager).setOnMenuItemClickListener { GoodBatchActivity.start(this, mGood); true }
        toolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.action_edit -> {
                    EditGoodActivity.start(this, mGood)
                    // The detail screen closes as the edit screen opens, so it does not stay on
                    // the back stack.
                    finish()
                }
                R.id.action_delete -> MaterialDialog(this).show {
                    title(R.string.tip)
                    message(text = "确定删除 ${mGood.name} 吗？")
                    positiveButton(R.string.ok) { mPresenter.deleteGood(mGood) }
                    negativeButton(R.string.cancel)
                }
            }
            // Every menu click reports as handled, including ids that match neither branch.
            true
        }
        findViewById<TextView>(R.id.tv_title).text = good.name
        findViewById<TextView>(R.id.tv_name).text = good.name
        findViewById<TextView>(R.id.tv_code).text = good.barcode
        // Missing specs, unit, catalog, brand or prices are shown as "-", and a missing comment as
        // "无".
        findViewById<TextView>(R.id.tv_specs).text = "规格：${good.specs ?: "-"}  单位：${good.unit?.name ?: "-"}"
        findViewById<TextView>(R.id.tv_catalog).text = "分类：${good.catalog?.name ?: "-"}  品牌：${good.brand?.name ?: "-"}"
        findViewById<TextView>(R.id.tv_price).text = "入库价：${good.rukuPrice ?: "-"}  出库价：${good.chukuPrice ?: "-"}"
        findViewById<TextView>(R.id.tv_comment).text = "备注：${good.comment ?: "无"}"
        val image = findViewById<ImageView>(R.id.imageView)
        // A null or empty image name shows the built-in placeholder. Otherwise the image is loaded
        // from the host's /file/ path with the name appended, so a name a.jpg gives
        // <host>/file/a.jpg.
        if (good.image.isNullOrEmpty()) {
            image.setImageResource(R.drawable.ic_empty_good)
        } else {
            Glide.with(this).load("${HostManager.INSTANCE.getGCHost()}/file/${good.image}").into(image)
        }
        mPresenter.loadCangkuDetail(good)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun showError(msg: String?) {
        // Null messages are dropped without a toast.
        msg?.let { ToastUtils.showToast(it) }
    }

    override fun showCangkus(result: List<GoodCangkuDto>?) {
        // A null result is treated as an empty list, which gives no rows and a total of 0.
        val rows = result.orEmpty().map { "${it.name}：${it.totalNum}" }
        // The total is the sum of totalNum over all listed warehouses, so two rows of 3 and 5 show
        // 8.
        findViewById<TextView>(R.id.tv_total).text = "总库存：${result.orEmpty().sumOf { it.totalNum }}"
        findViewById<ListView>(R.id.listView).adapter =
            ArrayAdapter(this, android.R.layout.simple_list_item_1, rows)
    }

    override fun deleteSuccess() {
        ToastUtils.showToast(getString(R.string.delete_success))
        // The goods list reloads on this code.
        EventBus.getDefault().post(60002)
        finish()
    }
}
