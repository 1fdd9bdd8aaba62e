package app.scan.core.ui.adapter

import android.view.View
import com.taldeto.code.data.ScoreNote
import com.taldeto.code.ui.adapter.ScanScoresAdapter

/** Edit on a score note row opens it for editing. */
class ScoreEditListener(
    val adapter: ScanScoresAdapter,
    val note: ScoreNote
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Reported through onClick; nothing happens without a listener.
        adapter.listener?.onClick(note)
    }
}
