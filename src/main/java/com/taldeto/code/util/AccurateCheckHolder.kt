package com.taldeto.code.util

import app.util.CheckNoteHolder
import com.taldeto.code.db.model.AccurateCheck

/** The checklist handed to the scan and result screens; the same slot as [CheckNoteHolder.checkNote]. */
object AccurateCheckHolder {

    @JvmStatic
    var accurateCheck: AccurateCheck?
        get() = CheckNoteHolder.checkNote
        set(value) {
            // Writes through to CheckNoteHolder, so both holders always read and write the same
            // checklist.
            CheckNoteHolder.checkNote = value
        }
}
