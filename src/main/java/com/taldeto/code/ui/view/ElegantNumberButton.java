/*
 * Builds a row of three plain TextViews ("-", the number, "+") and keeps the value in the number
 * field. Both button clicks go through changeTo, which checks min and max and calls the listener.
 * setNumber writes the field and the text directly, with no range check and no callback. setRange
 * only stores the bounds.
 */
package com.taldeto.code.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Whole-number stepper laid out horizontally: "-", the number, "+". The buttons change the number
 * by one within [{@link #setRange min}, max] (default 1 .. Integer.MAX_VALUE) and report it to the
 * {@link OnValueChangeListener}; {@link #setNumber} changes it silently.
 */
public class ElegantNumberButton extends LinearLayout {

    public interface OnValueChangeListener {
        void onValueChange(ElegantNumberButton view, int oldValue, int newValue);
    }

    /**
     * Only the middle view is kept as a field; after every change its text is rewritten from
     * number, so the two stay in step.
     */
    private final TextView numberText;
    private int number = 1;
    private int min = 1;
    private int max = Integer.MAX_VALUE;
    private OnValueChangeListener listener;

    public ElegantNumberButton(Context context) {
        this(context, null);
    }

    public ElegantNumberButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ElegantNumberButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TextView subtract = makeText(context, "-");
        numberText = makeText(context, String.valueOf(number));
        TextView add = makeText(context, "+");
        subtract.setId(android.R.id.button1);
        add.setId(android.R.id.button2);
        addView(subtract);
        addView(numberText);
        addView(add);
        // Each click reads number when it happens, so stepping starts from the current value,
        // including one given through setNumber.
        subtract.setOnClickListener(v -> changeTo(number - 1));
        add.setOnClickListener(v -> changeTo(number + 1));
    }

    private TextView makeText(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        // 6dp is turned into pixels and truncated; at density 2.0 this gives 12 px top and bottom
        // and 24 px at the sides.
        int pad = (int) (6 * getResources().getDisplayMetrics().density);
        view.setPadding(pad * 2, pad, pad * 2, pad);
        view.setTextSize(16);
        return view;
    }

    private void changeTo(int newValue) {
        // With number 1 and min 1, "-" asks for 0, which is below min, so nothing changes and the
        // listener is not called. A value equal to the current one is also dropped, so every
        // callback reports a real change.
        if (newValue < min || newValue > max || newValue == number) {
            return;
        }
        int old = number;
        number = newValue;
        numberText.setText(String.valueOf(number));
        if (listener != null) {
            listener.onValueChange(this, old, newValue);
        }
    }

    public String getNumber() {
        return String.valueOf(number);
    }

    /** Shows the given whole number; other text is ignored. */
    public void setNumber(String value) {
        try {
            // Surrounding spaces are allowed (" 5 " gives 5). NumberFormatException and a
            // NullPointerException for null input are both RuntimeExceptions, so either one leaves
            // the number and the text untouched.
            number = Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return;
        }
        numberText.setText(String.valueOf(number));
    }

    /**
     * Only the bounds are stored. A number already outside them stays as it is until the next
     * click.
     */
    public void setRange(int min, int max) {
        this.min = min;
        this.max = max;
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        this.listener = listener;
    }
}
