package app.scan.core.ui.adapter

import android.view.View
import com.taldeto.code.data.ScoreNote
import com.taldeto.code.ui.adapter.ScanScoresAdapter

/** Export on a score note row exports that note. */
class ScoreExportListener(
    val adapter: ScanScoresAdapter,
    val note: ScoreNote
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Reported through onExport; nothing happens without a listener.
        adapter.listener?.onExport(note)
    }
}
