package com.taldeto.code.util

import com.taldeto.code.db.model.ScanPreset

/** The presets picked on the preset screen, handed back to the screen that opened it. */
object PresetHolder {

    private var selected: List<ScanPreset>? = null

    @JvmStatic
    fun setSelectedPresets(list: List<ScanPreset>?) {
        // The list is copied, so later changes to the caller's list do not alter the picked
        // presets.
        selected = list?.let { ArrayList(it) }
    }

    @JvmStatic
    fun getSelectedPresets(): List<ScanPreset>? = selected

    /** The picked presets, leaving the holder empty. */
    @JvmStatic
    fun takeSelectedPresets(): List<ScanPreset>? = selected.also { selected = null }
}
