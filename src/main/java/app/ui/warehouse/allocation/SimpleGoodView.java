/*
 * Paged callbacks of the goods picker, each pairing a LoadStatus with the goods of the first page
 * or of the next page.
 */
package app.ui.warehouse.allocation;

import com.taldeto.code.net.vo.WHSimpleGood;

import java.util.List;

import app.util.LoadStatus;
import core.app.base.mvp.BaseView;

/**
 * The goods picker list: paged results.
 */
public interface SimpleGoodView extends BaseView {

    void showRefreshStatusResult(LoadStatus status, List<WHSimpleGood> list);

    void showLoadMoreStatusResult(LoadStatus status, List<WHSimpleGood> list);
}
