package app.ui.warehouse.contract;

import com.taldeto.code.net.vo.DeptInOut;

import core.app.base.mvp.BasePresenter2;

/**
 * Presenter side of the note detail screen: load, audit, delete.
 */
public interface DeptInOutActions extends BasePresenter2 {

    void loadBillByNumber(String number);

    void loadBillDetails(DeptInOut data);

    /**
     * Flips the note between audited and not audited.
     */
    void toggleAudit();

    void delete();

    /** Shows the loaded note again, e.g. after it was edited. */
    void update();

    /**
     * The screen asks this before offering the audit action.
     */
    boolean canAudit();
}
