package app.scan.adapter

import android.view.View

/** A tap on a scan-gun row, passed on with its position to the adapter's item listener. */
class ScanGunClickListener(
    val adapter: ScanGunAdapter,
    val position: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The position was captured when the listener was made, not read at click time.
        adapter.itemListener.onItemClick(position)
    }
}
