/*
 * Shows a four-column grid of images and lets the user preview, share, delete or clear them. The
 * grid holds either the whole library or only the paths passed in the launch intent. The activity
 * is the view side of PhotoManagerContract: onCreate attaches the presenter and asks it to load
 * media and count storage, and results come back through contract callbacks such as showImages and
 * showWarn. Selection lives in the adapter's selected list, which long-press, select-all, share
 * and delete all read or change; after each change the adapter is notified and the bottom
 * selection label is redrawn. Preview lookups run off the main thread and are tracked in
 * compositeDisposable until onDestroy clears it.
 */
package com.taldeto.code.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.core.content.FileProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import com.afollestad.materialdialogs.MaterialDialog
import com.fjg.android.scan.R
import com.taldeto.code.MyApp
import com.taldeto.code.base.BaseActivity
import com.taldeto.code.data.CodeInfo
import com.taldeto.code.db.model.ScanCode
import com.taldeto.code.image.GridSpacingItemDecoration
import com.taldeto.code.image.PictureImageGridAdapter
import com.taldeto.code.image.RecyclerPreloadView
import com.taldeto.code.mvp.PhotoManagerContract

import app.ext.setOnSafeClick
import app.ui.textlink.LoadingDialog
import core.app.base.media.PickedImage

import app.util.DateFormatter
import app.util.ToastUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_photo_manager.*

import java.io.File
import kotlin.properties.Delegates

class PhotoManagerActivity : BaseActivity(), PhotoManagerContract.View, RecyclerPreloadView.OnPreloadListener, PictureImageGridAdapter.OnPictureClickListener {
    /**
     * Created on the first showLoading call and reused afterwards; hideLoading sets it back to
     * null if dismissing throws, so the next showLoading builds a fresh one.
     */
    private var mLoadingDialog: LoadingDialog? = null
    /**
     * Built lazily on first access, which happens in onCreate through attachView.
     */
    internal val mPresenter: PhotoManagerContract.Presenter by lazy(PhotoManagerPresenterFactory)
    /**
     * Holds the scan-record lookups started by onPictureClick so onDestroy can drop them before
     * the activity goes away.
     */
    private var compositeDisposable = CompositeDisposable()
    /**
     * Assigned in onCreate; reading it before then throws IllegalStateException, so every click
     * handler depends on onCreate having run.
     */
    private var pictureAdapter: PictureImageGridAdapter by Delegates.notNull()

