package app.feed.holder;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdDislike;

/** Opens the ad's "not interested" dialog when the dislike view is clicked. */
public class DislikeClickListener implements View.OnClickListener {
    private final TTAdDislike dislike;

    public DislikeClickListener(TTAdDislike dislike) {
        this.dislike = dislike;
    }

    @Override
    public void onClick(View v) {
        // With a null dislike the click does nothing instead of throwing.
        if (dislike != null) {
            dislike.showDislikeDialog();
        }
    }
}
