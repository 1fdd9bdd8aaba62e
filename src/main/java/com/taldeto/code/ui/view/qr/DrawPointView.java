package com.taldeto.code.ui.view.qr;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fjg.android.scan.R;
import com.taldeto.code.MyApp;
import com.taldeto.code.data.RxEventHeadBean;
import com.google.zxing.common.Codectx;

import app.ads.helper.ViewExtKt;
import app.util.event.EventBus;
import app.util.event.EventCode;

/**
 * Panel for how the dark modules are drawn: plain squares, dots, or a picked image drawn in place
 * of every module. Choosing square or dot clears the image; choosing "image" asks the listener to
 * pick one ({@link PointSelectListener#clickImage}), and the cropped result arrives as event 10006.
 * Each real change calls {@link PointSelectListener#onChange}.
 */
public class DrawPointView extends FrameLayout implements View.OnClickListener {

    public interface PointSelectListener {
        void onChange();

        void clickImage();
    }

    private View tvNormal;
    private View tvCircle;
    private View tvAlbum;

    private Codectx.QrStyle qrStyle = Codectx.QrStyle.NORMAL;
    private Bitmap piexlBitmap;
    private PointSelectListener mListener;

    public DrawPointView(@NonNull Context context) {
        super(context);
        init();
    }

    public DrawPointView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        View root = LayoutInflater.from(getContext()).inflate(R.layout.draw_point_set, this, false);
        addView(root);
        tvNormal = root.findViewById(R.id.tv_point_normal);
        tvCircle = root.findViewById(R.id.tv_point_circle);
        tvAlbum = root.findViewById(R.id.tv_point_album);
        tvNormal.setOnClickListener(this);
        tvCircle.setOnClickListener(this);
        tvAlbum.setOnClickListener(this);
        // Registered so the picked image can arrive through rxBusEvent; onDestory unregisters.
        EventBus.getDefault().register(this);
        showSelection();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_point_album) {
            if (mListener != null) {
                mListener.clickImage();
            }
            return;
        }
        // Any id other than the dot button and the image button means plain squares.
        Codectx.QrStyle style = id == R.id.tv_point_circle ? Codectx.QrStyle.CIRCLE : Codectx.QrStyle.NORMAL;
        // Tapping the style already chosen acts only while an image is set. It then drops the
        // image and notifies; otherwise nothing happens.
        if (style != qrStyle || piexlBitmap != null) {
            qrStyle = style;
            piexlBitmap = null;
            showSelection();
            onChange();
        }
    }

    /**
     * Exactly one button is highlighted, and a set image takes precedence over the style.
     */
    private void showSelection() {
        int highlight = Color.parseColor("#332196F3");
        tvNormal.setBackgroundColor(piexlBitmap == null && qrStyle == Codectx.QrStyle.NORMAL ? highlight : Color.TRANSPARENT);
        tvCircle.setBackgroundColor(piexlBitmap == null && qrStyle == Codectx.QrStyle.CIRCLE ? highlight : Color.TRANSPARENT);
        tvAlbum.setBackgroundColor(piexlBitmap != null ? highlight : Color.TRANSPARENT);
    }

    private void onChange() {
        if (mListener != null) {
            mListener.onChange();
        }
    }

    public Codectx.QrStyle getQrStyle() {
        return qrStyle;
    }

    public Bitmap getPiexlBitmap() {
        return piexlBitmap;
    }

    public void setOnPointSelectListener(PointSelectListener listener) {
        this.mListener = listener;
    }

    public void onDestory() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives the picked pixel image for event code 10006. An event without a uri, or a file that
     * does not decode, leaves the current choice as it is.
     */
    @EventCode(code = 10006)
    public void rxBusEvent(RxEventHeadBean eventHeadBean) {
        Uri uri = eventHeadBean.getUri();
        if (uri == null) {
            return;
        }
        String path = ViewExtKt.getPathFromUri(MyApp.provider.getContext(), uri);
        // A uri that gives no path, or a file that does not decode, leaves bitmap null.
        Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return;
        }
        // qrStyle keeps its last value while an image is set.
        piexlBitmap = bitmap;
        showSelection();
        onChange();
    }
}
