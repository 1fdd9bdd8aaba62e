// Stand-in for XUI's widget.textview.label.LabelTextView (com.xuexiang.xui; JitPack only): a text view with a small coloured label drawn in its top-right corner.
package com.xuexiang.xui.widget.textview.label;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class LabelTextView extends AppCompatTextView {

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String labelText;
    private boolean labelVisual = true;

    public LabelTextView(Context context) {
        this(context, null);
    }

    public LabelTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        backgroundPaint.setColor(Color.parseColor("#FF5722"));
        labelPaint.setColor(Color.WHITE);
        labelPaint.setTextSize(10 * density);
        labelPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setLabelText(String text) {
        labelText = text;
        invalidate();
    }

    public String getLabelText() {
        return labelText;
    }

    public void setLabelBackgroundColor(int color) {
        backgroundPaint.setColor(color);
        invalidate();
    }

    public void setLabelTextColor(int color) {
        labelPaint.setColor(color);
        invalidate();
    }

    public void setLabelVisual(boolean visual) {
        labelVisual = visual;
        invalidate();
    }

    public boolean isLabelVisual() {
        return labelVisual;
    }

    /**
     * The label is drawn here as a rounded box at the top right; XUI's label is a diagonal strip
     * across a corner chosen by attributes.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!labelVisual || labelText == null || labelText.isEmpty()) {
            return;
        }
        float pad = 3 * getResources().getDisplayMetrics().density;
        float width = labelPaint.measureText(labelText) + 2 * pad;
        Paint.FontMetrics metrics = labelPaint.getFontMetrics();
        float height = metrics.bottom - metrics.top + pad;
        RectF rect = new RectF(getWidth() - width, 0, getWidth(), height);
        canvas.drawRoundRect(rect, pad, pad, backgroundPaint);
        canvas.drawText(labelText, rect.centerX(), rect.centerY() - (metrics.top + metrics.bottom) / 2, labelPaint);
    }
}
