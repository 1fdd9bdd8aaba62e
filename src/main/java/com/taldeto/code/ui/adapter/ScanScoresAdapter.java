/*
 * Binds each ScoreNote to an item_scan_scores row with a title, the comment or a placeholder, an
 * optional brand in parentheses and the update time. The title is the note's name, or a date part
 * of the creation time plus a fixed suffix when the name is empty. Every bind attaches new edit,
 * continue, export and delete listeners, each built from this adapter and the bound note.
 */
package com.taldeto.code.ui.adapter;

import android.view.View;

import com.fjg.android.scan.R;
import com.taldeto.code.data.ScoreNote;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;

import app.scan.core.ui.adapter.ScoreContinueListener;
import app.scan.core.ui.adapter.ScoreDeleteListener;
import app.scan.core.ui.adapter.ScoreEditListener;
import app.scan.core.ui.adapter.ScoreExportListener;
import app.util.StringUtils;

public final class ScanScoresAdapter extends SmartRecyclerAdapter<ScoreNote> {
   public ScanScoresAdapter.ScoreNoteListener listener;

   public ScanScoresAdapter(ScanScoresAdapter.ScoreNoteListener listener) {
      super(R.layout.item_scan_scores);
      this.listener = listener;
   }

   @Override
   public void e(SmartViewHolder holder, ScoreNote item, int position) {
      ScoreNote note = (ScoreNote) item;
      String title;
      if (StringUtils.isEmpty(note.getName())) {
         // Keeps the first ten characters of the creation time. That time must therefore be
         // non-null and at least ten characters long, or substring throws.
         title = note.getCreateTime().substring(0, 10) + " 集收";
      } else {
         title = String.valueOf(note.getName());
      }

      holder.e(R.id.tv_name, title);
      holder.e(R.id.tv_desc, StringUtils.isNotEmpty(note.getComment()) ? note.getComment() : "无");
      View brandView = holder.b(R.id.tv_brand);
      // An empty brand hides the view (8 is GONE), so a recycled row does not keep a previous
      // note's brand. A non-empty brand shows it (0 is VISIBLE) wrapped in parentheses.
      brandView.setVisibility(!StringUtils.isNotEmpty(note.getBrand()) ? 8 : 0);
      if (StringUtils.isNotEmpty(note.getBrand())) {
         holder.e(R.id.tv_brand, new StringBuilder().append('(').append(note.getBrand()).append(')').toString());
      }

      holder.e(R.id.tv_time, note.getUpdateTime());
      holder.c(R.id.tv_edit).setOnClickListener(new ScoreEditListener(this, note));
      holder.c(R.id.tv_continue).setOnClickListener(new ScoreContinueListener(this, note));
      holder.c(R.id.tv_export).setOnClickListener(new ScoreExportListener(this, note));
      holder.c(R.id.tv_delete).setOnClickListener(new ScoreDeleteListener(this, note));
   }

   /**
    * Callbacks for the per-note actions, each receiving the note they apply to.
    */
   public interface ScoreNoteListener {
      void onClick(ScoreNote note);

      void onContinue(ScoreNote note);

      void onDelete(ScoreNote note);

      void onExport(ScoreNote note);
   }
}
