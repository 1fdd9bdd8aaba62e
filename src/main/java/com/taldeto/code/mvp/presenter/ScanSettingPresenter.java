/*
 * Reads scan settings kept in the default MMKV store and passes them to the settings view. Two
 * checks compare the stored format set under KEY_SE_SCAN_FORMATS with fixed name lists. clearImgs
 * runs image deletion off the main thread, and initConfig builds a ScanConfig from ten stored
 * flags. Both asynchronous methods work on the io scheduler, handle their results on the Android
 * main thread, and pass their Disposable to addSubscription.
 */
package com.taldeto.code.mvp.presenter;

import com.taldeto.code.data.ScanConfig;
import com.taldeto.code.mvp.ScanSettingContract;
import com.taldeto.code.mvp.model.ImageModel;
import com.tencent.mmkv.MMKV;

import app.base.BasePresenter;
import core.app.common.util.ToastUtil;

import kotlin.collections.CollectionsKt;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Set;

public final class ScanSettingPresenter extends BasePresenter<ScanSettingContract.View> implements ScanSettingContract.Presenter {
    @Override
    public boolean isCodeChecked() {
        Set<String> fmts = MMKV.defaultMMKV().decodeStringSet("KEY_SE_SCAN_FORMATS");
        if (fmts == null || fmts.isEmpty()) return false;
        // A Set holds no duplicates, so twelve entries that all appear in the twelve-name list
        // below means the stored set equals that list exactly. Eleven of those names, or twelve
        // with one name not on the list, returns false.
        if (fmts.size() != 12) return false;
        for (String fmt :
                fmts) {
            if (!CollectionsKt.listOf(new String[]{"CODABAR", "EAN8", "EAN13", "C128_ISBT", "GS1_128", "CODE128", "CODE11",
                    "CODE39", "CODE93", "UPCA", "UPC_E0", "UPC_E1"}).contains(fmt)) return false;
        }
        return true;
       }

    @Override
    public boolean isQrChecked() {
        Set<String> fmts = MMKV.defaultMMKV().decodeStringSet("KEY_SE_SCAN_FORMATS");
        if (fmts == null || fmts.isEmpty()) return false;
        // Same rule as isCodeChecked with the four-name list: the check is true only when the
        // stored set is exactly those four names, so a five-entry set that also holds EAN8 fails
        // the size test.
        if (fmts.size() != 4) return false;
        for (String fmt :
                fmts) {
            if (!CollectionsKt.listOf(new String[]{"QRCode", "DATAMATRIX", "AZTEC", "MAXICODE"}).contains(fmt)) return false;
        }
        return true;
    }

    @Override
    public void clearImgs() {
        // ImageModel.clearImgs runs on the io scheduler. A success toast appears only when it
        // returns true, and both a false result and any error end with no message.
        Disposable subscribe = Observable.<Boolean>create(emitter -> {
            boolean v = ImageModel.INSTANCE.clearImgs();
            emitter.onNext(v);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(b -> {
            if (b) {
                ToastUtil.showSuccess("清除成功");
            }
        }, e1 -> {
            //nothing
        });
        addSubscription(subscribe);
    }

    @Override
    public void initConfig() {
        Disposable subscribe = Observable.<ScanConfig>unsafeCreate(observer -> {
            // every constructor argument takes its default value
            ScanConfig config = new ScanConfig();
            // The second argument of decodeBool is the value returned when the key has never been
            // stored, so a fresh install gets the defaults written here.
            config.setRepeatTip(MMKV.defaultMMKV().decodeBool("KEY_REPEAT_TIP", true));
            config.setTogether(MMKV.defaultMMKV().decodeBool("KEY_TOGETHER_RESULT", false));
            config.setScanGun(MMKV.defaultMMKV().decodeBool("KEY_SHOW_ALL_RESULT", true));
            config.setLimitCurrRepeat(MMKV.defaultMMKV().decodeBool("KEY_LIMIT_CURR_REPEAT", true));
            config.setLimitAllRepeat(MMKV.defaultMMKV().decodeBool("KEY_LIMIT_ALL_REPEAT", false));
            config.setAutoSave(MMKV.defaultMMKV().decodeBool("KEY_RESULT_AUTO_SAVE", true));
            config.setDoCopy(MMKV.defaultMMKV().decodeBool("KEY_SCAN_COPY", false));
            config.setShowScanGun(MMKV.defaultMMKV().decodeBool("KEY_SCAN_SHOWGUN", false));
            config.setPlaySound(MMKV.defaultMMKV().decodeBool("KEY_PLAY_SOUND", true));
            config.setScanVirbate(MMKV.defaultMMKV().decodeBool("KEY_PLAY_VIRBATE", true));
            observer.onNext(config);
            observer.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(config -> {
            ScanSettingContract.View mRootView = ScanSettingPresenter.this.getMRootView();
            // If getMRootView returns null when the result arrives on the main thread, the built
            // config is discarded.
            if (null != mRootView) {
                mRootView.showConfig(config);
            }
        });
        addSubscription(subscribe);
    }
}
