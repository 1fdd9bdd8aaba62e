/*
 * Shows the scan-rule list, lets the user create, edit or delete rules, and keeps two per-user
 * switches in MMKV. The presenter is attached in onCreate and detached in onDestroy. It reloads
 * data on every resume and after each delete, and hands the results back through showData into the
 * adapter. On a delete, the screen tells the presenter whether the rule sits in the adapter's
 * rules list. After a successful delete, such a rule is also dropped from that list and the list
 * is saved again.
 */
package com.taldeto.code.ui.activity

import android.content.Intent
import android.os.Bundle
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.fjg.android.scan.R
import com.taldeto.code.base.BaseActivity
import com.taldeto.code.db.model.ScanRule
import com.taldeto.code.mvp.ScanRulesContract
import com.taldeto.code.mvp.presenter.ScanRulesPresenter
import com.tencent.mmkv.MMKV
import app.scan.adapter.ScanRuleAdapter
import app.scan.adapter.ScanRuleList
import app.util.AppConfigManager
import app.util.ToastUtils
import app.util.UserManager
import app.ext.showToast
import kotlinx.android.synthetic.main.activity_scan_rules.*
import kotlin.properties.Delegates

class ScanRulesActivity : BaseActivity(), ScanRulesContract.View {
    val mPresenter: ScanRulesContract.Presenter by lazy { ScanRulesPresenter() }
    /**
     * Delegates.notNull throws if this is read before onCreate assigns it, so the list callbacks
     * rely on onCreate having run.
     */
    var mAdapter: ScanRuleAdapter by Delegates.notNull()
        private set


    override fun layoutId(): Int {
        return R.layout.activity_scan_rules
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter.attachView(this)
        // finish() only schedules the close, so the rest of onCreate still runs for non-members.
        if (AppConfigManager.isAdEnabled() && !UserManager.isVip()) {
            ToastUtils.show("您还不是会员，不支持使用该功能哦!")
            finish()
        }
        toolbar.setNavigationOnClickListener {
            finish()
        }
        tv_title.setText(R.string.scan_rule)
        listView.emptyView = tv_empty
        toolbar.inflateMenu(R.menu.menu_only_add)
        toolbar.setOnMenuItemClickListener {
            if (it.itemId == R.id.action_create) {
                startActivity(Intent(this, EditScanRuleActivity::class.java))
            }
            true
        }
        // The key ends with the user id, so each user keeps a separate value; it reads false when
        // nothing is stored.
        swt_preset_rule.isChecked = MMKV.defaultMMKV().decodeBool("key_only_preset_rule" + UserManager.getUserId())
        swt_preset_rule.setOnCheckedChangeListener { buttonView, isChecked ->
            MMKV.defaultMMKV().encode("key_only_preset_rule" + UserManager.getUserId(), isChecked)
        }

        // Unlike the preset switch, this one reads true when nothing is stored.
        swt_tip.isChecked = MMKV.defaultMMKV().decodeBool("key_not_rule_tip" + UserManager.getUserId(), true)
        swt_tip.setOnCheckedChangeListener { buttonView, isChecked ->
            MMKV.defaultMMKV().encode("key_not_rule_tip" + UserManager.getUserId(), isChecked)
        }

        // The adapter starts with no items; the first onResume fills it through loadData and
        // showData.
        mAdapter = ScanRuleAdapter(null, this@ScanRulesActivity)
        listView.adapter = mAdapter
        listView.setOnItemClickListener { parent, view, position, id ->
            val intent = Intent(this, EditScanRuleActivity::class.java)
            // The create path above sends no extra, while this one passes the tapped rule.
            intent.putExtra("PARAM_STATUS_BEAN", mAdapter.getItem(position))
            startActivity(intent)
        }
        listView.setOnItemLongClickListener { parent, view, position, id ->
            val dialog = MaterialDialog(this)
            dialog.show {
                title(R.string.tip)
                message(R.string.delete_message)
                positiveButton(R.string.ok) {
                    // The second argument tells the presenter whether the tapped item belongs to
                    // the adapter's rules list.
                    mPresenter.deleteItem(mAdapter.getItem(position)!!, mAdapter.rules.contains(mAdapter.getItem(position)))
                }
                negativeButton(R.string.cancel)
                debugMode(false)
                lifecycleOwner(this@ScanRulesActivity)
            }
            true
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume brings edits made in EditScanRuleActivity into view when the
        // user returns.
        mPresenter.loadData()
    }

    override fun showData(results: MutableList<ScanRule>) {
        mAdapter.items = results
        mAdapter.notifyDataSetChanged()
    }

    override fun showError(message: String) {
        showToast(this, message)
    }

    override fun deleteSuccess(rule: ScanRule?) {
        showToast(this, getString(R.string.delete_success))
        // Only rules held in adapter.rules are removed here, and the remaining list is written
        // back under KEY_SE_SCAN_RULES before the reload.
        if (rule != null && mAdapter.rules.contains(rule)) {
            mAdapter.rules.remove(rule)
            MMKV.defaultMMKV().encode("KEY_SE_SCAN_RULES", ScanRuleList(mAdapter.rules))
        }
        mPresenter.loadData()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
