package app.ui.warehouse

import android.view.View
import app.widget.dialog.sheet.ListSheetDialog
import com.taldeto.code.ui.wh.EditChukuNoteActivity

/**
 * The "choose goods" sheet of the outbound bill: scanning answers request 13, the goods list
 * request 11.
 */
class GoodsPickDialogListener(private val activity: EditChukuNoteActivity) : ListSheetDialog.OnItemClickListener {

    override fun onClick(dialog: ListSheetDialog, itemView: View, position: Int, tag: String?) {
        dialog.dismiss()
        GoodsPickLauncher.launch(activity, position, 13, 11)
    }
}
