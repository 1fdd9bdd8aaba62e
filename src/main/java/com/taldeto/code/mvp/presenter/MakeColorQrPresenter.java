/*
 * Renders a QR bitmap from a QrcodeConfig, an optional logo and a content string on the io
 * scheduler, then delivers it or an error message to the view on the main thread. The two-argument
 * drawQr must run first, because it fixes the config once and sets the content. After that, the
 * no-argument drawQr and saveImage render from the same shared fields. saveImage may first resize
 * the config to mSize, then renders again and writes a PNG to a timestamped file, reporting its
 * path. Every subscription is handed to addSubscription on the base presenter.
 */
package com.taldeto.code.mvp.presenter;

import android.graphics.Bitmap;

import com.taldeto.code.MyApp;
import com.taldeto.code.mvp.MakeColorQrContract;
import com.google.zxing.QrcodeConfig;
import com.google.zxing.SimpleQrcodeGenerator;
import com.google.zxing.common.Codectx;

import kotlin.jvm.internal.Intrinsics;

import app.base.BasePresenter;
import app.util.ImagePicker;
import app.util.QrConfigHolder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;

public final class MakeColorQrPresenter extends BasePresenter<MakeColorQrContract.View> implements MakeColorQrContract.Presenter {
    /**
     * Assigned only while still null, so the first two-argument drawQr call fixes it and later
     * calls keep it. getQrConfig returns this same object, so changes made through it affect the
     * next render.
     */
    private QrcodeConfig mQrcodeConfig;
    private Bitmap mLogo;
    private String mContent;
    /**
     * Edge length in pixels that saveImage writes into the config, only when the default config is
     * in use; 200 matches the default QrcodeConfig(200).
     */
    private float mSize = 200;
    /**
     * True when the config was taken from QrConfigHolder; saveImage then leaves its width and
     * height as they are.
     */
    private boolean mHasConfig;

    @Override
    public void drawQr() {
        MakeColorQrContract.View view = getMRootView();
        if (view != null) {
            view.showLoading(null);
        }

        Disposable create = Observable.<Bitmap>create(emitter -> {
            // Generation runs on the io thread; a null image is turned into an error so that the
            // view still gets a message.
            Bitmap bitmap = new SimpleQrcodeGenerator(mQrcodeConfig).setLogo(mLogo).generate(mContent).getImage(true);
            if (bitmap != null) {
                emitter.onNext(bitmap);
                emitter.onComplete();
            } else {
                emitter.onError(new RuntimeException("生成二维码失败"));
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bitmap -> {
                    // getMRootView can return null, so it is read and checked again before each
                    // view call.
                    MakeColorQrContract.View view1 = getMRootView();
                    if (view1 != null) {
                        view1.hideLoading();
                    }
                    view1 = getMRootView();
                    if (view1 != null) {
                        Intrinsics.checkNotNull(bitmap);
                        view1.showQrImage(bitmap);
                    }
                }, throwable -> {
                    MakeColorQrContract.View view12 = getMRootView();
                    if (view12 != null) {
                        view12.hideLoading();
                    }
                    view12 = getMRootView();
                    if (view12 != null) {
                        view12.showError(throwable.getMessage());
                    }
                });
        // Hands the subscription to the base presenter.
        addSubscription(create);
    }

    @Override
    public void drawQr(String content, boolean hasConfig) {
        // Throws if content is null, before any state changes.
        Intrinsics.checkNotNullParameter(content, "content");
        if (mQrcodeConfig == null) {
            if (hasConfig) {
                mHasConfig = true;
                // The config is taken from the holder and the holder is cleared, so each
                // handed-over config is consumed once.
                mQrcodeConfig = QrConfigHolder.config;
                QrConfigHolder.config = null;
            } else {
                // Default look: 200 pixels, no margin or padding, no border style, black on white.
                mQrcodeConfig = new QrcodeConfig(200)
                        .setMargin(0)
                        .setPadding(0)
                        .setBorderStyle(Codectx.BorderStyle.NONE)
                        .setBorderSize(1)
                        .setBorderColor("#000000")
                        .setQrStyle(Codectx.QrStyle.NORMAL)
                        .setMasterColor("#000000")
                        .setSlaveColor("#FFFFFF");
            }
        }
        // Content is replaced on every call, unlike the config, so the same settings can render
        // new text.
        mContent = content;
        drawQr();
    }

    @Override
    public void setSize(float size) {
        // Read only by saveImage, and only when the default config is in use.
        mSize = size;
    }

    @Override
    public void setLOGO(Bitmap logo) {
        mLogo = logo;
    }

    /**
     * The timestamp has a two-digit fraction taken from milliseconds: 7 ms prints as 07 and 345 ms
     * as 345.
     */
    private final SimpleDateFormat sf = new SimpleDateFormat("yyyyMMdd_HHmmssSS");

    private File getDir() {
        return ImagePicker.Companion.createDir(MyApp.provider.getContext());
    }

    private File getFile() {
        // For example, the name is "qr_" followed by the timestamp and ".png".
        String name = new StringBuilder("qr_").append(sf.format(System.currentTimeMillis())).append(".png").toString();
        return new File(getDir(), name);
    }

    @Override
    public void saveImage() {
        // Both fields are still null until the two-argument drawQr has run, so saving before any
        // draw only shows an error.
        if (mQrcodeConfig == null || mContent == null) {
            MakeColorQrContract.View view = getMRootView();
            if (view != null) {
                view.showError("数据为空，无法保存二维码图片");
            }
            return;
        }
        MakeColorQrContract.View view = getMRootView();
        if (view != null) {
            view.showLoading("正在保存...");
        }
        // The cast truncates, so an mSize of 512.7 gives a 512 by 512 image.
        if (!mHasConfig) {
            mQrcodeConfig.setWidth((int) mSize);
            mQrcodeConfig.setHeight((int) mSize);
        }
        Disposable create = Observable.<String>create(emitter -> {
            try {
                // The code renders again instead of reusing the shown bitmap, so that any resize
                // above takes effect.
                Bitmap bitmap = new SimpleQrcodeGenerator(mQrcodeConfig).setLogo(mLogo).generate(mContent).getImage(true);
                if (bitmap != null) {
                    File file = getFile();
                    FileOutputStream out = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.flush();
                    out.close();
                    emitter.onNext(file.getAbsolutePath());
                    emitter.onComplete();
                } else {
                    emitter.onError(new RuntimeException("生成二维码失败"));
                }
            } catch (Throwable thrown) {
                // Failures from rendering or from writing the file leave through here and reach
                // the error callback.
                throw sneakyThrow(thrown);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> {
                    MakeColorQrContract.View view1 = getMRootView();
                    if (view1 != null) {
                        view1.hideLoading();
                    }
                    view1 = getMRootView();
                    if (view1 != null) {
                        view1.saveImageSuccess(it);
                    }
                }, throwable -> {
                    MakeColorQrContract.View view12 = getMRootView();
                    if (view12 != null) {
                        view12.hideLoading();
                    }
                    view12 = getMRootView();
                    if (view12 != null) {
                        // A fixed message is shown whatever the cause was.
                        view12.showError("保存二维码图片失败");
                    }
                });
        addSubscription(create);
    }

    @Override
    public QrcodeConfig getQrConfig() {
        // Throws if no config has been set yet.
        Intrinsics.checkNotNull(mQrcodeConfig);
        return mQrcodeConfig;
    }

    // Rethrows a checked exception unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The return value is never produced; it only lets callers write throw sneakyThrow(...) so
        // that the compiler treats that branch as ending.
        throw (T) thrown;
    }
}
