package core.app.base.mvp;

/**
 * The view side of the app's MVP screens: every contract's View extends it, and presenters drive
 * its loading state.
 */
public interface BaseView {

    /**
     * msg is the text shown while loading; hideLoading ends what this began.
     */
    void showLoading(String msg);

    void hideLoading();
}
