/*
 * Batches preset changes: presets to add, presets to update and the uuids to delete, where each
 * list may be null.
 */
package com.taldeto.code.net.dto

data class CodePresetsDto(
    var addPresets: MutableList<TtCodePresetDto>?,
    var updatePresets: MutableList<TtCodePresetDto>?,
    var deleteUuids: MutableList<String>?
)
