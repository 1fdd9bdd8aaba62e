package com.taldeto.code.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.subjects.PublishSubject;

/**
 * Image view with a movable, resizable crop frame, used by the "scan from picture" screen.
 * <p>
 * {@link #load(Uri)} + {@link #loadAsCompletable} show a picture (scaled down to at most
 * {@link #MAX_SIZE} px a side); {@link #cropAsSingle()} returns the part of the shown bitmap inside
 * the frame. While cropping is enabled the frame is drawn and dragged (inside: move, near a
 * corner: resize). After a decode the screen shows an annotated copy with
 * {@link #setImageBitmap2} and the marker positions with {@link #setPoints}; a touch then maps to
 * a marker through {@link #handleTouch}. Every touch is also published by {@link #touches()}.
 */
public class MyCropImageView extends AppCompatImageView {

    /** Longest side of a loaded picture, in px. */
    public static final int MAX_SIZE = 2048;

    /**
     * PublishSubject delivers only touches that happen after a subscriber joins.
     */
    private final PublishSubject<MotionEvent> touchSubject = PublishSubject.create();
    /**
     * Decoding runs on whatever thread subscribes; showing the picture must happen on the main
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    /** The bitmap on screen; the crop frame is in its pixel coordinates. */
    private Bitmap shownBitmap;
    /** The bitmap that {@link #setImageBitmap2} replaced, brought back by {@link #resetImage()}. */
    private Bitmap originImage;
    /**
     * Kept in picture pixels, so the frame stays on the same content when the view resizes.
     */
    private final RectF frame = new RectF();
    private float initialFrameScale = 1f;
    private boolean cropEnabled = true;
    private List<PointF> points;

    // drag state
    private static final int DRAG_NONE = 0;
    private static final int DRAG_MOVE = 1;
    private static final int DRAG_LEFT_TOP = 2;
    private static final int DRAG_RIGHT_TOP = 3;
    private static final int DRAG_LEFT_BOTTOM = 4;
    private static final int DRAG_RIGHT_BOTTOM = 5;
    private int dragMode = DRAG_NONE;
    private float lastX;
    private float lastY;

    public MyCropImageView(Context context) {
        this(context, null);
    }

