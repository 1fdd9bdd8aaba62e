/*
 * Shows a checkable member list for picking users and returns the picked ones to the caller that
 * opened it for a result. The caller's preselected and limiting ID lists travel as extras; the
 * presenter loads members from them and pushes them back through showMemebers into the adapter.
 * The OK menu item collects the checked members into a Bundle stored in ActivityParamHolder and
 * sets RESULT_OK with no result Intent. Any other menu item checks every member.
 */
package com.taldeto.code.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.RecyclerView

import com.fjg.android.scan.R
import com.taldeto.code.base.BaseActivity
import com.taldeto.code.data.SimpleUserDto
import com.taldeto.code.mvp.SelectMemberContract
import com.taldeto.code.mvp.presenter.SelectMemberPresenter
import com.taldeto.code.ui.adapter.SelectMemberAdapter

import app.util.ActivityParamHolder
import app.util.ToastUtils
import app.util.UserManager

import app.ext.onClick
import app.ext.setLinearLayoutManager

import kotlinx.android.synthetic.main.activity_select_member.*

import kotlin.properties.Delegates

class SelectMemberActivity : BaseActivity(), SelectMemberContract.View {
    companion object {
        private const val PARAM_SELECT_USERIDS = "PARAM_SELECT_USERIDS"
        private const val PARAM_LIMIT_USERIDS = "PARAM_LIMIT_USERIDS"


        /**
         * limitUserIds defaults to null, so its extra may be absent and is read back as null.
         */
        fun start(activity: Activity, limitUserIds: ArrayList<String>? = null, selectUserIds: ArrayList<String>, requestCode: Int) {
            Intent(activity, SelectMemberActivity::class.java).apply {
                putExtra(PARAM_SELECT_USERIDS, selectUserIds)
                putExtra(PARAM_LIMIT_USERIDS, limitUserIds)
                activity.startActivityForResult(this, requestCode)
            }
        }
    }

    private val mPresenter: SelectMemberContract.Presenter by lazy { SelectMemberPresenter() }

    override fun layoutId(): Int {
        return R.layout.activity_select_member
    }

    /**
     * The notNull delegate throws if it is read before being assigned where the adapter is
     * created.
     */
    private var mAdapter: SelectMemberAdapter by Delegates.notNull()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Attached before loadMemebers is called, so showMemebers has a view to reach.
        mPresenter.attachView(this)
        toolbar.setNavigationOnClickListener { finish() }
        tv_title.setText(R.string.select_member)

        toolbar.inflateMenu(R.menu.menu_all_and_yes)
        // Every item id other than action_ok is treated as select-all.
        toolbar.setOnMenuItemClickListener { item ->
            if (item.itemId == R.id.action_ok) {
                //保存选中成员
                val select = ArrayList<SimpleUserDto>()
                for (user in mAdapter.items!!) {
                    if (user.isChecked) {
                        select.add(user)
                    }
                }
                // The picked members travel under the key "result" through ActivityParamHolder
                // rather than the Intent, so the caller must read them there after RESULT_OK.
                val bundle = Bundle()
                bundle.putParcelableArrayList("result", select)
                ActivityParamHolder.setBundle(bundle)
                setResult(Activity.RESULT_OK)
                finish()
            } else {
                //全选
                for (u in mAdapter.items) {
                    u.isChecked = true
                }
                mAdapter.notifyDataSetChanged()
            }
            return@setOnMenuItemClickListener true
        }

        ll_account.onClick {
            // Only a main account may open child account management; other accounts get a
            // permission toast.
            if (UserManager.isMainAccount()) {
                startActivity(Intent(this@SelectMemberActivity, ChildAccountActivity::class.java))
            } else {
                ToastUtils.showLong(getString(R.string.non_child_account_premission))
            }
        }

        recyclerView.setLinearLayoutManager(RecyclerView.VERTICAL)
        // mAdapter is assigned before the presenter loads, so showMemebers can use it.
        recyclerView.adapter = SelectMemberAdapter().also {
            mAdapter = it
        }
        // Either list may be null when its extra was never put.
        val limit = intent.getStringArrayListExtra(PARAM_LIMIT_USERIDS)
        val select = intent.getStringArrayListExtra(PARAM_SELECT_USERIDS)
        mPresenter.loadMemebers(limit, select)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun showMemebers(memebers: List<SimpleUserDto>) {
        mAdapter.setItems(memebers)
    }
}