    fun onClick(view : View) {
        when(view.id) {
            R.id.tv_share  -> {
                if (pictureAdapter.selectedItems().isNotEmpty()) {
                    // Only file paths are shared; each one is turned into a content URI under the
                    // authority "<packageName>.provider", and paths that yield a null URI are
                    // skipped.
                    val files = pictureAdapter.selectedItems().map { it.path }
                    val intent = Intent(Intent.ACTION_SEND_MULTIPLE)
                    intent.type = "image/*"
                    val uris = ArrayList<Uri>()
                    for (file in files) {
                        val uri: Uri? = FileProvider.getUriForFile(this, "$packageName.provider", File(file))
                        if (uri != null) {
                            uris.add(uri)
                        }
                    }
                    // The receiving app needs this grant to open the content URIs, since it has no
                    // direct access to the files.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
                    startActivity(Intent.createChooser(intent, getString(R.string.share)))
                }
            }

            R.id.tv_multi_check -> {
                // A full selection makes this button a toggle that clears everything, e.g. 12 of
                // 12 selected becomes 0.
                if(pictureAdapter.selected.size >= pictureAdapter.items.size) {
                    // 清空
                    pictureAdapter.selected.clear()
                    pictureAdapter.notifyDataSetChanged()
                }
                else {
                    val selectedSize = pictureAdapter.selected.size
                    // Room left before maxSelect; when nothing is left, the selection is not
                    // touched and only the label is refreshed.
                    var remain: Int = pictureAdapter.maxSelect - selectedSize
                    if (remain > 0) {
                        val count = pictureAdapter.items.size
                        // Strictly less, so when count equals remain the branch below runs, adding
                        // items in order until maxSelect is reached.
                        if (count < remain) {

                            // 剩余可选数量足够,直接选中当前所有数据
                            for(item in pictureAdapter.items) {
                                val finalItem = item
                                // Items are matched on path, mediaType and mediaId together, so an
                                // item already selected is never added twice.
                                val selected = pictureAdapter.selected.any {
                                    it.path == finalItem.path && it.mediaType == finalItem.mediaType && it.mediaId == finalItem.mediaId
                                }
                                if(!selected) {
                                    pictureAdapter.refreshItem(item)
                                    pictureAdapter.selected.add(item)
                                }
                            }
                        }
                        else {
                            // 未达到最大选择数量,按照最大数量选择素材
                            for (i in 1..count) {
                                val item = pictureAdapter.items[i - 1]
                                val selected = pictureAdapter.selected.any {
                                    it.path == item.path && it.mediaType == item.mediaType && it.mediaId == item.mediaId
                                }
                                if(!selected) {
                                    pictureAdapter.refreshItem(item)
                                    pictureAdapter.selected.add(item)
                                    if (pictureAdapter.selected.size >= pictureAdapter.maxSelect) {
                                        break
                                    }
                                }
                            }
                        }

                        // The whole grid is redrawn only when the selection size actually changed.
                        if (pictureAdapter.selected.size != selectedSize) {
                            pictureAdapter.notifyDataSetChanged()
                        }

                        // Reaching the cap, as in the 9-of-9 example, tells the user the limit
                        // with a long toast.
                        if (pictureAdapter.selected.size >= pictureAdapter.maxSelect) {
                            ToastUtils.showWithDuration(pictureAdapter.context.getString(R.string.picture_max_select_100, pictureAdapter.maxSelect), Toast.LENGTH_LONG)
                        }

                    }
                }
                refreshBottomMultiCheckView(pictureAdapter.selectedItems())
            }

            R.id.tv_delete -> {
                if (pictureAdapter.selectedItems().isNotEmpty()) {
                    // Deletion waits for confirmation; the presenter receives the selected items
                    // and reports back through the view callbacks.
                    MaterialDialog(this).show {
                        title(R.string.tip)
                        message(text = "\u786e\u5b9a\u5220\u9664\u8fd9\u4e9b\u56fe\u7247\u5417\uff1f")
                        positiveButton(R.string.ok) {
                            mPresenter.deleteImages(pictureAdapter.selectedItems())
                        }
                        negativeButton(R.string.cancel)
                    }
                }
            }
        }
    }

