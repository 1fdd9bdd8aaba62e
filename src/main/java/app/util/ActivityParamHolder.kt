package app.util

import android.os.Bundle

/** Hands a Bundle from one screen to the next (and a result back) without an Intent extra. */
object ActivityParamHolder {
    private var bundle: Bundle? = null
    private var resultBundle: Bundle? = null

    /**
     * Single slot: a second set before the next screen reads it replaces the first.
     */
    @JvmStatic fun setBundle(b: Bundle?) { bundle = b }
    /**
     * Same as setBundle.
     */
    @JvmStatic fun put(b: Bundle?) { bundle = b }
    /**
     * Leaves the bundle in place; a later reader sees it too.
     */
    @JvmStatic fun getBundle(): Bundle? = bundle
    /** Returns the bundle and forgets it. */
    @JvmStatic fun takeBundle(): Bundle? = bundle.also { bundle = null }
    @JvmStatic fun clearBundle() { bundle = null }
    @JvmStatic fun setResultBundle(b: Bundle?) { resultBundle = b }
    @JvmStatic fun getResultBundle(): Bundle? = resultBundle
    /**
     * Clears both the forward bundle and the result.
     */
    @JvmStatic fun clear() { bundle = null; resultBundle = null }
}
