package app.client.core.ui.warehouse.contract;

import com.taldeto.code.net.vo.DeptInOut;
import com.taldeto.code.net.vo.MaterialDetail;

import java.util.List;

import app.util.ToastUtils;
import core.app.base.mvp.BaseView;

/**
 * The note detail screen: the note, its goods lines and the audit/delete results.
 */
public interface DeptInOutView extends BaseView {

    void showBill(DeptInOut bill);

    /** The note found by its number; the screen then loads its lines. */
    void showBillDetail(DeptInOut bill);

    void showEmpty();

    void showLoadFailed();

    void showList(List<MaterialDetail> list);

    void showError();

    /** The note was changed on the server. */
    default void updateSuccess() {
        // The default only shows a toast; a screen that must also reload the note overrides this.
        ToastUtils.showSuccess("修改成功");
    }

    /** The note was deleted on the server: the screen closes. */
    void deleteSuccess();

    default void showDeptInOut(DeptInOut bill) {
        // The default forwards to showBill, so implementers only need to write showBill.
        showBill(bill);
    }
}
