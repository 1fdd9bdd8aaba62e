/*
 * A HorizontalScrollView wraps one horizontal LinearLayout of swatch views. Each swatch stores its
 * colour string as its tag, and the tag drives painting, matching and the reported value. Clicks
 * and setColor both go through select, which stores the pick and repaints every swatch; only a
 * click notifies the listener.
 */
package com.taldeto.code.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.Locale;

/**
 * Row of colour swatches to pick one colour from. The picked swatch gets a ring; a pick is
 * reported as "#RRGGBB" to the {@link OnColorChangeListener}. {@link #setColor} selects a colour
 * without reporting it (a colour not in the palette is added at the front).
 */
public class ColorCheckPanel extends HorizontalScrollView {

    public interface OnColorChangeListener {
        void onColor(String color);
    }

    /**
     * All uppercase, matching the form normalize produces; the comparisons in select and setColor
     * also ignore case.
     */
    private static final String[] PALETTE = {
            "#000000", "#FFFFFF", "#F44336", "#E91E63", "#9C27B0", "#3F51B5", "#2196F3",
            "#00BCD4", "#009688", "#4CAF50", "#8BC34A", "#FFC107", "#FF9800", "#795548", "#9E9E9E"
    };

    private final LinearLayout row;
    private String selected;
    private OnColorChangeListener listener;

    public ColorCheckPanel(Context context) {
        this(context, null);
    }

    public ColorCheckPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorCheckPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row);
        for (String color : PALETTE) {
            // An index of -1 appends, so the row keeps the palette order.
            addSwatch(color, -1);
        }
    }

    private int dp(float value) {
        // Rounds to the nearest pixel; for example, 30 dp at density 2.75 is 82.5 + 0.5, which
        // gives 83 px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private void addSwatch(String color, int index) {
        View swatch = new View(getContext());
        swatch.setTag(color);
        swatch.setContentDescription(color);
        int size = dp(30);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
        lp.setMargins(dp(4), dp(4), dp(4), dp(4));
        swatch.setOnClickListener(v -> {
            String picked = (String) v.getTag();
            // select runs before the listener, so a listener that calls getColor already sees the
            // new pick.
            select(picked);
            if (listener != null) {
                listener.onColor(picked);
            }
        });
        row.addView(swatch, index, lp);
        paint(swatch, false);
    }

    private void paint(View swatch, boolean checked) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.OVAL);
        d.setColor(Color.parseColor((String) swatch.getTag()));
        // A checked swatch gets a 3 dp accent ring; an unchecked one gets a 1 dp light grey
        // outline.
        d.setStroke(checked ? dp(3) : dp(1), checked ? Color.parseColor("#FF5722") : Color.LTGRAY);
        swatch.setBackground(d);
    }

    private static String normalize(String color) {
        int c = Color.parseColor(color);
        // Alpha is dropped: "#80ff0000" parses to 0x80FF0000 and becomes "#FF0000".
        return String.format(Locale.US, "#%06X", 0xFFFFFF & c);
    }

    private void select(String color) {
        selected = color;
        for (int i = 0; i < row.getChildCount(); i++) {
            View child = row.getChildAt(i);
            // Every swatch is repainted, which also removes the ring from the previous pick.
            paint(child, color.equalsIgnoreCase((String) child.getTag()));
        }
    }

    /** Marks the given colour ("#RRGGBB" or "#AARRGGBB") as picked; invalid text is ignored. */
    public void setColor(String color) {
        if (color == null) {
            return;
        }
        String value;
        try {
            value = normalize(color);
        } catch (IllegalArgumentException | StringIndexOutOfBoundsException e) {
            // Unparseable text leaves both the row and the selection unchanged.
            return;
        }
        boolean known = false;
        // Linear search over the row's tags; setting the same new colour twice adds its swatch
        // only once.
        for (int i = 0; i < row.getChildCount(); i++) {
            if (value.equalsIgnoreCase((String) row.getChildAt(i).getTag())) {
                known = true;
                break;
            }
        }
        if (!known) {
            // Index 0 inserts the new swatch at the front of the row.
            addSwatch(value, 0);
        }
        select(value);
    }

    public String getColor() {
        // Null until a swatch is clicked or setColor succeeds; after that, always an uppercase
        // "#RRGGBB".
        return selected;
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        this.listener = listener;
    }
}
