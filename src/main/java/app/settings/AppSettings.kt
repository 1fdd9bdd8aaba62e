package app.settings

import com.tencent.mmkv.MMKV

/**
 * App-wide scan settings decided at start (from the server config and the user's own config):
 * [codeMoreOpen] lets the scanner report several codes of one frame. Kept in MMKV so a restart
 * starts with the last value.
 */
class AppSettings private constructor() {

    /**
     * Read from MMKV on every access, never cached; true until first set.
     */
    var codeMoreOpen: Boolean
        get() = MMKV.defaultMMKV().decodeBool(KEY_CODE_MORE_OPEN, true)
        set(value) {
            MMKV.defaultMMKV().encode(KEY_CODE_MORE_OPEN, value)
        }

    companion object {
        private const val KEY_CODE_MORE_OPEN = "KEY_CODE_MORE_OPEN"

        /**
         * Built on first use; lazy is synchronized by default.
         */
        private val INSTANCE by lazy { AppSettings() }

        @JvmStatic
        fun getInstance(): AppSettings = INSTANCE
    }
}
