package app.ui.warehouse

import android.view.View
import app.widget.dialog.sheet.ListSheetDialog
import com.taldeto.code.ui.wh.EditDibNoteActivity

/**
 * The "choose goods" sheet of the transfer bill: scanning answers request 14, the goods list
 * request 11.
 */
class GoodsSourceSelectListener(private val activity: EditDibNoteActivity) : ListSheetDialog.OnItemClickListener {

    override fun onClick(dialog: ListSheetDialog, itemView: View, position: Int, tag: String?) {
        dialog.dismiss()
        GoodsPickLauncher.launch(activity, position, 14, 11)
    }
}
