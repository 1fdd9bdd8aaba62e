package app.base

import core.app.base.mvp.BaseView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Base of every presenter: holds the attached view (null once detached) and the subscriptions
 * started for it, which are disposed when the view detaches.
 */
abstract class BasePresenter<V : BaseView> {

    var mRootView: V? = null

    private var disposables: CompositeDisposable? = null

    val isViewAttached: Boolean
        get() = mRootView != null

    @Suppress("UNCHECKED_CAST")
    open fun attachView(mRootView: BaseView) {
        // The cast is unchecked: a view of the wrong type fails only where mRootView is first used
        // as V.
        this.mRootView = mRootView as V
    }

    open fun detachView() {
        mRootView = null
        clearSubscriptions()
    }

    fun addSubscription(disposable: Disposable?) {
        if (disposable == null) return
        // The set is created on first use.
        val set = disposables ?: CompositeDisposable().also { disposables = it }
        set.add(disposable)
    }

    fun clearSubscriptions() {
        // clear disposes the subscriptions but keeps the set usable, so subscriptions added after
        // a later attach still work.
        disposables?.clear()
    }
}
