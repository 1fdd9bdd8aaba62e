package com.taldeto.code.ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.math.BigDecimal;

/**
 * Count stepper laid out vertically: "+" above the number and "-" below it. The buttons change the
 * number by one (never below {@link #getMinValue()}); a click on the number itself goes to the
 * view's own click listener (the lists open a keypad there). Every change made with the buttons is
 * reported to the {@link OnValueChangeListener}; {@link #setNumber} changes the number silently.
 */
public class VerticalNumberButton extends LinearLayout {

    /** Told about a change made with the +/- buttons; override the form you need. */
    public interface OnValueChangeListener {
        default void onValueChange(VerticalNumberButton view, String oldValue, String newValue) {
        }

        default void onValueChange(VerticalNumberButton view, double oldValue, double newValue) {
        }
    }

    private final TextView addButton;
    private final TextView numberText;
    private final TextView subtractButton;
    /**
     * Starts at 1, which is also the default minimum.
     */
    private double value = 1;
    private double minValue = 1;
    private OnValueChangeListener listener;

    public VerticalNumberButton(Context context) {
        this(context, null);
    }

    public VerticalNumberButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalNumberButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        addButton = makeText(context, "+");
        numberText = makeText(context, format(value));
        numberText.setTypeface(Typeface.DEFAULT_BOLD);
        subtractButton = makeText(context, "-");
        addView(addButton);
        addView(numberText);
        addView(subtractButton);
        // "+" has no upper bound.
        addButton.setOnClickListener(v -> changeTo(value + 1));
        subtractButton.setOnClickListener(v -> {
            // "-" is ignored if the result would drop below the minimum. Example: min 1, value 1.5
            // stays 1.5, while 2.5 becomes 1.5.
            if (value - 1 >= minValue) {
                changeTo(value - 1);
            }
        });
    }

    private TextView makeText(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        int pad = (int) (4 * getResources().getDisplayMetrics().density);
        view.setPadding(pad * 3, pad, pad * 3, pad);
        view.setTextSize(16);
        return view;
    }

    private void changeTo(double newValue) {
        double old = value;
        value = newValue;
        numberText.setText(format(value));
        if (listener != null) {
            // Both forms are always called. Each has an empty default, so a listener overrides
            // only the one it needs.
            listener.onValueChange(this, format(old), format(newValue));
            listener.onValueChange(this, old, newValue);
        }
    }

    /** "3" for whole numbers, "2.5" otherwise. */
    static String format(double number) {
        // Whole values print without ".0" (3.0 gives "3"). Infinity is excluded from the long
        // cast.
        if (number == Math.rint(number) && !Double.isInfinite(number)) {
            return String.valueOf((long) number);
        }
        // toPlainString avoids exponent notation: 0.0001 gives "0.0001", not "1.0E-4".
        return BigDecimal.valueOf(number).stripTrailingZeros().toPlainString();
    }

    public String getNumber() {
        return format(value);
    }

    /** Shows the given number; text that is not a number is ignored. */
    public void setNumber(String number) {
        if (number == null) {
            return;
        }
        try {
            // The minimum is not applied here and the listener is not told. Unparsable text keeps
            // the old value.
            value = Double.parseDouble(number.trim());
        } catch (NumberFormatException e) {
            return;
        }
        numberText.setText(format(value));
    }

    public double getValue() {
        return value;
    }

    public double getMinValue() {
        return minValue;
    }

    public void setMinValue(double minValue) {
        // The current value is left as it is, even if it is now below the new minimum.
        this.minValue = minValue;
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        this.listener = listener;
    }
}
