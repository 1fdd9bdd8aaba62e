/*
 * Declares the main scanning screen: the Presenter holds a ScanConfig, a ScanNote and an ArrayList
 * of ScanCode entries and handles ScanResult input, including repeats and multiple codes at once.
 * It also edits, deletes, batch uploads and clears codes, while the View plays feedback, refreshes
 * the list and moves to payment, a VIP tip, search results or the next page.
 */
package com.taldeto.code.mvp;

import com.taldeto.code.data.ScanConfig;
import com.taldeto.code.db.model.ScanCode;
import com.taldeto.code.db.model.ScanNote;
import com.taldeto.code.net.dto.ScanCodeDto;

import core.app.base.mvp.BaseView;
import core.app.base.mvp.BasePresenter2;
import core.scan.common.ScanResult;

import java.util.ArrayList;
import java.util.List;

public interface FastScanContract {

    interface Presenter extends BasePresenter2 {

        @Override
        void attachView(BaseView view);
        @Override
        void detachView();
        void setConfig(ScanConfig config);
        ScanConfig getConfig();
        ScanNote getNote();
        void handleResult(ScanResult result);
        void addUnUseFile(String path);
        void doDelete(int index);
        ArrayList<ScanCode> getScanList();
        void doUpdate(ScanCode scanCode);
        void doUpdateNum(ScanCode scanCode);

        void doRepeatData(ScanResult result);

        void resetCodingFlag();

        /**
         * Unlike setConfig, initConfig takes the flags isFromLocal and isStorageList besides the
         * config.
         */
        void initConfig(ScanConfig config,boolean isFromLocal,boolean isStorageList);

        void rememberDesc(String desc);

        boolean canReadResult();

        /**
         * getRealOne reduces an array of ScanResult to a single one, while doMultiResults takes
         * the whole array.
         */
        ScanResult getRealOne(ScanResult[] results);

        void doHadShowRepeatDialogConfig();

        // 处理多码
        void doMultiResults(ScanResult[] results);

        boolean isOverCount();

        void doCodeDelete(ScanCode scanCode);

        // 批量上传
        void uploadBatchCodes();

        // 清除临时数据
        void clearCodes();

        // 加载新上传的条码
        void loadNewCodes();

        boolean isContinueScan();

        boolean isScanOffline();

        boolean isScanGunMode();

    }
    interface View extends BaseView {

        void showLoading(String msg);

        void hideLoading();

        void showError(String msg);
        // 连续扫描刷新结果
        void notifyData();
        void playError();
        void playSoundAndVibrate(boolean isFast);

        void showDot(ScanResult result);
        void showRepeatDialog(ScanResult result);
        void finishPage();

        void gotoPay();

        void refreshConfig(ScanConfig scanConfig);

        void showPoints(ScanResult[] results);


        void showQueryResult(String codeId,List<ScanCode> list);

        void deleteSuccess();
        void gotoNext(ScanCode scanCode);
        void showScanViewResult(ArrayList<ScanCode> scanCodes);

        void showVipTip();

        void gotoSearchResult(List<ScanCodeDto> remote_codes);

        /**
         * Overloads gotoNext above, taking a whole list of ScanCode instead of one.
         */
        void gotoNext(ArrayList<ScanCode> scanCodes);

        /**
         * The View, not the Presenter, answers hasNet, so network state is read through the
         * screen.
         */
        boolean hasNet();
    }
}
