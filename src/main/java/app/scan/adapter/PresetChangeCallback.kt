package app.scan.adapter

/** Told when the ticks in the preset list change. */
interface PresetChangeCallback {
    /**
     * Takes no argument; the new state is in each preset's checked field.
     */
    fun callback()
}
