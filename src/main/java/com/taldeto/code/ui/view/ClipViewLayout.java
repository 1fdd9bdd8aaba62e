/*
 * A FrameLayout stacks a matrix-driven ImageView under a mask view, and both use clipRect as the
 * window. One Matrix holds the picture's scale and offset. fitImage resets it when a picture
 * arrives or the size changes, zoom and drag compose onto it, and keepWindowCovered pulls it back
 * after each change. The layout intercepts every touch. clip maps the window back through the
 * inverted matrix to crop the decoded bitmap.
 */
package com.taldeto.code.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.InputStream;

/**
 * Picture cropper for a square region: the picture ({@link #setImageSrc}) can be dragged with one
 * finger and zoomed with two behind a fixed square window (darkened outside); {@link #clip()}
 * returns what lies inside the window. The picture never gets smaller than the window.
 */
public class ClipViewLayout extends FrameLayout {

    /**
     * decode doubles the sample size until both sides fit. For example, a 5000 x 3000 picture
     * fails at sample 1 and 2 and gets sample 4, about 1250 x 750.
     */
    private static final int MAX_SIZE = 2048;
    /**
     * Upper zoom limit as a multiple of minScale, not of the bitmap's own size.
     */
    private static final float MAX_ZOOM = 4f;

    private final ImageView imageView;
    private final ClipMaskView maskView;
    /**
     * Maps bitmap pixels to view pixels; keepWindowCovered maps through it, and clip inverts it.
     */
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    /** Gap between the window and the view's left/right edges, px. */
    private final float horizontalPadding;

    private Bitmap bitmap;
    /**
     * Scale at which the picture just covers the window; fitImage sets it and zoom uses it as the
     * lower bound.
     */
    private float minScale = 1f;
    private float lastX;
    private float lastY;
    /**
     * Finger that drives dragging; while it is invalid, ACTION_MOVE finds no index and moves
     * nothing.
     */
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;

    public ClipViewLayout(Context context) {
        this(context, null);
    }

