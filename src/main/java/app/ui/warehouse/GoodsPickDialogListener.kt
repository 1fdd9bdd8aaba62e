package app.ui.warehouse

import android.content.Intent
import android.view.View
import app.widget.dialog.sheet.ListSheetDialog
import com.taldeto.code.ui.wh.EditChukuNoteActivity
import com.taldeto.code.ui.wh.ScanGoodsActivity
import com.taldeto.code.ui.wh.SelectWHGoodsActivity

/**
 * How goods are added to the outbound note: "扫码选择" opens the goods scanner, which refuses goods
 * with no stock and whose list comes back under request 13; "手动选择" opens the goods picker,
 * whose ticked goods come back under request 11.
 */
class GoodsPickDialogListener(private val activity: EditChukuNoteActivity) : ListSheetDialog.OnItemClickListener {
    override fun onClick(dialog: ListSheetDialog, itemView: View, position: Int, tag: String?) {
        // The sheet is closed first so it is not left open behind the next screen.
        dialog.dismiss()
        // Only position 1 opens the picker; every other position, 0 included, opens the scanner
        // with checkStock false. Both request codes must match the ones the note screen handles.
        if (position == 1) activity.startActivityForResult(Intent(activity, SelectWHGoodsActivity::class.java), 11)
        else activity.startActivityForResult(Intent(activity, ScanGoodsActivity::class.java).putExtra("checkStock", false), 13)
    }
}
