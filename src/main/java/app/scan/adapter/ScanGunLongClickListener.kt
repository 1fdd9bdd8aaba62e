package app.scan.adapter

import android.view.View

/** A long press on a scan-gun row, passed on with its position to the adapter's action listener. */
class ScanGunLongClickListener(
    val adapter: ScanGunAdapter,
    val position: Int
) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        adapter.itemActionListener.onItemAction(position)
        // Returning true consumes the press, so no ordinary click follows the long press.
        return true
    }
}
