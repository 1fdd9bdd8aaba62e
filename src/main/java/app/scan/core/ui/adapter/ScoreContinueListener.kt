package app.scan.core.ui.adapter

import android.view.View
import com.taldeto.code.data.ScoreNote
import com.taldeto.code.ui.adapter.ScanScoresAdapter

/** Continue on a score note row goes on scanning into that note. */
class ScoreContinueListener(
    val adapter: ScanScoresAdapter,
    val note: ScoreNote
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Nothing happens when the adapter has no listener set.
        adapter.listener?.onContinue(note)
    }
}
