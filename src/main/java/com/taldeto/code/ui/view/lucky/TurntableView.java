package com.taldeto.code.ui.view.lucky;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * Prize wheel: {@link #setDatas} gives the number of slots with each slot's name and picture,
 * {@link #setBackColor} the slot colours (used in turn). Slot 0 starts under the pointer at the
 * top; {@link #startRotate} spins the wheel several turns clockwise and stops with the given slot
 * under the pointer, then reports it. A spin asked for while one is running is ignored.
 */
public class TurntableView extends View {

    private static final int TURNS = 6;
    private static final long DURATION = 4000L;

    private int count;
    private final List<String> names = new ArrayList<>();
    private final List<Bitmap> bitmaps = new ArrayList<>();
    private final List<Integer> colors = new ArrayList<>();

    private final Paint sectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private final RectF bitmapRect = new RectF();
    private final Path textPath = new Path();

    /** Clockwise rotation of the wheel, in degrees. */
    private float rotation;
    private ValueAnimator animator;

    public TurntableView(Context context) {
        this(context, null);
    }

    public TurntableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TurntableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint.setColor(Color.parseColor("#E4370E"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.parseColor("#FF8584"));
        borderPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        colors.add(Color.WHITE);
        colors.add(Color.parseColor("#FF8584"));
    }

    /** Sets the slots: count of them, named by names and pictured by bitmaps (in slot order). */
    public void setDatas(int count, List<String> names, List<Bitmap> bitmaps) {
        this.count = Math.max(0, count);
        this.names.clear();
        if (names != null) {
            this.names.addAll(names);
        }
        this.bitmaps.clear();
        if (bitmaps != null) {
            this.bitmaps.addAll(bitmaps);
        }
        invalidate();
    }

    /** The slot colours, used in turn around the wheel (an empty list keeps the current ones). */
    public void setBackColor(List<Integer> colors) {
        if (colors == null || colors.isEmpty()) {
            return;
        }
        this.colors.clear();
        this.colors.addAll(colors);
        invalidate();
    }

    public boolean isRotating() {
        return animator != null && animator.isRunning();
    }

    /**
     * Spins the wheel and stops with slot pos under the pointer; the listener hears the start and,
     * at the end, the slot and its name.
     */
    public void startRotate(int pos, ITurntableListener listener) {
        if (count <= 0 || pos < 0 || pos >= count || isRotating()) {
            return;
        }
        float sweep = 360f / count;
        // Start where the wheel is drawn now. After a finished spin, rotation is already under
        // 360, so the animation does not jump.
        float start = rotation % 360f;
        // Slot pos is under the pointer when the wheel is turned by -pos * sweep (mod 360).
        float stop = ((360f - pos * sweep) % 360f + 360f) % 360f;
        // Start is always below 360 and target is at least 2160, so every spin runs forward more
        // than five full turns. For example, count 8 and pos 3 give sweep 45, stop 225 and target
        // 2385.
        float target = TURNS * 360f + stop;
        animator = ValueAnimator.ofFloat(start, target);
        animator.setDuration(DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animation -> {
            rotation = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Keep rotation within 0 to 360. The next spin then starts from the angle shown,
                // and rotation never grows spin after spin.
                rotation = target % 360f;
                invalidate();
                if (listener != null) {
                    // Slots may outnumber the names. A pos with no name is reported with a null
                    // message.
                    listener.onEnd(pos, pos < names.size() ? names.get(pos) : null);
                }
            }
        });
        if (listener != null) {
            listener.onStart();
        }
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int fallback = (int) (300 * getResources().getDisplayMetrics().density);
        int width = resolveSize(fallback, widthMeasureSpec);
        int height = resolveSize(fallback, heightMeasureSpec);
        // The view is always square. Where a side is unconstrained it takes 300dp; otherwise it
        // takes the smaller side it may have.
        int size = Math.min(width, height);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            // Listeners are dropped first because cancel also ends the animation. Otherwise the
            // spin's listener would still hear onEnd after the view has left the window.
            animator.removeAllListeners();
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count <= 0) {
            return;
        }
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        // The radius is pulled in by the full stroke width. The border circle is drawn centred on
        // it, so this keeps its stroke inside the padded area.
        float radius = size / 2f - borderPaint.getStrokeWidth();
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float sweep = 360f / count;

        canvas.save();
        canvas.rotate(rotation, cx, cy);
        for (int i = 0; i < count; i++) {
            // Slot i is centred on -90 + i * sweep degrees (0 at the top).
            float startAngle = -90f - sweep / 2f + i * sweep;
            // Colours repeat around the wheel. The list is never empty: the constructor fills it
            // and setBackColor ignores an empty list.
            sectorPaint.setColor(colors.get(i % colors.size()));
            canvas.drawArc(arcRect, startAngle, sweep, true, sectorPaint);

            if (i < names.size() && names.get(i) != null) {
                textPath.reset();
                textPath.addArc(arcRect, startAngle, sweep);
                // A positive offset moves the name off the clockwise arc toward the centre, 1.5
                // text heights in.
                canvas.drawTextOnPath(names.get(i), textPath, 0, textPaint.getTextSize() * 1.5f, textPaint);
            }
            if (i < bitmaps.size() && bitmaps.get(i) != null) {
                double angle = Math.toRadians(startAngle + sweep / 2f);
                float distance = radius * 0.55f;
                // The picture is a square with sides of a third of the radius, centred at 0.55 of
                // the radius along the slot's middle angle.
                float half = radius / 6f;
                float bx = (float) (cx + distance * Math.cos(angle));
                float by = (float) (cy + distance * Math.sin(angle));
                bitmapRect.set(bx - half, by - half, bx + half, by + half);
                canvas.save();
                // The extra 90 degrees turn the picture so its top faces the rim. For slot 0 at
                // -90 degrees, the picture stays upright.
                canvas.rotate(startAngle + sweep / 2f + 90f, bx, by);
                canvas.drawBitmap(bitmaps.get(i), null, bitmapRect, null);
                canvas.restore();
            }
        }
        canvas.restore();
        canvas.drawCircle(cx, cy, radius, borderPaint);
    }
}
