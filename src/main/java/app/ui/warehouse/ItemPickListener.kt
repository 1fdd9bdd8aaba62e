package app.ui.warehouse

import android.view.View
import app.widget.dialog.sheet.ListSheetDialog
import com.taldeto.code.ui.wh.EditRukuNoteActivity

/**
 * The "choose goods" sheet of the inbound bill: scanning answers request 13, the goods list
 * request 11.
 */
class ItemPickListener(private val activity: EditRukuNoteActivity) : ListSheetDialog.OnItemClickListener {

    override fun onClick(dialog: ListSheetDialog, itemView: View, position: Int, tag: String?) {
        dialog.dismiss()
        GoodsPickLauncher.launch(activity, position, 13, 11)
    }
}
