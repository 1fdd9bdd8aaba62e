package app.util

import android.app.Activity

/** What the share sheet shares: an export file (its name inside the export directory) and the screen sharing it. */
data class ShareInfo(val activity: Activity, val fileName: String)
