// Stand-in for florent37 RuntimePermission's PermissionResult (com.github.florent37:runtime-permission
// is JitPack only): which permissions were granted, denied, or denied for good, and the two ways on
// (ask again, open the app's settings).
package com.github.florent37.runtimepermission

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.fragment.app.FragmentActivity

class PermissionResult internal constructor(
    private val activity: FragmentActivity,
    private val askAgainAction: () -> Unit,
    val accepted: List<String>,
    val foreverDenied: List<String>,
    val denied: List<String>
) {
    fun isAccepted(): Boolean = foreverDenied.isEmpty() && denied.isEmpty()

    fun hasForeverDenied(): Boolean = foreverDenied.isNotEmpty()

    fun askAgain() = askAgainAction()

    /** Opens this app's page in the system settings, where forever-denied permissions are granted. */
    fun goToSettings() {
        activity.startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}
