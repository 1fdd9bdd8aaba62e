/*
 * Shows the scan rules as a checkable list backed by one in-memory set. The set is loaded from
 * MMKV once, when the adapter is built. Each row's box mirrors whether its rule is in the set, and
 * every tick or clear writes the whole set back as a ScanRuleList.
 */
package app.scan.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckBox
import android.widget.TextView
import com.fjg.android.scan.R
import com.taldeto.code.db.model.ScanRule
import com.tencent.mmkv.MMKV

/**
 * The user's scan rules with a tick each; the ticked rules ([rules]) are the ones the scan screens
 * apply, saved under "KEY_SE_SCAN_RULES" whenever a tick changes.
 */
class ScanRuleAdapter(var items: MutableList<ScanRule>?, private val context: Context) : BaseAdapter() {

    /** The ticked rules. */
    val rules: MutableList<ScanRule> =
        MMKV.defaultMMKV().decodeParcelable("KEY_SE_SCAN_RULES", ScanRuleList::class.java)?.rules
            ?: ArrayList()

    override fun getCount(): Int = items?.size ?: 0

    override fun getItem(position: Int): ScanRule? = items?.getOrNull(position)

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_scan_rule_check, parent, false)
        // getItem returns null for a null list or an out-of-range position, so this throws; the
        // list only asks for positions below getCount.
        val rule = getItem(position)!!
        view.findViewById<TextView>(R.id.tv_rule_name).text = rule.name
        view.findViewById<TextView>(R.id.tv_rule_content).text = rule.content
        val check = view.findViewById<CheckBox>(R.id.cb_rule_check)
        // The old listener is removed first, so a recycled view bound to another rule does not
        // fire while its state is set, which would rewrite the saved set.
        check.setOnCheckedChangeListener(null)
        // Membership uses ScanRule.equals, so a rule decoded from MMKV ticks this row only if it
        // compares equal to the listed rule.
        check.isChecked = rules.contains(rule)
        check.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                // The contains check keeps a rule from being added twice.
                if (!rules.contains(rule)) rules.add(rule)
            } else {
                rules.remove(rule)
            }
            // Each change stores the full ticked list, not a delta.
            MMKV.defaultMMKV().encode("KEY_SE_SCAN_RULES", ScanRuleList(rules))
        }
        return view
    }
}
