/*
 * Builds the whole layout in code, with no XML. A padded, rounded dark box holds the platform
 * spinner and a message line under it. The message line stays hidden until setMessage gets
 * non-empty text. The window's own frame is made transparent, so only the rounded box shows over a
 * lightly dimmed screen.
 */
package app.ui.textlink;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Small modal "loading" box: a spinner with an optional line of text under it. It can't be
 * cancelled by the user; the screen dismisses it when its work ends.
 */
public class LoadingDialog extends Dialog {

    private final TextView messageView;

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // Every size is given in dp and scaled by the screen density, so at density 2 the 20 dp
        // padding becomes 40 px.
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (20 * density);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(pad, pad, pad, pad);
        box.setMinimumWidth((int) (110 * density));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#CC000000"));
        bg.setCornerRadius(8 * density);
        box.setBackground(bg);

        ProgressBar progressBar = new ProgressBar(context);
        box.addView(progressBar);

        messageView = new TextView(context);
        // The standard message id lets code that knows only the Dialog find this line with
        // findViewById(android.R.id.message).
        messageView.setId(android.R.id.message);
        messageView.setTextColor(Color.WHITE);
        messageView.setTextSize(14);
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(0, (int) (10 * density), 0, 0);
        // The line starts hidden so that a dialog given no message shows just the spinner.
        messageView.setVisibility(View.GONE);
        box.addView(messageView);

        setContentView(box);
        Window window = getWindow();
        if (window != null) {
            // Without a transparent window background, the default dialog frame would be drawn
            // around the rounded box.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setDimAmount(0.2f);
        }
    }

    /** The text under the spinner; empty text hides the line. */
    public void setMessage(CharSequence message) {
        messageView.setText(message);
        // Null and empty text both count as empty for TextUtils.isEmpty, so either one hides the
        // line again.
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    public CharSequence getMessage() {
        return messageView.getText();
    }
}
