package app.wh.listener

import com.afollestad.materialdialogs.MaterialDialog
import com.taldeto.code.ui.wh.fragment.BaseStorageFragment

/**
 * Confirmed deletion of the note at [position] of the fragment's list.
 */
class DeleteConfirmAction(private val fragment: BaseStorageFragment, private val position: Int) : (MaterialDialog) -> Unit {

    override fun invoke(dialog: MaterialDialog) {
        // The position is fixed when the dialog is built; it is not looked up again on confirm.
        fragment.delete(position)
    }
}
