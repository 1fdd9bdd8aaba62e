/*
 * Shows one bill list at a time. Each radio choice maps to a kind from 0 to 3, and show replaces
 * the container's fragment with a new StorageListFragment that carries that kind in its arguments.
 * The fragment turns the kind into the filter that BaseStorageFragment sends with every page
 * request.
 */
package com.taldeto.code.ui.wh

import android.os.Bundle
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.fjg.android.scan.R
import com.taldeto.code.ui.wh.fragment.BaseStorageFragment

/**
 * Cloud-warehouse bills: all, inbound, outbound or transfer, chosen with the radio buttons.
 */
class WHStoragesActivity : BaseWHActivity() {

    /** Bills of one kind; type and subType empty mean every bill. */
    class StorageListFragment : BaseStorageFragment() {
        override fun queryParams(): Map<String, String?> {
            // A missing argument bundle means kind 0, all bills. For example, kind 3 gives type 出库
            // with subType 调拨, and kind 1 gives 入库 with 其它.
            val kind = arguments?.getInt(ARG_KIND) ?: 0
            return linkedMapOf(
                "number" to "",
                "materialParam" to "",
                "type" to when (kind) { 1 -> "入库"; 2 -> "出库"; 3 -> "出库"; else -> "" },
                "subType" to when (kind) { 1, 2 -> "其它"; 3 -> "调拨"; else -> "" },
                "roleType" to "全部数据"
            )
        }
    }

    companion object {
        const val ARG_KIND = "ARG_KIND"
    }

    override fun layoutId(): Int = R.layout.activity_wh2_storages

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFinishing) return
        findViewById<TextView>(R.id.tv_title).text = "单据"
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }
        findViewById<RadioGroup>(R.id.rg_wh2_kind).setOnCheckedChangeListener { _, checkedId ->
            show(
                when (checkedId) {
                    R.id.rb_wh2_in -> 1
                    R.id.rb_wh2_out -> 2
                    // Any other checked id, including none, falls back to kind 0.
                    R.id.rb_wh2_dib -> 3
                    else -> 0
                }
            )
        }
        // On recreation the fragment manager restores the last fragment together with its
        // arguments, so kind 0 is forced only on a fresh start.
        if (savedInstanceState == null) show(0)
    }

    private fun show(kind: Int) {
        val fragment = StorageListFragment()
        fragment.arguments = Bundle().apply { putInt(ARG_KIND, kind) }
        // replace removes the previous list fragment. Its view is destroyed, which clears that
        // fragment's pending requests.
        supportFragmentManager.beginTransaction().replace(R.id.fl_wh2_container, fragment).commit()
    }
}
