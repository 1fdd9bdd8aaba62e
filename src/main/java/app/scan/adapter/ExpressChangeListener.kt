package app.scan.adapter

/** Told when the ticked parcels in an express list change. */
interface ExpressChangeListener {
    /**
     * Takes no argument; the receiver has to look up the ticked parcels itself.
     */
    fun onChange()
}
