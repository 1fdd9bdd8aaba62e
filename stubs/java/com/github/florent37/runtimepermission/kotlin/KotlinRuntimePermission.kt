// Stand-in for florent37 RuntimePermission's Kotlin API (com.github.florent37:runtime-permission-kotlin
// is JitPack only): askPermission(...) { accepted } .onDeclined { result }. Permissions already
// granted are accepted at once; the others are asked through a headless fragment and the answer
// sorted into denied and forever denied (no rationale shown any more).
package com.github.florent37.runtimepermission.kotlin

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.github.florent37.runtimepermission.PermissionResult

class KotlinRuntimePermission internal constructor(
    private val activity: FragmentActivity,
    private val permissions: Array<out String>,
    private val acceptedBlock: (PermissionResult) -> Unit
) {
    private var declinedBlock: ((PermissionResult) -> Unit)? = null

    fun onDeclined(block: (PermissionResult) -> Unit): KotlinRuntimePermission {
        declinedBlock = block
        return this
    }

    internal fun ask() {
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) {
            acceptedBlock(PermissionResult(activity, ::ask, permissions.toList(), emptyList(), emptyList()))
            return
        }
        val fm = activity.supportFragmentManager
        val fragment = PermissionFragment()
        fragment.onAnswer = { answered ->
            fm.beginTransaction().remove(fragment).commitAllowingStateLoss()
            val granted = permissions.filter { it !in missing || it in answered }
            val denied = permissions.filter { it !in granted }
            val forever = denied.filter { !activity.shouldShowRequestPermissionRationale(it) }
            val result = PermissionResult(activity, ::ask, granted, forever, denied - forever.toSet())
            if (result.isAccepted()) acceptedBlock(result) else declinedBlock?.invoke(result)
        }
        fragment.toAsk = missing.toTypedArray()
        fm.beginTransaction().add(fragment, "runtime-permission").commitNowAllowingStateLoss()
    }
}

/** Headless fragment that asks for the permissions once it is added and reports the granted ones. */
class PermissionFragment : Fragment() {
    internal var toAsk: Array<String> = emptyArray()
    internal var onAnswer: ((List<String>) -> Unit)? = null

    override fun onResume() {
        super.onResume()
        if (toAsk.isNotEmpty()) {
            @Suppress("DEPRECATION")
            requestPermissions(toAsk, 17)
        }
    }

    @Suppress("OVERRIDE_DEPRECATION", "DEPRECATION")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        toAsk = emptyArray()
        val granted = permissions.filterIndexed { i, _ -> grantResults.getOrNull(i) == PackageManager.PERMISSION_GRANTED }
        onAnswer?.invoke(granted)
    }
}

fun FragmentActivity.askPermission(vararg permissions: String, acceptedblock: (PermissionResult) -> Unit): KotlinRuntimePermission {
    val request = KotlinRuntimePermission(this, permissions, acceptedblock)
    request.ask()
    return request
}
