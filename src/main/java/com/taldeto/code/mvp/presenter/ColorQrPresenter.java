/*
 * Turns a ColorQrItem template into a QrcodeConfig for the view, and loads the list of templates
 * from a bundled asset. generateQrConfig and loadColors each build an Observable whose body runs
 * on the io scheduler. Each delivers its result on the Android main thread, where the view from
 * getMRootView is updated if one is returned. generateQrConfig first caches the template's code
 * image and style image under the app's files directory. It then decodes them into bitmaps and
 * copies the item's geometry, colours, eye styles and style name into the config. Each
 * subscription is handed to addSubscription.
 */
package com.taldeto.code.mvp.presenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.base.BasePresenter;
import app.util.StringUtils;

import com.taldeto.code.MyApp;
import com.taldeto.code.data.ColorQrItem;
import com.taldeto.code.data.QrTemplateReusltBean;
import com.taldeto.code.mvp.ColorQrContract;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.QrcodeConfig;
import com.google.zxing.common.Codectx;
import com.google.zxing.qrcode.QrEyesConfig;
import com.google.zxing.qrcode.QreyesFormat;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.FutureTarget;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class ColorQrPresenter extends BasePresenter<ColorQrContract.View> implements ColorQrContract.Presenter {

    /**
     * Shows a loading message, then emits one config and completes; the view receives that config
     * through gotoNext.
     */
    @Override
    public void generateQrConfig(ColorQrItem item) {
        {
            ColorQrContract.View mRootView = getMRootView();
            if (mRootView != null) {
                mRootView.showLoading("正在配置...");
            }
        }
        ColorQrPresenter presenter = this;

        Disposable disposable = Observable.unsafeCreate((ObservableSource<QrcodeConfig>) it -> {
            try {
                MyApp.AppProvider provider = MyApp.provider;
                //初始化目录
                String path = (provider.getContext().getFilesDir()).toString() + "/tt";
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                //缓存二维码码片
                String backPath = null;
                // The item's img value is appended to a fixed remote folder to form the download
                // URL. An empty value leaves backPath null, so no back image is set.
                if (!StringUtils.isEmpty(item.getImg())) {
                    String img = ("http://m.qrtemplates.example/qrcode/qrxuan/imgs/" + item.getImg());
                    // The cache file is named by the part after the last slash. For example, a URL
                    // ending in /imgs/abc.png is cached as abc.png, and a later call that finds
                    // abc.png skips the download.
                    String imgcache = img.substring(img.lastIndexOf("/") + 1);
                    File file = new File(path + "/" + imgcache);
                    if (!file.exists()) {
                        RequestBuilder<File> request = com.bumptech.glide.Glide.with(provider.getContext()).downloadOnly();
                        request.load(img);
                        // get blocks until Glide has the file on disk, which happens here on the
                        // io scheduler; a failed download throws into the outer catch.
                        FutureTarget<File> target = request.submit(Integer.MIN_VALUE, Integer.MIN_VALUE);
                        File out = (File) target.get();
                        FileInputStream fileInputStream = new FileInputStream(out);
                        FileOutputStream fileOutputStream = new FileOutputStream(file);
                        // The downloaded file is copied into the cache folder, so later calls find
                        // it by name without asking Glide again.
                        byte[] buff = new byte[fileInputStream.available()];
                        fileInputStream.read(buff);
                        fileOutputStream.write(buff);
                        fileOutputStream.close();
                        fileInputStream.close();
                    }
                    backPath = file.getPath();
                }
                //缓存风格
                String pixelPath = null;
                // The style image value is used as a full URL, unlike the code image, and is
                // cached by the same last-slash naming rule; its path is later decoded into the
                // pixel image.
                if (!StringUtils.isEmpty(item.getStyleimg())) {
                    String img = item.getStyleimg();
                    String imgcache = img.substring(item.getStyleimg().lastIndexOf("/") + 1);
                    File file = new File(path + "/" + imgcache);
                    if (!file.exists()) {
                        RequestBuilder<File> request = com.bumptech.glide.Glide.with(provider.getContext()).downloadOnly();
                        request.load(item.getStyleimg());
                        FutureTarget<File> target = request.submit(Integer.MIN_VALUE, Integer.MIN_VALUE);
                        File out = (File) target.get();
                        FileInputStream fileInputStream = new FileInputStream(out);
                        FileOutputStream fileOutputStream = new FileOutputStream(file);
                        byte[] buff = new byte[fileInputStream.available()];
                        fileInputStream.read(buff);
                        fileOutputStream.write(buff);
                        fileOutputStream.close();
                        fileInputStream.close();
                    }
                    pixelPath = file.getPath();
                }
                QrcodeConfig config = new QrcodeConfig();
                config.setWidth(item.getWidth());
                config.setHeight(item.getHeight());
                config.setX(item.getX());
                config.setY(item.getY());
                config.setRotate(item.getRotate());
                // pixelPath is null when the item has no style image, and the pixel image is then
                // set to null.
                Bitmap pixelBitmap = pixelPath != null ? BitmapFactory.decodeFile(pixelPath) : null;
                config.setPixelImg(pixelBitmap);
                if (backPath != null) {
                    // A back image is applied only when the item has a code image and its
                    // composite flag is exactly 1. Any other value leaves the back image unset,
                    // even if the file was cached.
                    if (item.getComposite() == 1) {
                        // When both images resolve to the same cache file, the already decoded
                        // bitmap is reused instead of decoding the file a second time.
                        if (backPath.equals(pixelPath)) {
                            config.setBackImg(pixelBitmap);
                        } else {
                            config.setBackImg(BitmapFactory.decodeFile(backPath));
                        }
                    }
                }
                //构建二维码
                Codectx.QrStyle qrStyle = Codectx.QrStyle.NORMAL;
                // Style names are matched case-sensitively, so a null or unrecognised value such
                // as "mirror" keeps NORMAL.
                if (item.getQrstyle() != null) {
                    switch (item.getQrstyle()) {
                        case "NORMAL":
                            qrStyle = Codectx.QrStyle.NORMAL;
                            break;
                        case "MIRROR":
                            qrStyle = Codectx.QrStyle.MIRROR;
                            break;
                        case "MIRROR2":
                            qrStyle = Codectx.QrStyle.MIRROR2;
                            break;
                        case "CIRCLE":
                            qrStyle = Codectx.QrStyle.CIRCLE;
                            break;
                        case "BACK":
                            qrStyle = Codectx.QrStyle.BACK;
                            break;
                        case "COJOIN":
                            qrStyle = Codectx.QrStyle.COJOIN;
                            break;
                        case "GIF":
                            qrStyle = Codectx.QrStyle.GIF;
                            break;
                    }
                }
                //构建二维码码眼
                if (!StringUtils.isEmpty(item.getLefteyestyle()) || !StringUtils.isEmpty(item.getRighteyestyle()) || !StringUtils.isEmpty(item.getBottomeyestyle())) {
                    QrEyesConfig codeEyesConfig = QrEyesConfig.DEFAULT();
                    if (!StringUtils.isEmpty(item.getLefteyestyle())) {
                        // Each styled eye takes its inner and outer colours from the item, falling
                        // back to the foreground colour when either is empty. Eyes without a style
                        // keep the values from QrEyesConfig.DEFAULT.
                        codeEyesConfig.getLeftEye().point = (StringUtils.isEmpty(item.getLefteyeincolor()) ? item.getForecolor() : item.getLefteyeincolor());
                        codeEyesConfig.getLeftEye().border = (StringUtils.isEmpty(item.getLefteyeoutcolor()) ? item.getForecolor() : item.getLefteyeoutcolor());
                        codeEyesConfig.getLeftEye().format = (getEyeFromat(item.getLefteyestyle()));
                    }
                    if (!StringUtils.isEmpty(item.getRighteyestyle())) {
                        codeEyesConfig.getRightEye().point = (StringUtils.isEmpty(item.getRighteyeincolor()) ? item.getForecolor() : item.getRighteyeincolor());
                        codeEyesConfig.getRightEye().border = (StringUtils.isEmpty(item.getRighteyeoutcolor()) ? item.getForecolor() : item.getRighteyeoutcolor());
                        codeEyesConfig.getRightEye().format = (getEyeFromat(item.getRighteyestyle()));
                    }
                    if (!StringUtils.isEmpty(item.getBottomeyestyle())) {
                        codeEyesConfig.getEndEye().point = (StringUtils.isEmpty(item.getBottomeyeincolor()) ? item.getForecolor() : item.getBottomeyeincolor());
                        codeEyesConfig.getEndEye().border = (StringUtils.isEmpty(item.getBottomeyeoutcolor()) ? item.getForecolor() : item.getBottomeyeoutcolor());
                        codeEyesConfig.getEndEye().format = (getEyeFromat(item.getBottomeyestyle()));
                    }
                    config.setCodeEyesConfig(codeEyesConfig);
                }
                // Padding comes from frameinsize and margin from frameoutsize. The foreground and
                // background colours become the master and slave colours, and the template flag is
                // set on every config built here.
                config.setQrStyle(qrStyle).setPadding(item.getFrameinsize()).setMargin(item.getFrameoutsize()).setTemplate(true).setMasterColor(item.getForecolor()).setSlaveColor(item.getBackcolor());

                it.onNext(config);
            } catch (Exception e) {
                // Any failure while downloading, copying or decoding is replaced by a fresh
                // QrcodeConfig. The subscriber then goes to gotoNext with default settings rather
                // than to showError.
                it.onNext(new QrcodeConfig());
            }
            it.onComplete();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    // Loading is hidden before moving on. The view is fetched again for each call,
                    // and the call is skipped when getMRootView returns null.
                    ColorQrContract.View it = presenter.getMRootView();
                    if (it != null) {
                        it.hideLoading();
                    }
                    ColorQrContract.View it2 = presenter.getMRootView();
                    if (it2 != null) {
                        it2.gotoNext(data);
                    }
                }, error -> {
                    // Exceptions thrown while building the config are caught inside the body, so
                    // those failures do not arrive in this callback.
                    ColorQrContract.View it = presenter.getMRootView();
                    if (it != null) {
                        it.hideLoading();
                    }
                    ColorQrContract.View it2 = presenter.getMRootView();
                    if (it2 != null)
                        it2.showError();
                });
        addSubscription(disposable);
    }

    /**
     * Reads the xuan.json asset, parses it into the template list and hands that list to
     * showResult on the main thread; no loading indicator is shown for this call.
     */
    @Override
    public void loadColors() {
        ColorQrPresenter presenter = this;
        Disposable disposable = Observable.unsafeCreate((ObservableSource<List<ColorQrItem>>) it -> {
            InputStream inputStream = null;
            try {
                inputStream = MyApp.provider.getContext().getAssets().open("xuan.json");
                // The whole asset is read into a buffer sized from available() and decoded as
                // UTF-8.
                byte[] buffer = new byte[inputStream.available()];
                inputStream.read(buffer);
                String json = new String(buffer, kotlin.text.Charsets.UTF_8);
                List<ColorQrItem> colorQrItemList = new ArrayList<>();
                // Parsing errors are swallowed, so the view gets an empty list. This covers
                // getQrcodeImgs on a null result, which Gson returns for empty input.
                try {
                    Gson gson = new Gson();
                    QrTemplateReusltBean value = gson.fromJson(json, new TypeToken<QrTemplateReusltBean>() {
                    }.getType());
                    colorQrItemList = value.getQrcodeImgs();
                } catch (Exception e) {
                    // 解析失败时返回空列表
                }
                it.onNext(colorQrItemList);
                it.onComplete();
            } catch (Exception e) {
                it.onError(e);
            } finally {
                if (inputStream != null) {
                    // The stream is closed whether reading succeeded or not; a failure while
                    // closing is rethrown unchecked.
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    ColorQrContract.View it = presenter.getMRootView();
                    if (it != null) {
                        it.showResult(data);
                    }
                }, error -> {
                    ColorQrContract.View it = presenter.getMRootView();
                    if (it != null) {
                        it.showError();
                    }
                });
        addSubscription(disposable);
    }

    /**
     * Maps an eye style code to a format: "R2/C" gives R2_BORDER_C_POINT, and every other value,
     * including "R/R" and null, gives R_BORDER_R_POINT.
     */
    private final QreyesFormat getEyeFromat(String style) {
        return "R2/C".equals(style) ? QreyesFormat.R2_BORDER_C_POINT : ("R/R".equals(style) ? QreyesFormat.R_BORDER_R_POINT : QreyesFormat.R_BORDER_R_POINT);
    }
}