    public MyCropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyCropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        setScaleType(ScaleType.FIT_CENTER);
        maskPaint.setColor(Color.argb(0x88, 0, 0, 0));
        maskPaint.setStyle(Paint.Style.FILL);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        handlePaint.setColor(Color.WHITE);
        handlePaint.setStyle(Paint.Style.FILL);
    }

    // ---------------------------------------------------------------- loading

    /** Starts loading {@code uri}; finish with {@code request.cropView.loadAsCompletable(request.uri, ...)}. */
    public LoadRequest load(Uri uri) {
        return new LoadRequest(this, uri);
    }

    /**
     * Size of the first frame relative to the picture, centred. Values outside (0.01, 1] mean the
     * whole picture.
     */
    public void setInitialFrameScale(float scale) {
        // 0.8 gives a centred frame at 80% of each side; 0 or 1.5 falls back to 1.
        initialFrameScale = scale < 0.01f || scale > 1f ? 1f : scale;
    }

    /**
     * Decodes {@code uri} on the subscribing thread and shows it on the main thread; completes once
     * it is shown. {@code initialFrameRect} (picture pixels) replaces the default frame when given.
     */
    public Completable loadAsCompletable(final Uri uri, final boolean useThumbnail, final RectF initialFrameRect) {
        return Completable.create(emitter -> {
            // With a thumbnail the cap is 512 px a side.
            final Bitmap bitmap = decode(uri, useThumbnail ? MAX_SIZE / 4 : MAX_SIZE);
            if (bitmap == null) {
                // A null decode becomes an IOException. Exceptions thrown by decode also reach the
                // emitter as errors through Completable.create.
                emitter.onError(new IOException("Cannot decode image: " + uri));
                return;
            }
            mainHandler.post(() -> {
                showBitmap(bitmap);
                if (initialFrameRect != null) {
                    // This must run after showBitmap, because showBitmap resets the frame to its
                    // default.
                    frame.set(initialFrameRect);
                    clampFrame();
                    invalidate();
                }
                emitter.onComplete();
            });
        });
    }

    private Bitmap decode(Uri uri, int maxSize) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            if (in == null) {
                return null;
            }
            BitmapFactory.decodeStream(in, null, bounds);
        }
        int sample = 1;
        // Example with maxSize 512 and a 4000x3000 picture: samples 1, 2 and 4 are too big, so
        // sample 8 gives 500x375.
        while (bounds.outWidth / sample > maxSize || bounds.outHeight / sample > maxSize) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            return in == null ? null : BitmapFactory.decodeStream(in, null, options);
        }
    }

    /** Shows {@code bitmap} as the picture to crop and puts the frame back to its initial size. */
    private void showBitmap(Bitmap bitmap) {
        shownBitmap = bitmap;
        super.setImageBitmap(bitmap);
        resetFrame();
    }

    private void resetFrame() {
        if (shownBitmap == null) {
            frame.setEmpty();
        } else {
            // Example: scale 0.8 on 1000x600 gives an 800x480 frame at (100, 60).
            float w = shownBitmap.getWidth() * initialFrameScale;
            float h = shownBitmap.getHeight() * initialFrameScale;
            float left = (shownBitmap.getWidth() - w) / 2f;
            float top = (shownBitmap.getHeight() - h) / 2f;
            frame.set(left, top, left + w, top + h);
        }
        invalidate();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // Routes plain setImageBitmap through showBitmap, so shownBitmap and the frame follow it.
        showBitmap(bm);
    }

    /**
     * Shows {@code bitmap} (an annotated copy) in place of the current picture, keeping the first
     * replaced picture for {@link #resetImage()}.
     */
    public void setImageBitmap2(Bitmap bitmap) {
        if (originImage == null) {
            // Only the first replaced picture is kept, so after several calls resetImage still
            // goes back to the original.
            originImage = shownBitmap;
        }
        showBitmap(bitmap);
    }

    /** Brings back the picture that {@link #setImageBitmap2} replaced, if any. */
    public void resetImage() {
        if (originImage != null) {
            Bitmap origin = originImage;
            // Cleared before showing, so the next setImageBitmap2 keeps the restored picture
            // again.
            originImage = null;
            showBitmap(origin);
        }
    }

    /** Forgets the picture kept for {@link #resetImage()}; what is shown stays. */
    public void clearOriginImage() {
        originImage = null;
    }

    // ---------------------------------------------------------------- cropping

    public void setCropEnabled(boolean enabled) {
        cropEnabled = enabled;
        // Any drag in progress is dropped.
        dragMode = DRAG_NONE;
        invalidate();
    }

    /** True while the crop frame is shown and touches move it. */
    public boolean isCropping() {
        return cropEnabled;
    }

    /**
     * The shown picture cut to the frame (the whole picture when cropping is off or the frame is
     * empty); errors when nothing is shown.
     */
    public Single<Bitmap> cropAsSingle() {
        // Runs on the subscribing thread and reads the picture and frame at subscription time.
        return Single.fromCallable(() -> {
            Bitmap source = shownBitmap;
            if (source == null) {
                throw new IllegalStateException("No image to crop");
            }
            RectF rect = new RectF(frame);
            if (!cropEnabled || rect.isEmpty()) {
                return source;
            }
            int left = Math.max(0, Math.round(rect.left));
            int top = Math.max(0, Math.round(rect.top));
            int right = Math.min(source.getWidth(), Math.round(rect.right));
            int bottom = Math.min(source.getHeight(), Math.round(rect.bottom));
            if (right - left <= 0 || bottom - top <= 0) {
                return source;
            }
            // A frame covering the whole picture returns the source itself instead of a copy.
            if (left == 0 && top == 0 && right == source.getWidth() && bottom == source.getHeight()) {
                return source;
            }
            return Bitmap.createBitmap(source, left, top, right - left, bottom - top);
        });
    }

    // ---------------------------------------------------------------- markers

    /** Marker centres in picture pixels, or null for none. */
    public void setPoints(List<PointF> points) {
        // The list is copied, so later changes to the caller's list do not apply. The PointF
        // objects are still shared.
        this.points = points == null ? null : new ArrayList<>(points);
    }

    public List<PointF> getPoints() {
        return points;
    }

    /**
     * Index of the marker nearest to the touch within a finger's reach (about 32dp on screen, or
     * a twentieth of the picture's shorter side if larger), or -1 when none is that close.
     */
    public int handleTouch(MotionEvent event) {
        List<PointF> current = points;
        if (current == null || current.isEmpty() || shownBitmap == null) {
            return -1;
        }
        PointF p = viewToBitmap(event.getX(), event.getY());
        if (p == null) {
            return -1;
        }
        float scale = bitmapToViewScale();
        // Example: density 3 and an on-screen scale of 0.5 give 32 * 3 / 0.5 = 192 px. A 1000x600
        // picture gives 600 / 20 = 30, so the reach is 192 picture pixels.
        float reach = Math.max(32 * density / (scale > 0 ? scale : 1f),
                Math.min(shownBitmap.getWidth(), shownBitmap.getHeight()) / 20f);
        int best = -1;
        float bestDist = Float.MAX_VALUE;
        for (int i = 0; i < current.size(); i++) {
            PointF point = current.get(i);
            float dist = (float) Math.hypot(point.x - p.x, point.y - p.y);
            // Strict < keeps the earlier marker when two are equally near.
            if (dist <= reach && dist < bestDist) {
                best = i;
                bestDist = dist;
            }
        }
        return best;
    }

    // ---------------------------------------------------------------- touches

    /** Every touch event on this view (copies, safe to keep). */
    public Observable<MotionEvent> touches() {
        return touchSubject;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (cropEnabled && shownBitmap != null) {
            handleFrameDrag(event);
        }
        // A copy is published because the framework reuses the original event after dispatch.
        touchSubject.onNext(MotionEvent.obtain(event));
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // performClick runs on every release, including the end of a frame drag.
            performClick();
        }
        // Always consumed, so MOVE and UP keep arriving after DOWN.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void handleFrameDrag(MotionEvent event) {
        float scale = bitmapToViewScale();
        // With no picture laid out, there is no mapping to drag in.
        if (scale <= 0) {
            return;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                dragMode = hitTest(event.getX(), event.getY());
                lastX = event.getX();
                lastY = event.getY();
                if (dragMode != DRAG_NONE && getParent() != null) {
                    // Once the frame is grabbed, parents such as scroll containers may not take
                    // over the gesture.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (dragMode == DRAG_NONE) {
                    break;
                }
                // View deltas are converted to picture pixels: 30 view px at scale 0.5 is 60
                // picture px.
                float dx = (event.getX() - lastX) / scale;
                float dy = (event.getY() - lastY) / scale;
                lastX = event.getX();
                lastY = event.getY();
                moveFrame(dx, dy);
                invalidate();
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragMode = DRAG_NONE;
                break;
            default:
                break;
        }
    }

    private int hitTest(float x, float y) {
        RectF rect = frameOnView();
        if (rect == null) {
            return DRAG_NONE;
        }
        // Corners are tested before the inside, so a touch within 24dp of a corner resizes instead
        // of moving. On a small frame, the first matching corner in this order wins.
        float reach = 24 * density;
        if (near(x, y, rect.left, rect.top, reach)) return DRAG_LEFT_TOP;
        if (near(x, y, rect.right, rect.top, reach)) return DRAG_RIGHT_TOP;
        if (near(x, y, rect.left, rect.bottom, reach)) return DRAG_LEFT_BOTTOM;
        if (near(x, y, rect.right, rect.bottom, reach)) return DRAG_RIGHT_BOTTOM;
        return rect.contains(x, y) ? DRAG_MOVE : DRAG_NONE;
    }

    private static boolean near(float x, float y, float px, float py, float reach) {
        return Math.abs(x - px) <= reach && Math.abs(y - py) <= reach;
    }

    private void moveFrame(float dx, float dy) {
        // The frame may not shrink below 32dp on screen, expressed in picture pixels.
        float minSize = 32 * density / bitmapToViewScale();
        switch (dragMode) {
            case DRAG_MOVE: {
                float w = shownBitmap.getWidth();
                float h = shownBitmap.getHeight();
                // The delta is clamped so a moved frame keeps its size and stays inside the
                // picture.
                dx = Math.max(-frame.left, Math.min(dx, w - frame.right));
                dy = Math.max(-frame.top, Math.min(dy, h - frame.bottom));
                frame.offset(dx, dy);
                return;
            }
            case DRAG_LEFT_TOP:
                // Each dragged edge stops minSize short of the opposite edge; clampFrame then
                // keeps it within the picture.
                frame.left = Math.min(frame.left + dx, frame.right - minSize);
                frame.top = Math.min(frame.top + dy, frame.bottom - minSize);
                break;
            case DRAG_RIGHT_TOP:
                frame.right = Math.max(frame.right + dx, frame.left + minSize);
                frame.top = Math.min(frame.top + dy, frame.bottom - minSize);
                break;
            case DRAG_LEFT_BOTTOM:
                frame.left = Math.min(frame.left + dx, frame.right - minSize);
                frame.bottom = Math.max(frame.bottom + dy, frame.top + minSize);
                break;
            case DRAG_RIGHT_BOTTOM:
                frame.right = Math.max(frame.right + dx, frame.left + minSize);
                frame.bottom = Math.max(frame.bottom + dy, frame.top + minSize);
                break;
            default:
                return;
        }
        clampFrame();
    }

    private void clampFrame() {
        if (shownBitmap == null) {
            return;
        }
        frame.left = Math.max(0, frame.left);
        frame.top = Math.max(0, frame.top);
        frame.right = Math.min(shownBitmap.getWidth(), frame.right);
        frame.bottom = Math.min(shownBitmap.getHeight(), frame.bottom);
    }

    // ---------------------------------------------------------------- geometry

    /** Picture pixels -> view pixels, as the ImageView draws it. */
    private Matrix bitmapToView() {
        Drawable drawable = getDrawable();
        if (drawable == null || shownBitmap == null
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return null;
        }
        Matrix matrix = new Matrix();
        // A drawable's intrinsic size can differ from the bitmap's pixel size (density scaling).
        // This step maps picture pixels to drawable units before the image matrix applies.
        matrix.setScale(drawable.getIntrinsicWidth() / (float) shownBitmap.getWidth(),
                drawable.getIntrinsicHeight() / (float) shownBitmap.getHeight());
        matrix.postConcat(getImageMatrix());
        // The image matrix does not include padding, and the ImageView draws inside it, so the
        // padding is added here.
        matrix.postTranslate(getPaddingLeft(), getPaddingTop());
        return matrix;
    }

    private float bitmapToViewScale() {
        Matrix matrix = bitmapToView();
        if (matrix == null) {
            return 0f;
        }
        float[] values = new float[9];
        matrix.getValues(values);
        // FIT_CENTER scales both axes alike, so the X scale is used for both.
        return values[Matrix.MSCALE_X];
    }

    private PointF viewToBitmap(float x, float y) {
        Matrix matrix = bitmapToView();
        Matrix inverse = new Matrix();
        if (matrix == null || !matrix.invert(inverse)) {
            return null;
        }
        float[] pt = {x, y};
        inverse.mapPoints(pt);
        return new PointF(pt[0], pt[1]);
    }

    private RectF frameOnView() {
        Matrix matrix = bitmapToView();
        if (matrix == null || frame.isEmpty()) {
            return null;
        }
        RectF rect = new RectF();
        matrix.mapRect(rect, frame);
        return rect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!cropEnabled) {
            return;
        }
        RectF rect = frameOnView();
        if (rect == null) {
            return;
        }
        Path mask = new Path();
        // EVEN_ODD makes the frame a hole in the mask, so only the area outside it is darkened.
        mask.setFillType(Path.FillType.EVEN_ODD);
        mask.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        mask.addRect(rect, Path.Direction.CW);
        canvas.drawPath(mask, maskPaint);
        canvas.drawRect(rect, framePaint);
        float r = 5 * density;
        canvas.drawCircle(rect.left, rect.top, r, handlePaint);
        canvas.drawCircle(rect.right, rect.top, r, handlePaint);
        canvas.drawCircle(rect.left, rect.bottom, r, handlePaint);
        canvas.drawCircle(rect.right, rect.bottom, r, handlePaint);
    }

    /** A pending load: the view and the picture to load into it. */
    public static class LoadRequest {
        public final MyCropImageView cropView;
        public final Uri uri;

        /**
         * Package-private: only load creates requests.
         */
        LoadRequest(MyCropImageView cropView, Uri uri) {
            this.cropView = cropView;
            this.uri = uri;
        }
    }
}
