package app.scan.core.ui.adapter

import android.view.View
import com.taldeto.code.net.dto.ProjectDto
import com.taldeto.code.ui.activity.EditProjectActivity
import com.taldeto.code.ui.adapter.ProjectItemAdapter

/** Edit on a project row opens the edit screen with that project. */
class ProjectEditListener(
    val adapter: ProjectItemAdapter,
    val project: ProjectDto
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Started from the adapter's activity with the project this row's listener was made for.
        EditProjectActivity.start(adapter.activity, project)
    }
}
