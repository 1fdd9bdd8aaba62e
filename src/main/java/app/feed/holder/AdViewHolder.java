package app.feed.holder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder;

/** The views of one feed ad list item: texts, icon, action button, dislike and app info. */
public class AdViewHolder {
    public ImageView icon;
    public ImageView dislike;
    public Button creativeButton;
    public TextView title;
    public TextView description;
    public TextView source;
    public View appInfo;
    public TextView appName;
    public TextView authorName;
    public TextView permissionsContent;
    public TextView privacyAgreement;
    public TextView versionName;
    /**
     * The mediation binder for this item; only the variant constructors set it, so it stays null
     * for other holders until assigned.
     */
    public MediationViewBinder binder;
}
