/*
 * Click handler for a good's ImageView that opens a remote image preview at the GC host plus
 * "/file/" plus the good's image name.
 */
package app.scan.adapter

import android.widget.ImageView

import com.taldeto.code.net.HostManager
import com.taldeto.code.net.dto.StorageNoteGoodDto
import com.taldeto.code.ui.activity.RemoteImagePreviewActivity
import com.taldeto.code.ui.adapter.GoodKulistItemAdapter

class GoodImagePreviewClick(
    val good: StorageNoteGoodDto,
    val adapter: GoodKulistItemAdapter
) : (ImageView) -> Unit {
    override fun invoke(view: ImageView) {
        // A null or empty image name skips the preview entirely.
        if (!good.good.image.isNullOrEmpty()) {
            RemoteImagePreviewActivity.start(
                adapter.activity,
                HostManager.INSTANCE.getGCHost() + "/file/" + good.good.image
            )
        }
    }
}
