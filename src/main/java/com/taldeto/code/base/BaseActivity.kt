/*
 * Base screen class that subclasses build on. onCreate pushes the screen onto ActivityStack, sets
 * the layout from layoutId(), locks portrait and registers a receiver for BROADCAST_VIDEO_CLOSE;
 * onDestroy undoes the receiver and the stack entry. The class also keeps one reused loading
 * dialog and adds keyboard and clipboard helpers. checkPermission either asks the system at once,
 * with a tip popup at the top, or first shows PermissionTipDialogFragment and stores the request.
 * onGrantClick then replays that request with isRetry set. A grant ends in doActionHasPermissions,
 * which subclasses override.
 */
package com.taldeto.code.base

import android.content.BroadcastReceiver
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.ext.setOnClickDebounced
import core.app.base.mvp.BaseView
import app.ui.textlink.LoadingDialog
import app.util.ActivityStack
import app.util.DateFormatter
import app.util.PermissionUtils
import app.util.ToastUtils
import com.fjg.android.scan.R
import com.taldeto.code.ui.dialog.ToVipDialog
import com.taldeto.code.ui.fragment.PermissionTipDialogFragment
import com.github.florent37.runtimepermission.PermissionResult
import com.github.florent37.runtimepermission.kotlin.askPermission
import com.tencent.mmkv.MMKV
import log.core.Logger
import kotlin.properties.Delegates

abstract class BaseActivity : AppCompatActivity(), BaseView, PermissionTipDialogFragment.Listener {
    /**
     * Last declined result from askPermission. When it is set, onGrantClick re-asks or opens
     * settings through it instead of replaying the stored request.
     */
    private var permissionResult: PermissionResult? = null
    private var permissionDialog: PermissionTipDialogFragment? = null
    private var mLoadingDialog: LoadingDialog? = null
    /**
     * Assigned in onCreate; reading it earlier throws, so onDestroy needs onCreate to have run.
     */
    private var videoBroadcastReceiver: VideoBroadcastReceiver by Delegates.notNull()

    /**
     * Arguments of a request that waits behind the tip dialog, which onGrantClick replays.
     * mPermissions is cleared once the system request runs.
     */
    private var mPermissions: Array<String>? = null
    private var mPermissionType: Int? = null
    private var mIgnorePermissions: ArrayList<String>? = null
    private var mPermissionMessage: String? = null
    /**
     * Tip popup at the top of the screen. It is null when showAtLocation failed.
     */
    private var mPopupWindow: PopupWindow? = null

    /**
     * Layout resource set in onCreate; a value of 0 or less skips setContentView.
     */
    abstract fun layoutId(): Int

    /**
     * View lookup by id that the Java screens override with their own cache (the names the
     * Android extensions give it); here a plain findViewById.
     */
    open fun `_$_findCachedViewById`(id: Int): android.view.View? = findViewById(id)

    open fun `_$_clearFindViewByIdCache`() {}

    /**
     * Same plain findViewById lookup under a name without the symbols; nothing is cached here.
     */
    open fun findCachedViewById(id: Int): android.view.View? = findViewById(id)

    open fun clearFindViewByIdCache() {}

