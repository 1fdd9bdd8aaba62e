package app.scan.core.ui.adapter

import android.view.View
import com.taldeto.code.net.dto.ProjectDto
import com.taldeto.code.ui.activity.ProjectsActivity
import com.taldeto.code.ui.adapter.ProjectItemAdapter

/** Delete on a project row: the list screen asks to confirm, then deletes. */
class ProjectDeleteListener(
    val adapter: ProjectItemAdapter,
    val project: ProjectDto
) : View.OnClickListener {
    /**
     * Nothing happens unless the adapter's activity is a ProjectsActivity.
     */
    override fun onClick(v: View?) {
        (adapter.activity as? ProjectsActivity)?.deleteProject(project)
    }
}
