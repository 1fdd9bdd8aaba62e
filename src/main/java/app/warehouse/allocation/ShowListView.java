package app.warehouse.allocation;

import com.taldeto.code.net.vo.DeptInOut;

import java.util.List;

import core.app.base.mvp.BaseView;

/**
 * A note list filtered by a date range: shows the range text and the notes found.
 */
public interface ShowListView extends BaseView {

    /**
     * The chosen date range arrives already as text.
     */
    void showDateText(String text);

    void showList(List<DeptInOut> list);
}
