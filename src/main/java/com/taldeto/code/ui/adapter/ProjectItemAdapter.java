/*
 * Binds each project to an item_project row: its name, a labelled project number, an open or
 * closed state text, its comment or a fallback, and the row's action views. The adapter keeps the
 * hosting Activity, used to format the comment fallback, and a pickMode flag set at construction.
 * pickMode chooses between two row styles: in pick mode only an arrow shows, and otherwise the
 * delete and edit views get listeners built from this adapter and the bound project.
 */
package com.taldeto.code.ui.adapter;

import android.app.Activity;
import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.fjg.android.scan.R;
import com.taldeto.code.MyApp;
import com.taldeto.code.net.dto.ProjectDto;
import com.xuexiang.xui.adapter.recyclerview.BaseRecyclerAdapter;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;

import app.scan.core.ui.adapter.ProjectDeleteListener;
import app.scan.core.ui.adapter.ProjectEditListener;

import java.util.List;

public final class ProjectItemAdapter extends BaseRecyclerAdapter<ProjectDto> {
   /**
    * Used to resolve the string resources for the empty-comment fallback, and also returned by
    * getActivity.
    */
   public Activity activity;
   /**
    * Read on every bind, so a change only shows in rows bound after it.
    */
   public boolean pickMode;

   public ProjectItemAdapter(Activity activity, boolean pickMode, List<ProjectDto> list) {
      super(null);
      this.activity = activity;
      this.pickMode = pickMode;
   }

   public final Activity getActivity() {
      return this.activity;
   }

   @Override
   public int h(int viewType) {
      return R.layout.item_project;
   }

   @Override
   public void b(RecyclerView.ViewHolder viewHolder, int position, ProjectDto item) {
      RecyclerViewHolder holder = (RecyclerViewHolder) viewHolder;
      ProjectDto project = (ProjectDto) item;
      holder.d(R.id.tv_name, project.getName());
      // The number follows a fixed label; string concatenation turns a null number into the text
      // "null".
      holder.d(R.id.tv_no, "编号：" + project.getProjectNo());
      Context context;
      int stateRes;
      // Both branches use the same application context, and only the label changes: an enabled
      // project gets state_open and a disabled one gets state_close.
      if (project.getEnable()) {
         context = MyApp.provider.getContext();
         stateRes = R.string.state_open;
      } else {
         context = MyApp.provider.getContext();
         stateRes = R.string.state_close;
      }
      holder.d(R.id.tv_state, context.getString(stateRes));

      String comment = project.getComment();
      String commentText;
      // A null or empty comment is replaced by the comment_shuff string formatted with the "none"
      // string. Any other comment is shown as it is.
      if (comment == null || comment.length() == 0) {
         commentText = this.activity.getString(R.string.comment_shuff, this.activity.getString(R.string.none));
      } else {
         commentText = project.getComment();
      }
      holder.d(R.id.tv_comment, commentText);

      // 8 and 0 are View.GONE and View.VISIBLE, so pick rows hide the edit and delete actions and
      // show only the arrow.
      if (this.pickMode) {
         holder.a(R.id.tv_delete).setVisibility(8);
         holder.a(R.id.tv_edit).setVisibility(8);
         holder.a(R.id.tv_arrow).setVisibility(0);
      } else {
         // Each bind creates new listeners for the current project, so a recycled row's listener
         // never refers to the project it showed before.
         holder.a(R.id.tv_delete).setOnClickListener(new ProjectDeleteListener(this, project));
         holder.a(R.id.tv_edit).setOnClickListener(new ProjectEditListener(this, project));
      }
   }
}
