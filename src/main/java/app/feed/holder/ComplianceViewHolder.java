package app.feed.holder;

import android.widget.ImageView;

/** A feed ad item showing three images. */
public class ComplianceViewHolder extends AdViewHolder {
    /**
     * No constructor sets the binder here, so it stays null until assigned.
     */
    public ImageView image1;
    public ImageView image2;
    public ImageView image3;
}
