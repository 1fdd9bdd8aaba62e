/*
 * Hosts an inflated settings panel where the user picks a border style, border color, and border,
 * padding and margin sizes, and keeps each choice in its own field. Ruler, color-panel and click
 * callbacks update those fields and notify the one registered listener only when a value actually
 * differs from the stored one. The listener gets no arguments, so the receiver reads the new state
 * back through the getters. The panel is fully built in the constructor, and a listener can be
 * attached at any time afterwards.
 */
package com.taldeto.code.ui.view.qr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fjg.android.scan.R;
import com.taldeto.code.ui.view.ColorCheckPanel;
import com.taldeto.code.ui.view.ScaleRulerView;
import com.google.zxing.common.Codectx;

import app.text.util.TextHelper;

public class DrawDistanceView extends FrameLayout implements View.OnClickListener{

    public ScaleRulerView srvborder;
    public ScaleRulerView srvpadding;
    public ImageView mNone;
    public ImageView mDash;
    public ImageView mSolid;
    public ScaleRulerView srvmargin;
    public TextView tvborder;
    public TextView tvpadding;
    public TextView tvmargin;
    public ColorCheckPanel ccpBorder;
    /**
     * Stays null until setDrawSelectListener is called, and changes made before then are not
     * reported to anyone.
     */
    private IDrawSelectListener mListener;
    /**
     * These starting values are pushed into the rulers, labels and color panel during init, so
     * changing them changes what the panel first shows.
     */
    private int borderSize = 1;
    private int paddingSize = 0;
    private int marginSize = 0;
    private String borderColor = "#000000";
    private Codectx.BorderStyle borderStyle = Codectx.BorderStyle.NONE;
    /**
     * The callback carries no data: after onChange the receiver reads border size, padding,
     * margin, color and style through the getters.
     */
    public interface IDrawSelectListener{
        void onChange();
    }

    public DrawDistanceView(@NonNull Context context) {
        super(context);
        init();
    }
    public DrawDistanceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The layout is inflated with attachToRoot false and added by addView below, so the root
        // must be added before initView looks up its children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.draw_distance_set, this, false);
        view.findViewById(R.id.rl_none).setOnClickListener(this);
        view.findViewById(R.id.rl_dash).setOnClickListener(this);
        view.findViewById(R.id.rl_solid).setOnClickListener(this);
        addView(view);
        initView(view);
        // The starting color is set before the change listener is attached, so it cannot come back
        // as a user change.
        ccpBorder.setColor(borderColor);
        ccpBorder.setOnColorChangeListener(new ColorCheckPanel.OnColorChangeListener() {
            @Override
            public void onColor(String color) {
                // The string comparison drops repeat reports of the same color, and it calls
                // equals on the incoming value, so the panel must not pass null.
                if(!color.equals(borderColor)){
                    borderColor = color;
                    onChange();
                }
            }
        });
        tvborder.setText(TextHelper.newBuilderOf("").append(borderSize).toString());
        // The ruler gets the current border size as its first argument, so it starts in step with
        // the label set just above.
        srvborder.initViewParam(borderSize,10,1);
        srvborder.setValueChangeListener(new ScaleRulerView.OnValueChangeListener() {
            @Override
            public void onValueChange(float value) {
                // Ruler values are floats truncated by the cast, so 3.2 and 3.9 both become 3, and
                // moving between them neither updates the label nor notifies.
                if (borderSize != (int) value) {
                    borderSize = (int) value;
                    tvborder.setText(TextHelper.newBuilderOf("").append(borderSize).toString());
                    onChange();
                }
            }
        });
        tvmargin.setText(TextHelper.newBuilderOf("").append(marginSize).toString());
        srvmargin.initViewParam(marginSize,20,0);
        srvmargin.setValueChangeListener(new ScaleRulerView.OnValueChangeListener() {
            @Override
            public void onValueChange(float value) {
                if (marginSize != (int) value) {
                    marginSize = (int) value;
                    tvmargin.setText(TextHelper.newBuilderOf("").append(marginSize).toString());
                    onChange();
                }
            }
        });
        tvpadding.setText(TextHelper.newBuilderOf("").append(paddingSize).toString());
        srvpadding.initViewParam(paddingSize,20,0);
        srvpadding.setValueChangeListener(new ScaleRulerView.OnValueChangeListener() {
            @Override
            public void onValueChange(float value) {
                if (paddingSize != (int) value) {
                    paddingSize = (int) value;
                    tvpadding.setText(TextHelper.newBuilderOf("").append(paddingSize).toString());
                    onChange();
                }
            }
        });


    }

    private void initView(View view) {
        mNone = view.findViewById(R.id.iv_none_select);
        mDash = view.findViewById(R.id.iv_dash_select);
        mSolid = view.findViewById(R.id.iv_solid_select);
        srvborder = view.findViewById(R.id.srv_border);
        srvpadding = view.findViewById(R.id.srv_padding);
        srvmargin = view.findViewById(R.id.srv_margin);
        tvborder = view.findViewById(R.id.tv_border_size);
        tvpadding = view.findViewById(R.id.tv_padding_size);
        tvmargin = view.findViewById(R.id.tv_margin_size);
        ccpBorder = view.findViewById(R.id.cpv_border);
    }

    /**
     * Shared by every control callback, so the listener's null check lives in one place.
     */
    private void onChange() {
        if (mListener != null) mListener.onChange();
    }

    public String getBorderColor() {
        return borderColor;
    }

    public int getBorderSize() {
        return borderSize;
    }


    public Codectx.BorderStyle getBorderStyle() {
        return borderStyle;
    }

    public int getMarginSize() {
        return marginSize;
    }

    public int getPaddingSize() {
        return paddingSize;
    }

    /**
     * The three style rows share this handler: the tapped row's indicator is shown and the other
     * two are hidden on every tap, even a repeat one.
     */
    @Override
    public void onClick(View v) {
        boolean dataChange = false;

            if (v.getId() == R.id.rl_none) {
                mNone.setVisibility(VISIBLE);
                mDash.setVisibility(GONE);
                mSolid.setVisibility(GONE);
                // Tapping the row that is already active only refreshes the indicators, so the
                // listener hears nothing, for example NONE tapped while the style is NONE.
                if (borderStyle == Codectx.BorderStyle.NONE) {
                    dataChange = false;
                } else {
                    borderStyle = Codectx.BorderStyle.NONE;
                    dataChange = true;
                }
            } else if (v.getId() == R.id.rl_dash) {

                mNone.setVisibility(GONE);
                mDash.setVisibility(VISIBLE);
                mSolid.setVisibility(GONE);
                if (borderStyle == Codectx.BorderStyle.DASHED) {
                    dataChange = false;
                } else {
                    borderStyle = Codectx.BorderStyle.DASHED;
                    dataChange = true;
                }
            } else if (v.getId() == R.id.rl_solid) {

                mNone.setVisibility(GONE);
                mDash.setVisibility(GONE);
                mSolid.setVisibility(VISIBLE);
                if (borderStyle == Codectx.BorderStyle.SOLID) {
                    dataChange = false;
                } else {
                    borderStyle = Codectx.BorderStyle.SOLID;
                    dataChange = true;
                }
            }

        // Clicks from views other than the three rows fall through every branch and leave
        // dataChange false.
        if (dataChange) {
            onChange();
        }
    }

    public void setDrawSelectListener(IDrawSelectListener mListener) {
        this.mListener = mListener;
    }
}
