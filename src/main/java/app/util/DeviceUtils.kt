package app.util

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import com.tencent.mmkv.MMKV
import java.util.UUID

/** The device's id (Android id, else an id made once and kept) and its model name. */
object DeviceUtils {
    private const val KEY_DEVICE_ID = "KEY_DEVICE_UUID"

    @SuppressLint("HardwareIds")
    @JvmStatic fun getDeviceId(context: Context): String {
        // A failed read counts as no Android id and falls through to the stored id.
        val androidId = try { Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) } catch (e: Exception) { null }
        // An id equal to the listed constant is passed over, like an empty one.
        if (!androidId.isNullOrEmpty() && androidId != "9774d56d682e549c") return androidId
        val kv = MMKV.defaultMMKV()
        // The generated id is stored on first use, so later calls return the same 32-character hex
        // text.
        return kv.decodeString(KEY_DEVICE_ID) ?: UUID.randomUUID().toString().replace("-", "").also { kv.encode(KEY_DEVICE_ID, it) }
    }

    /** The same id as [getDeviceId]; the feedback screens send it under this name. */
    @JvmStatic fun getDeviceId2(context: Context): String = getDeviceId(context)

    @JvmStatic fun getDevice(): String = Build.MANUFACTURER + " " + Build.MODEL
}
