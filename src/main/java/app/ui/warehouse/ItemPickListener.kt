package app.ui.warehouse

import android.content.Intent
import android.view.View
import app.widget.dialog.sheet.ListSheetDialog
import com.taldeto.code.ui.wh.EditRukuNoteActivity
import com.taldeto.code.ui.wh.ScanGoodsActivity

/**
 * How goods are added to the inbound note: "扫码选择" opens the goods scanner, whose list comes back
 * under request 13. There is no separate goods picker screen, so "手动选择" opens the same list,
 * where goods can be entered by hand.
 */
class ItemPickListener(private val activity: EditRukuNoteActivity) : ListSheetDialog.OnItemClickListener {
    override fun onClick(dialog: ListSheetDialog, itemView: View, position: Int, tag: String?) {
        dialog.dismiss()
        activity.startActivityForResult(Intent(activity, ScanGoodsActivity::class.java), 13)
    }
}
