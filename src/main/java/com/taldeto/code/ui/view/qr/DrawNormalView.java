/*
 * Inflates the draw_normal_set layout into itself and keeps the chosen values in mForeColor,
 * mBackColor and mSize. Callbacks from the child widgets update these fields and call the listener
 * only when a value really differs. Changes made before a listener is set are recorded but not
 * reported. The size label always shows mSize as a whole number.
 */
package com.taldeto.code.ui.view.qr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fjg.android.scan.R;
import com.taldeto.code.ui.view.ColorCheckPanel;
import com.taldeto.code.ui.view.ScaleRulerView;

/**
 * Panel for the plain settings of a QR code: foreground (module) colour, background colour and
 * image size in pixels. A colour change calls {@link IDrawSelectListener#onChange}, a size change
 * {@link IDrawSelectListener#sizeChange}; the current values are read back with the getters.
 */
public class DrawNormalView extends FrameLayout {

    /** Size range of the generated image, in pixels. */
    public static final int MIN_SIZE = 100;
    public static final int MAX_SIZE = 1000;

    public interface IDrawSelectListener {
        void onChange();

        void sizeChange();
    }

    public ColorCheckPanel cpvFore;
    public ColorCheckPanel cpvBack;
    public ScaleRulerView srvSize;
    public TextView tvSize;

    private String mForeColor = "#000000";
    private String mBackColor = "#FFFFFF";
    private float mSize = 200;
    private IDrawSelectListener mListener;

    public DrawNormalView(@NonNull Context context) {
        super(context);
        init();
    }

    public DrawNormalView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // With attachToRoot false, the inflated root is not attached by the inflater, so addView
        // attaches it.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.draw_normal_set, this, false);
        addView(root);
        cpvFore = root.findViewById(R.id.cpv_fore_color);
        cpvBack = root.findViewById(R.id.cpv_back_color);
        srvSize = root.findViewById(R.id.srv_qr_size);
        tvSize = root.findViewById(R.id.tv_qr_size);

        cpvFore.setColor(mForeColor);
        cpvFore.setOnColorChangeListener(color -> {
            // Colours are compared as strings with equals, so "#000000" and "#000" count as
            // different values.
            if (!color.equals(mForeColor)) {
                mForeColor = color;
                onChange();
            }
        });
        cpvBack.setColor(mBackColor);
        cpvBack.setOnColorChangeListener(color -> {
            if (!color.equals(mBackColor)) {
                mBackColor = color;
                onChange();
            }
        });
        tvSize.setText(String.valueOf((int) mSize));
        // The arguments are in the order default, max, min: 200 on a 100..1000 scale, so the ruler
        // starts at progress 100.
        srvSize.initViewParam(mSize, MAX_SIZE, MIN_SIZE);
        srvSize.setValueChangeListener(value -> {
            // Ruler values are already whole (minValue plus progress), so each one-pixel step is
            // reported once. Dragging from 200 to 201 sets the label to "201" and calls
            // sizeChange, and a repeated 201 is ignored.
            if ((int) value != (int) mSize) {
                mSize = (int) value;
                tvSize.setText(String.valueOf((int) mSize));
                if (mListener != null) {
                    mListener.sizeChange();
                }
            }
        });
    }

    /**
     * Both colour pickers report through this one method.
     */
    private void onChange() {
        if (mListener != null) {
            mListener.onChange();
        }
    }

    public String getmForeColor() {
        return mForeColor;
    }

    public String getmBackColor() {
        return mBackColor;
    }

    /**
     * The value returned is always whole, since only truncated ints are stored in mSize.
     */
    public float getmSize() {
        return mSize;
    }

    public void setDrawSelectListener(IDrawSelectListener listener) {
        this.mListener = listener;
    }
}
