package app.scan.adapter

import android.os.Parcelable
import com.taldeto.code.db.model.ScanRule
import kotlinx.parcelize.Parcelize

/**
 * The scan rules the user ticked in the rule list, stored as one value under
 * "KEY_SE_SCAN_RULES"; the scan screens apply them to each scanned code.
 */
@Parcelize
class ScanRuleList(@JvmField var rules: MutableList<ScanRule> = ArrayList()) : Parcelable {
    /** Same list as [rules]. */
    val ruleList: MutableList<ScanRule>
        get() = rules
}
