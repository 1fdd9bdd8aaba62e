package app.util;

import com.taldeto.code.db.model.AccurateCheck;

/**
 * Hands the checklist to scan from the checklist screen to the accurate-scan screen (set through
 * {@code com.taldeto.code.util.AccurateCheckHolder}); the scan screen clears it once it has read it.
 */
public final class CheckNoteHolder {

    /**
     * Static, so only one checklist at a time, and it is gone if the process restarts.
     */
    public static AccurateCheck checkNote;

    private CheckNoteHolder() {
    }
}
