package core.app.base.mvp;

/**
 * The presenter side of a contract: a screen attaches itself as the view when it starts and
 * detaches when it is destroyed.
 */
public interface BasePresenter2 {

    /**
     * Called when the screen starts, before the presenter drives the view.
     */
    void attachView(BaseView view);

    void detachView();
}