    /**
     * 展示加载中
     */
    override fun showLoading(loadingTitle: String?) {
        try {
            if (!isFinishing) {
                // One dialog is reused per activity. If it is already visible, it is dismissed and
                // shown again.
                mLoadingDialog = mLoadingDialog ?: LoadingDialog(this)
                mLoadingDialog!!.apply {
                    if (isShowing) dismiss()
                    show()

                    // A null or blank title sets an empty message, so the previous title does not
                    // stay on screen.
                    if (loadingTitle.isNullOrBlank()) {
                        setMessage("")
                    } else {
                        setMessage(loadingTitle)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 隐藏加载中
     */
    override fun hideLoading() {
        if (!isFinishing) {
            try {
                mLoadingDialog?.let {
                    if (it.isShowing) {
                        it.dismiss()
                    }
                }
            } catch (e: Exception) {
                // If dismiss throws, the dialog is dropped so the next showLoading builds a new
                // one.
                mLoadingDialog = null
                e.printStackTrace()
            }
        }
    }

    /**
     * 需要漏斗限流的方法
     */
    private fun Int.onClickDebounced(function: () -> Unit) {
        // Treats the receiver Int as a Button id in this activity and runs function through
        // setOnClickDebounced.
        findViewById<Button>(this).setOnClickDebounced {
            function()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Popped again in onDestroy; closeVideoAd compares stack positions against this instance.
        ActivityStack.push(this)

        val layoutId = layoutId()
        if (layoutId > 0) {
            this.setContentView(layoutId)
        }

        // Set after setContentView; a subclass that needs another orientation must set it after
        // super.onCreate.
        this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        Logger.log(javaClass.simpleName)
        // Each open BaseActivity registers its own receiver, so one broadcast reaches all of them;
        // closeVideoAd decides which one acts.
        videoBroadcastReceiver = VideoBroadcastReceiver()

        val intentFilter = IntentFilter()
        intentFilter.addAction("BROADCAST_VIDEO_CLOSE")
        registerReceiver(videoBroadcastReceiver, intentFilter)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with registerReceiver in onCreate; without it the receiver would stay registered
        // after the screen is gone.
        unregisterReceiver(videoBroadcastReceiver)
        ActivityStack.pop(this)
    }

    /**
     * 关闭软键盘
     */
    fun closeKeyBord(mEditText: EditText, mContext: Context) {
        try {
            // Any exception from the input method service is swallowed, so closing the keyboard is
            // best effort.
            val imm = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(mEditText.windowToken, 0)
        } catch (e: Exception) {
        }
    }

    /**
     * 弹出软键盘
     */
    fun openKeyBord(mEditText: EditText, mContext: Context) {
        val imm = mContext.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED)
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
    }

    /**
     * 复制文本
     */
    fun doCopy(content: String?) {
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Puts content on the clipboard as plain text under the label "text", then confirms with a
        // toast.
        val clip = ClipData.newPlainText("text", content)
        clipboard.setPrimaryClip(clip)

        ToastUtils.show(getString(R.string.s_copy_success))
    }


    //检查系统权限
    fun checkPermission(
        permissions: Array<String>,
        permissionType: Int? = null,
        ignorePermissions: ArrayList<String>? = null,
        permissionMessage: String? = null,
        isRetry: Boolean = false
    ) {
        // On a first call, a visible tip dialog means a request is already pending, so the new
        // call returns. Retries come from that dialog and skip this check.
        if (!isRetry) {
            if (permissionDialog?.isShow() == true) {
                return
            }
        }

        // If the permissions are already held (per PermissionUtils) or this is a retry, ask the
        // system now. Otherwise show the tip dialog first and store the request for onGrantClick.
        if (isRetry || PermissionUtils.hasPermissions(this, permissions)) {
            // Clears the stored request, so a later onGrantClick with no declined result does
            // nothing.
            mPermissions = null

            // Only one tip popup is shown at a time; a visible one is kept.
            if (mPopupWindow?.isShowing != true) {
                val tip = permissionMessage ?: getString(R.string.need_permission_tip)
                mPopupWindow = showPermissionPopup(tip)
            }

            // 系统权限
            askPermission(*permissions) {
                mPopupWindow?.dismiss()
                doActionHasPermissions(permissionType)
            }.onDeclined { deniedResult ->
                mPopupWindow?.dismiss()

                val foreverDenied = deniedResult.foreverDenied
                val denied = deniedResult.denied
                // If every denied and forever-denied permission is in ignorePermissions, the
                // action still runs. For example, with camera granted, storage denied and storage
                // ignored, doActionHasPermissions is called. A null ignorePermissions never takes
                // this path.
                if (ignorePermissions != null && foreverDenied.all { ignorePermissions.contains(it) } && denied.all { ignorePermissions.contains(it) }) {
                    doActionHasPermissions(permissionType)
                } else {
                    // On a retry, a forever-denied permission can no longer be asked for, so the
                    // user is sent to app settings. Otherwise the result is kept for onGrantClick
                    // and the deny path runs.
                    if (isRetry && deniedResult.hasForeverDenied()) {
                        deniedResult.goToSettings()
                    } else {
                        permissionResult = deniedResult
                        onDenyClick()
                    }
                }
            }

        } else {
            // The dialog is built once with the first message; later calls reuse it with that text
            // even if permissionMessage differs.
            if (null == permissionDialog) {
                val permissionMsg = permissionMessage ?: getString(R.string.need_permission_tip)
                permissionDialog =
                    PermissionTipDialogFragment.newInstance(
                        "权限提示",
                        permissionMsg
                    )
            }

            permissionDialog?.let {
                if (!it.isShow()) {
                    it.show(supportFragmentManager, "permission-error")
                }
            }

            if (mPopupWindow?.isShowing != true) {
                val permissionMsg = permissionMessage ?: getString(R.string.need_permission_tip)
                mPopupWindow = showPermissionPopup(permissionMsg)
            }

            // Clearing permissionResult makes onGrantClick replay this stored request instead of
            // an older declined result.
            permissionResult = null
            mPermissions = permissions
            mPermissionType = permissionType
            mIgnorePermissions = ignorePermissions
            mPermissionMessage = permissionMessage
        }
    }

    override fun onGrantClick() {
        // A stored declined result takes priority. Otherwise a stored request, if any, is replayed
        // as a retry after the tip dialog closes.
        permissionResult.let {
            if (it != null) {
                // Forever-denied permissions can only be changed in settings; other permissions
                // are asked again.
                if (it.hasForeverDenied()) {
                    it.goToSettings()
                } else {
                    it.askAgain()
                }
            } else {
                if (mPermissions != null) {
                    permissionDialog?.dismiss()
                    checkPermission(
                        mPermissions!!,
                        mPermissionType,
                        mIgnorePermissions,
                        mPermissionMessage,
                        true
                    )
                }
            }
        }
    }

    override fun onDenyClick() {
        // Shared deny path, also reached from the declined branch of checkPermission. It hides the
        // popup but does not dismiss the tip dialog.
        ToastUtils.showWarning("权限未授予，功能使用受限")
        mPopupWindow?.dismiss()
    }

    /**
     * Does nothing by default; subclasses override it. It runs after a grant, or when only ignored
     * permissions are missing, and receives the caller's permissionType, which may be null.
     */
    open fun doActionHasPermissions(permissionType: Int? = 0) {

    }

    /**
     * Inflates the tip layout at full screen width and the popup_height dimension, not focusable,
     * and shows it at the top of the content view.
     */
    private fun showPermissionPopup(permissionMessage: String?): PopupWindow? {
        val root =
            LayoutInflater.from(this).inflate(R.layout.popup_permission_tip, null)

        val tvPopupText = root.findViewById<TextView>(R.id.tv_permission_msg)
        tvPopupText.text = permissionMessage

        val width = resources.displayMetrics.widthPixels
        val height = resources.getDimensionPixelSize(R.dimen.popup_height)
        val popupWindow =
            PopupWindow(
                root,
                width,
                height,
                false
            )

        // With a transparent background and isOutsideTouchable false, touches outside the popup do
        // not dismiss it.
        popupWindow.setBackgroundDrawable(ColorDrawable(0x00000000))
        popupWindow.isOutsideTouchable = false // 设置外部区域无法触摸
        // If showAtLocation throws, the popup is discarded and null is returned, so callers reach
        // mPopupWindow only through safe calls.
        try {
            popupWindow.showAtLocation(
                findViewById<android.view.View>(android.R.id.content),
                Gravity.TOP,
                0,
                0
            ) // 用于设置弹出菜单的位置
            return popupWindow
        } catch (e: Exception) {
        }
        return null
    }

    fun closeVideoAd() {
        // When ActivityStack holds more than one activity, only the one at index size - 2 goes on.
        // Every open screen gets the broadcast, so this lets one of them act; with a single
        // activity it always goes on.
        if (ActivityStack.size() > 1 && ActivityStack.getActivity(ActivityStack.size() - 2) != this) {
            return
        }

        // Shows ToVipDialog at most once for each distinct DateFormatter value (format 1) of the
        // current time. The stored string is compared with the new value and replaced after the
        // dialog is shown.
        val local = MMKV.defaultMMKV().decodeString("KEY_CLOSE_VIDEO_DIALOG_TIME")
        val now = DateFormatter.format(System.currentTimeMillis().toString(), 1)
        if (now != local) {
            ToVipDialog(this, true).show()
            MMKV.defaultMMKV().encode("KEY_CLOSE_VIDEO_DIALOG_TIME", now)
        }
    }

    /**
     * Inner receiver tied to this activity. Any BROADCAST_VIDEO_CLOSE broadcast calls
     * closeVideoAd, and the intent's contents are ignored.
     */
    inner class VideoBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            closeVideoAd()
        }
    }
}
