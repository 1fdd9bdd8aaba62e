/*
 * Maps a float scale onto the SeekBar's whole-number progress, with minValue as the offset:
 * progress = round(value - minValue) and value = minValue + progress. Only drags by the user reach
 * the listener; setValue and initViewParam move the thumb without reporting anything.
 */
package com.taldeto.code.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Value picker over a whole-number scale from min to max (set by {@link #initViewParam}); dragging
 * reports the chosen value to the {@link OnValueChangeListener}.
 */
public class ScaleRulerView extends SeekBar {

    public interface OnValueChangeListener {
        void onValueChange(float value);
    }

    private float minValue = 0f;
    private float maxValue = 100f;
    private OnValueChangeListener listener;

    public ScaleRulerView(Context context) {
        this(context, null);
    }

    public ScaleRulerView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public ScaleRulerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Until initViewParam is called, the default scale 0..100 gives a max of 100.
        setMax((int) (maxValue - minValue));
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The fromUser check keeps setProgress calls made by setValue from echoing back to
                // the listener.
                if (fromUser && listener != null) {
                    listener.onValueChange(minValue + progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /** Sets the scale [minValue, maxValue] and the value shown now (clamped to the scale). */
    public void initViewParam(float defaultValue, float maxValue, float minValue) {
        this.minValue = minValue;
        // A maxValue below minValue is raised to minValue, giving a zero-length scale (max 0)
        // instead of a negative max.
        this.maxValue = Math.max(minValue, maxValue);
        setMax(Math.round(this.maxValue - this.minValue));
        setValue(defaultValue);
    }

    public void setValue(float value) {
        float clamped = Math.max(minValue, Math.min(maxValue, value));
        // Example: with scale 100..1000, a value of 2000 clamps to 1000 and gives progress 900. A
        // value of 250.6 gives round(150.6) = 151, so getValue later returns 251.
        setProgress(Math.round(clamped - minValue));
    }

    public float getValue() {
        return minValue + getProgress();
    }

    public void setValueChangeListener(OnValueChangeListener listener) {
        this.listener = listener;
    }
}