    companion object {
        private const val PARAMS_IMAGES : String = "PARAMS_IMAGES"
        /**
         * Passing no list opens the activity in whole-library mode; a list limits the grid to
         * those paths.
         */
        fun start(activity : Activity, list : ArrayList<String>? = null) {
            val intent = Intent(activity, PhotoManagerActivity::class.java)
            if(list != null)
                intent.putExtra(PARAMS_IMAGES, list)
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter.attachView(this)
        toolbar.setNavigationOnClickListener {
            finish()
        }
        tv_title.setText(R.string.image_manager)
        toolbar.inflateMenu(R.menu.menu_only_clear)
        toolbar.setOnMenuItemClickListener {
            when(it.itemId) {
                R.id.action_clear -> {
                    MaterialDialog(this).show {
                        title(R.string.tip)
                        message(text = "\u786e\u5b9a\u6e05\u7a7a\u8fd9\u4e9b\u56fe\u7247\u5417\uff1f")
                        positiveButton(R.string.ok, click = PhotoManagerClearConfirmCallback(this@PhotoManagerActivity))
                        negativeButton(R.string.cancel)
                    }
                }
            }
            true
        }

        // The grid uses 4 columns with a spacing of about 2dp, rounded to pixels: at density 3.0,
        // 3.0*2+0.5 = 6.5 truncates to 6px.
        mPresenter.attachView(this)
        // 初始化图片列表
        picture_recycler.addItemDecoration(GridSpacingItemDecoration(4, (applicationContext.resources.displayMetrics.density * 2f + 0.5f).toInt(), false))
        picture_recycler.layoutManager = GridLayoutManager(this, 4)
        picture_recycler.setReachBottomRow(2)
        picture_recycler.setOnRecyclerViewPreloadListener(this@PhotoManagerActivity)
        val itemAnimator = picture_recycler.itemAnimator
        // Change animations are turned off and the animator is then removed, so selection redraws
        // update cells without animation.
        if (itemAnimator != null) {
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            picture_recycler.itemAnimator = null
        }
        // The adapter starts in single mode without a camera cell, so the multi-choice bar is
        // hidden until a long press.
        pictureAdapter = PictureImageGridAdapter(this, 5 * 60 * 1000).apply {
            listener = this@PhotoManagerActivity
            showCamera = false
            multiMode = false
        }
        rl_multi_choice.visibility = if (pictureAdapter.multiMode) View.VISIBLE else View.GONE
        picture_recycler.adapter = pictureAdapter

        // The warning row appears only when the presenter calls showWarn(true); tapping it asks
        // for confirmation before the old-image delete callback runs.
        ll_warning.setOnSafeClick {
            MaterialDialog(this).show {
                title(R.string.tip)
                message(text = "\u786e\u5b9a\u5220\u9664\u65e7\u626b\u7801\u56fe\u7247\u5417\uff1f")
                positiveButton(R.string.ok, click = PhotoManagerDeleteOldConfirmCallback(this@PhotoManagerActivity))
                negativeButton(R.string.cancel)
            }
        }

        // With a passed-in list the clear menu item is hidden, so clearing is offered only in
        // whole-library mode; storage is counted in both modes.
        val list :ArrayList<String>? = intent.getStringArrayListExtra(PARAMS_IMAGES)
        if(list == null) {
            mPresenter.loadAllMedia()
        }
        else {
            toolbar.menu.findItem(R.id.action_clear).isVisible = false
            mPresenter.loadMedias(list)
        }
        mPresenter.countStorage()
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun refreshBottomMultiCheckView(selected: List<PickedImage>) {
        // An empty selection shows the default icon and the select-all text; otherwise the
        // selected icon and a text formatted with the count.
        if(selected.isEmpty()) {
            tv_multi_check.setCompoundDrawablesWithIntrinsicBounds(
                resources.getDrawable(R.mipmap.picture_icon_def),
                null,
                null,
                null
            )
            tv_multi_check.text = getString(R.string.picture_all_select)
        }
        else {
            tv_multi_check.setCompoundDrawablesWithIntrinsicBounds(
                resources.getDrawable(R.mipmap.picture_icon_sel),
                null,
                null,
                null
            )
            tv_multi_check.text = getString(R.string.picture_part_select, selected.size)
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_photo_manager
    }

    override fun onBackPressed() {
        // While the multi-choice bar is visible, Back leaves selection mode instead of closing the
        // activity.
        if(rl_multi_choice.visibility == View.VISIBLE) {
            quitCheck()
        }
        else
            super.onBackPressed()
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun onChange(data: List<PickedImage>) {
        refreshBottomMultiCheckView(data)
    }

    override fun onDestroy() {
        // Disposables are cleared first so a lookup finishing late cannot start a preview from a
        // destroyed activity.
        compositeDisposable.clear()
        super.onDestroy()
        mPresenter.detachView()
    }

    /**
     * 滚动到底了加载更多
     */
    override fun onRecyclerViewPreloadMore() {
    }

    override fun onPictureClick(item: PickedImage, position: Int) {
        // 使用解码返回的结果
        compositeDisposable.add(Observable.unsafeCreate<ScanCode?> {
            val record = MyApp.database.scanCodeDao().getOneByImage(item.path)
            if(record != null) {
                it.onNext(record)
                it.onComplete()
            }
            else
                it.onError(RuntimeException(""))
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            if(it == null) {
                RemoteImagePreviewActivity.start(this, item.path, true)
            } else {
                // When a record exists, the preview gets a caption of the scanned code and its
                // scan time on a second line.
                CodeInfo.toObj(it)
                RemoteImagePreviewActivity.start(this, item.path, true, "${it.code}\n${DateFormatter.formatTime("${it.scanTime}", 2)}")
            }
        }, {
            // 这个图片没有扫描过
            RemoteImagePreviewActivity.start(this, item.path, true)
        }))
    }

    /**
     * 长按扫描选择长按
     */
    override fun onItemLongClick(item: PickedImage, position: Int) {
        // Long press acts only when selection mode is off; it turns the mode on and selects the
        // pressed item.
        if (rl_multi_choice.visibility != View.VISIBLE) {
            rl_multi_choice.visibility = View.VISIBLE
            pictureAdapter.multiMode = true
            if (pictureAdapter.multiMode) {
                // At the cap, the first maxSelect-1 entries are kept and the pressed item is put
                // first. For example, with maxSelect 9 and 9 selected, 8 are kept and the item is
                // inserted at index 0, giving 9.
                if (pictureAdapter.selected.size >= pictureAdapter.maxSelect) {
                    // 如果选择的数据数量和超过了最大选择数量,则将长按的当前图片优先保留
                    // 下标删除,得到一个新的集合,然后将当前数据移动到第一个位置
                    val list = ArrayList(pictureAdapter.selected.subList(0, pictureAdapter.maxSelect - 1))
                    pictureAdapter.selected = list
                    pictureAdapter.selected.add(0, item)
                } else {
                    pictureAdapter.selected.add(item)
                }
            } else {
                pictureAdapter.listener?.onPictureClick(item, 0)
            }

            // Only the pressed cell is redrawn here, not the whole grid.
            pictureAdapter.notifyItemChanged(position)
            refreshBottomMultiCheckView(pictureAdapter.selectedItems())
        }
    }

    /**
     * Resets selection mode fully: the selection is emptied, the bar hidden and multiMode switched
     * off before a full redraw.
     */
    override fun quitCheck() {
        pictureAdapter.selected.clear()
        rl_multi_choice.visibility = View.GONE
        pictureAdapter.multiMode = false

        pictureAdapter.notifyDataSetChanged()
    }

    override fun showImages(pageImages: ArrayList<PickedImage>) {
        // 添加图片进入集合
        if (pageImages.isEmpty()) {
            if (pictureAdapter.items.isNotEmpty()) {
                pictureAdapter.items.clear()
            }
            tv_empty.visibility = View.VISIBLE
            rl_multi_choice.visibility = View.GONE
            pictureAdapter.multiMode = false
            pictureAdapter.notifyDataSetChanged()
        }
        else {
            tv_empty.visibility = View.GONE
            if (pictureAdapter.items.isNotEmpty()) {
                pictureAdapter.items.clear()
            }
            // A new non-empty page drops the old selection, so selected never refers to images
            // that are no longer listed.
            pictureAdapter.selected.clear()
            pictureAdapter.items = pageImages
            pictureAdapter.notifyDataSetChanged()
        }
    }

   override fun showLoading(message: String?) {
        try {
            // Skipped while the activity is finishing; a dialog that is already showing is
            // dismissed and shown again, and any exception is only printed.
            if (!isFinishing) {
                if (mLoadingDialog == null) {
                    mLoadingDialog = LoadingDialog(this)
                }
                if (mLoadingDialog!!.isShowing) {
                    mLoadingDialog!!.dismiss()
                }
                mLoadingDialog!!.show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun showToast(message: String) {
        ToastUtils.show(message)
    }

    override fun showWarn(visible: Boolean) {
        ll_warning.visibility = if(visible) View.VISIBLE else View.GONE
    }

    override fun hideLoading() {
        // Does nothing while finishing; a failed dismiss drops the dialog reference so it is
        // rebuilt on the next show.
        if (!isFinishing) {
            try {
                if (mLoadingDialog != null) {
                    if (mLoadingDialog!!.isShowing) {
                        mLoadingDialog!!.dismiss()
                    }
                }
            } catch (e: Exception) {
                mLoadingDialog = null
                e.printStackTrace()
            }
        }
    }

    override fun onTakePhoto() {
    }
}
