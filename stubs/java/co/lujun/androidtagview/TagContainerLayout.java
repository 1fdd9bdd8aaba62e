// Stand-in for androidtagview's TagContainerLayout (co.lujun:androidtagview is not on Maven
// Central): a row of rounded tags. R8 names kept as the caller uses them: field z = the tag texts,
// field b = one colour set per tag {background, border, text, selected}, b() = rebuild the tags.
package co.lujun.androidtagview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TagContainerLayout extends LinearLayout {
    public List<String> z = new ArrayList<>();
    public List<int[]> b = new ArrayList<>();

    public TagContainerLayout(Context context) {
        this(context, null);
    }

    public TagContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // One row with no wrapping, unlike androidtagview, which flows tags onto further lines.
        setOrientation(HORIZONTAL);
    }

    public void b() {
        removeAllViews();
        float dp = getResources().getDisplayMetrics().density;
        for (int i = 0; i < z.size(); i++) {
            TextView tag = new TextView(getContext());
            tag.setText(z.get(i));
            tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tag.setPadding((int) (8 * dp), (int) (2 * dp), (int) (8 * dp), (int) (2 * dp));
            GradientDrawable bg = new GradientDrawable();
            bg.setCornerRadius(12 * dp);
            if (b != null && i < b.size() && b.get(i).length >= 3) {
                int[] colors = b.get(i);
                bg.setColor(colors[0]);
                bg.setStroke((int) Math.max(1, dp), colors[1]);
                tag.setTextColor(colors[2]);
            }
            tag.setBackground(bg);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.setMarginEnd((int) (6 * dp));
            addView(tag, lp);
        }
    }
}
