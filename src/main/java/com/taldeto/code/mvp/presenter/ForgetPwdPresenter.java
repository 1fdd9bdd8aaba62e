/*
 * Drives the forgot-password flow: requesting a verification code for a phone number, then
 * submitting a new password. Both calls go to UserLogin on the host from HostManager.getGCHost.
 * They run on the IO scheduler and reply on the main thread, always hiding the loader before
 * calling a success method or showError with the server's errorMsg. The two methods share no state
 * here, so the order in which they are called is up to the view.
 */
package com.taldeto.code.mvp.presenter;

import com.fjg.android.scan.R;
import com.taldeto.code.MyApp;
import com.taldeto.code.mvp.ForgetPwdContract;
import com.taldeto.code.net.HostManager;
import com.taldeto.code.net.RetrofitCreateHelper;
import com.taldeto.code.net.api.UserLogin;
import com.taldeto.code.net.vo.CodeReqVo;
import com.taldeto.code.net.vo.UpdatePwdReqVo;

import app.util.ErrorHandler;

import app.base.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public final class ForgetPwdPresenter extends BasePresenter<ForgetPwdContract.View>
		implements ForgetPwdContract.Presenter
{
	@Override
	public void getCode(String phone)
	{
		final ForgetPwdPresenter presenter$ = this;
		ForgetPwdContract.View mRootView = getMRootView();
		if (mRootView != null)
		{
			mRootView.showLoading(MyApp.provider.getContext().getString(R.string.getcoding));
		}
		// Unlike the FlowLine calls, this API is created with an explicit host.
		Disposable disposable = RetrofitCreateHelper
				.createApi(UserLogin.class, HostManager.INSTANCE.getGCHost())
				.getCode(new CodeReqVo(phone, 2))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(response -> {
					ForgetPwdPresenter presenter = presenter$;
					ForgetPwdContract.View mRootView2 = presenter.getMRootView();
					if (mRootView2 != null)
					{
						mRootView2.hideLoading();
					}
					boolean isResult = response.isResult();
					ForgetPwdContract.View mRootView3 = presenter.getMRootView();
					if (isResult)
					{
						if (mRootView3 != null)
						{
							// The view learns only that the code was sent; nothing from the
							// response body is passed on.
							mRootView3.getCodeSuccess();
						}
					}
					else
					{
						if (mRootView3 != null)
						{
							mRootView3.showError(response.getErrorMsg());
						}
					}
				}, it -> {
					ForgetPwdPresenter presenter = presenter$;
					ForgetPwdContract.View mRootView2 = presenter.getMRootView();
					if (mRootView2 != null)
					{
						mRootView2.hideLoading();
					}
					ForgetPwdContract.View mRootView3 = presenter.getMRootView();
					if (mRootView3 != null)
					{
						mRootView3.showError(it.getMessage());
					}
				});
		addSubscription(disposable);
	}

	@Override
	public void updatePwd(UpdatePwdReqVo updatePwdReqVo)
	{
		final ForgetPwdPresenter presenter$ = this;
		ForgetPwdContract.View mRootView = getMRootView();
		if (mRootView != null)
		{
			mRootView.showLoading(MyApp.provider.getContext().getString(R.string.updating));
		}
		// The request object is sent exactly as the view built it.
		Disposable disposable = RetrofitCreateHelper
				.createApi(UserLogin.class, HostManager.INSTANCE.getGCHost())
				.updatePwd(updatePwdReqVo)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(response -> {
					ForgetPwdPresenter presenter = presenter$;
					ForgetPwdContract.View mRootView2 = presenter.getMRootView();
					if (mRootView2 != null)
					{
						mRootView2.hideLoading();
					}
					boolean isResult = response.isResult();
					ForgetPwdContract.View mRootView3 = presenter.getMRootView();
					if (isResult)
					{
						if (mRootView3 != null)
						{
							// Success is reported without data, so the view decides what happens
							// next.
							mRootView3.updateSuccess();
						}
					}
					else
					{
						if (mRootView3 != null)
						{
							mRootView3.showError(response.getErrorMsg());
						}
					}
				}, it -> {
					ForgetPwdPresenter presenter = presenter$;
					ForgetPwdContract.View mRootView2 = presenter.getMRootView();
					if (mRootView2 != null)
					{
						mRootView2.hideLoading();
					}
					// Request errors for the password update go through ErrorHandler.handle, and
					// showError is reached only from its callback. getCode, by contrast, shows the
					// raw throwable message directly.
					ErrorHandler.handle(it, error -> {
						ForgetPwdPresenter presenter2 = presenter$;
						ForgetPwdContract.View mRootView3 = presenter2.getMRootView();
						if (mRootView3 != null)
						{
							mRootView3.showError(error.getMessage());
						}
					});
				});
		addSubscription(disposable);
	}
}
