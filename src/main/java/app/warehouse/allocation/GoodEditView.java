package app.warehouse.allocation;

import com.taldeto.code.net.vo.WHGoodVo;

import core.app.base.mvp.BaseView;

/**
 * The goods edit screen: upload and save results.
 */
public interface GoodEditView extends BaseView {

    void showError(String message);

    /** The picture was uploaded; result is the stored file name. */
    void onUploadSuccess(String result);

    /**
     * Carries the good as it was saved.
     */
    void onUpdateSuccess(WHGoodVo good);

    void addSuccess();

    /**
     * Older name; the url is passed on as the upload result.
     */
    default void showImageUrl(String url) {
        onUploadSuccess(url);
    }
}
