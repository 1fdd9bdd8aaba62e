package com.taldeto.code.util

import android.view.View
import app.ext.singleClick

/** Click listener that ignores clicks within [delay] ms of the last accepted one. */
fun <T : View> T.clickWithTriggerDelay(delay: Long = 600L, block: (T) -> Unit) {
    // One timestamp per listener, kept in the lambda's closure; 0 means no click accepted yet.
    var last = 0L
    setOnClickListener {
        val now = System.currentTimeMillis()
        // The now < last test lets a click through after the clock was set back, instead of
        // ignoring clicks until it catches up.
        if (last == 0L || now - last >= delay || now < last) {
            last = now
            @Suppress("UNCHECKED_CAST")
            block(it as T)
        }
    }
}

/** Single-click (debounced) listener, as app.ext.singleClick. */
fun <T : View> T.onSingleClick(block: (T) -> Unit) = singleClick(block)

/** The same debounced [block] on every view of the array; it gets the clicked view. */
fun <T : View> Array<T>.onSingleClick(block: (T) -> Unit) {
    forEach { it.singleClick(block) }
}
