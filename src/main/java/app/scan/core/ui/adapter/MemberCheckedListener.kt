package app.scan.core.ui.adapter

import android.widget.CompoundButton
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder
import com.taldeto.code.data.SimpleUserDto

/** Writes a member row's tick into the member, which the pick screen reads back on confirm. */
class MemberCheckedListener(
    val member: SimpleUserDto,
    val holder: SmartViewHolder
) : CompoundButton.OnCheckedChangeListener {
    /**
     * Only the member's flag changes; nothing is redrawn, the box already shows the tick.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        member.isChecked = isChecked
    }
}