    public ClipViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        horizontalPadding = 24 * getResources().getDisplayMetrics().density;
        setBackgroundColor(Color.BLACK);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        maskView = new ClipMaskView(context);
        // The mask is added after the image, so it draws on top of it.
        addView(maskView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    /** Loads the picture at {@code uri} (scaled down to at most 2048 px a side) and fits it to the window. */
    public void setImageSrc(Uri uri) {
        if (uri == null) {
            return;
        }
        bitmap = decode(uri);
        if (bitmap == null) {
            return;
        }
        imageView.setImageBitmap(bitmap);
        // Before the first layout the size is 0 and clipRect has nothing to measure, so fitting is
        // posted to run later; onSizeChanged also refits.
        if (getWidth() > 0 && getHeight() > 0) {
            fitImage();
        } else {
            post(this::fitImage);
        }
    }

    private Bitmap decode(Uri uri) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            // First pass reads only the dimensions, so the full-size picture is never decoded just
            // to measure it.
            bounds.inJustDecodeBounds = true;
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                if (in == null) {
                    return null;
                }
                BitmapFactory.decodeStream(in, null, bounds);
            }
            int sample = 1;
            while (bounds.outWidth / sample > MAX_SIZE || bounds.outHeight / sample > MAX_SIZE) {
                sample *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            // A second stream is opened because the bounds pass has already read the first one.
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                return in == null ? null : BitmapFactory.decodeStream(in, null, options);
            }
        } catch (Exception e) {
            Log.e("ClipViewLayout", "Cannot load " + uri, e);
            return null;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (bitmap != null) {
            fitImage();
        }
    }

    /** The square window, in view pixels. */
    private RectF clipRect() {
        // Window side is the smaller view dimension minus the padding on both sides. For example,
        // 1080 x 1920 px at density 3 gives 1080 - 144 = 936 px, centred in the view.
        float size = Math.min(getWidth() - 2 * horizontalPadding, getHeight() - 2 * horizontalPadding);
        // When the view is narrower than twice the padding, the window falls back to the full
        // smaller side.
        if (size <= 0) {
            size = Math.min(getWidth(), getHeight());
        }
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        return new RectF(left, top, left + size, top + size);
    }

    /** Scales the picture so it covers the window and centres it there. */
    private void fitImage() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        RectF clip = clipRect();
        // The larger ratio makes both sides cover the window. For example, a 2000 x 1000 bitmap
        // and a 936 px window give max(0.468, 0.936) = 0.936, so the picture becomes 1872 x 936,
        // with the extra width split evenly on both sides.
        float scale = Math.max(clip.width() / bitmap.getWidth(), clip.height() / bitmap.getHeight());
        minScale = scale;
        matrix.reset();
        matrix.postScale(scale, scale);
        matrix.postTranslate(clip.centerX() - bitmap.getWidth() * scale / 2f,
                clip.centerY() - bitmap.getHeight() * scale / 2f);
        imageView.setImageMatrix(matrix);
        maskView.invalidate();
    }

    private float currentScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        // Valid because only uniform scales and translations are applied, so MSCALE_X alone gives
        // the scale.
        return values[Matrix.MSCALE_X];
    }

    private void zoom(float factor, float focusX, float focusY) {
        float scale = currentScale();
        // Clamped to the range minScale to 4 x minScale. For example, with minScale 0.5, current
        // 1.9 and factor 1.1, the target is min(2.09, 2.0) = 2.0, and the applied ratio 2.0 / 1.9
        // (about 1.053) scales around the fingers' focus.
        float target = Math.max(minScale, Math.min(scale * factor, minScale * MAX_ZOOM));
        float applied = target / scale;
        matrix.postScale(applied, applied, focusX, focusY);
        // Zooming out around an off-centre focus can uncover a window edge, so the picture is
        // pulled back before it is shown.
        keepWindowCovered();
        imageView.setImageMatrix(matrix);
    }

    /** Moves the picture back so no part of the window shows past its edges. */
    private void keepWindowCovered() {
        if (bitmap == null) {
            return;
        }
        RectF image = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(image);
        RectF clip = clipRect();
        float dx = 0;
        float dy = 0;
        // The scale never drops below minScale, so the picture is at least as large as the window
        // and only one side per axis can show a gap; an else-if is enough.
        if (image.left > clip.left) {
            dx = clip.left - image.left;
        } else if (image.right < clip.right) {
            dx = clip.right - image.right;
        }
        if (image.top > clip.top) {
            dy = clip.top - image.top;
        } else if (image.bottom < clip.bottom) {
            dy = clip.bottom - image.bottom;
        }
        matrix.postTranslate(dx, dy);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every touch is taken from the children, so the gestures reach this layout's
        // onTouchEvent.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return true;
        }
        // The scale detector sees every event first; during a pinch it zooms and the drag step
        // below is skipped.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = event.getPointerId(0);
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP: {
                int index = event.getActionIndex();
                // When the dragging finger lifts, one of the first two pointers takes over. lastX
                // and lastY move to it, so the picture does not jump.
                if (event.getPointerId(index) == activePointerId) {
                    int other = index == 0 ? 1 : 0;
                    activePointerId = event.getPointerId(other);
                    lastX = event.getX(other);
                    lastY = event.getY(other);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int index = event.findPointerIndex(activePointerId);
                if (index < 0) {
                    break;
                }
                float x = event.getX(index);
                float y = event.getY(index);
                if (!scaleDetector.isInProgress()) {
                    // Drag moves the picture by the distance since the previous event. lastX and
                    // lastY still update during a pinch, so dragging resumes without a jump.
                    matrix.postTranslate(x - lastX, y - lastY);
                    keepWindowCovered();
                    imageView.setImageMatrix(matrix);
                }
                lastX = x;
                lastY = y;
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * The part of the picture inside the window, at the picture's own resolution (so its size
     * does not depend on the zoom); null when no picture is loaded.
     */
    public Bitmap clip() {
        Bitmap source = bitmap;
        if (source == null) {
            return null;
        }
        Matrix current = new Matrix(matrix);
        Matrix inverse = new Matrix();
        // A matrix that cannot be inverted returns the whole picture uncropped.
        if (!current.invert(inverse)) {
            return source;
        }
        RectF region = clipRect();
        // Converts the window from view pixels to bitmap pixels. For example, after fitting 2000 x
        // 1000 at 0.936, the window covers bitmap x 500 to 1500 and y 0 to 1000, a 1000 x 1000
        // crop.
        inverse.mapRect(region);
        // Rounded and clamped to the bitmap, since float error can land slightly outside it.
        int left = Math.max(0, Math.round(region.left));
        int top = Math.max(0, Math.round(region.top));
        int right = Math.min(source.getWidth(), Math.round(region.right));
        int bottom = Math.min(source.getHeight(), Math.round(region.bottom));
        // If clamping leaves no area, the full picture is returned, because createBitmap rejects a
        // zero width or height.
        if (right - left <= 0 || bottom - top <= 0) {
            return source;
        }
        return Bitmap.createBitmap(source, left, top, right - left, bottom - top);
    }

    /** Darkens everything outside the square window and outlines the window. */
    private class ClipMaskView extends View {
        private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        ClipMaskView(Context context) {
            super(context);
            // Black at alpha 0xAA, about two thirds opaque.
            maskPaint.setColor(Color.argb(0xAA, 0, 0, 0));
            borderPaint.setColor(Color.WHITE);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Uses the outer layout's clipRect; this view fills the layout, so the coordinates
            // match.
            RectF clip = clipRect();
            Path path = new Path();
            // Even-odd fill makes the inner rectangle a hole, so only the area around the window
            // is darkened.
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            path.addRect(clip, Path.Direction.CW);
            canvas.drawPath(path, maskPaint);
            canvas.drawRect(clip, borderPaint);
        }
    }
}
