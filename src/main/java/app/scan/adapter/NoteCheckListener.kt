package app.scan.adapter

import android.widget.CompoundButton
import com.taldeto.code.db.model.ScanNote

/** Adds or removes one note from the adapter's selection when its box is ticked or cleared. */
class NoteCheckListener(
    val adapter: ScanNoteSelectAdapter,
    val note: ScanNote
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (isChecked) adapter.selectedNotes.add(note) else adapter.selectedNotes.remove(note)
        // Runs after every add or remove, so the owner always sees the updated selection.
        adapter.dispatchSelection()
    }
}
