/*
 * Sends edits of one sub-account to the UserUpdate API on the host from HostManager.getGCHost: its
 * name, company, phone, password or enabled state. Every method runs the same steps. It shows the
 * "updating" loading text, then sends one request object on the io scheduler. Back on the main
 * thread it hides the loading before choosing success or error. When the server accepts a name,
 * company or phone change, the matching entry in UserManager's cached user list is also changed in
 * place. Password and enabled state are not written to that cache. Each request runs
 * independently, and its subscription goes to addSubscription.
 */
package com.taldeto.code.mvp.presenter;

import com.fjg.android.scan.R;
import com.taldeto.code.MyApp;
import com.taldeto.code.data.SimpleUserDto;
import com.taldeto.code.mvp.ChildAccountDetailContract;
import com.taldeto.code.net.HostManager;
import com.taldeto.code.net.RetrofitCreateHelper;
import com.taldeto.code.net.api.UserUpdate;
import com.taldeto.code.net.vo.UpdateCompanyReqVo;
import com.taldeto.code.net.vo.UpdateEnableReqVo;
import com.taldeto.code.net.vo.UpdateNameReqVo;
import com.taldeto.code.net.vo.UpdatePasswordReqVo;
import com.taldeto.code.net.vo.UpdatePhoneReqVo;

import app.util.UserManager;

import app.ads.helper.ViewExtKt;
import app.base.BasePresenter;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.jetbrains.annotations.NotNull;

import java.util.List;

/**
 * Holds no fields; every call builds its own request, and two edits started together may finish in
 * any order.
 */
public final class ChildAccountDetailPresenter extends BasePresenter<ChildAccountDetailContract.View> implements ChildAccountDetailContract.Presenter {

    /**
     * 商家修改员工账号昵称
     *
     * @param userId 员工账号
     * @param name   新昵称
     */
    @Override
    public void updateName(@NotNull String userId, @NotNull String name) {
        // Both arguments must be non-null; an empty name is still sent.
        Intrinsics.checkNotNullParameter(userId, "userId");
        Intrinsics.checkNotNullParameter(name, "name");

        {
            ChildAccountDetailContract.View view = getMRootView();
            if (view != null) {
                // Shown before the request, so each callback below must hide it on every path.
                view.showLoading(
                        MyApp.provider.getContext().getString(R.string.updating)
                );
            }
        }
        // Uses an explicit host from HostManager, unlike the single-argument createApi.
        // UpdateNameReqVo takes the new name first and the user id second.
        Disposable dis = RetrofitCreateHelper.createApi(UserUpdate.class, HostManager.INSTANCE.getGCHost())
                .updateName(new UpdateNameReqVo(name, userId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    Intrinsics.checkNotNullParameter(userId, "$userId");
                    Intrinsics.checkNotNullParameter(name, "$name");
                    {
                        ChildAccountDetailContract.View view = getMRootView();
                        if (view != null) {
                            // Hidden before branching, so the success or error display that
                            // follows is not covered by the loading indicator.
                            view.hideLoading();
                        }
                    }
                    // A reply counts as accepted only when its result flag is true; otherwise the
                    // server's error message is shown and the cache is left alone.
                    if (response.isResult()) {
                        // update context
                        List<SimpleUserDto> list = UserManager.INSTANCE.getUsers();
                        // A null list throws here after the server has already accepted the
                        // change, so the view never gets updateNameSuccess for it.
                        Intrinsics.checkNotNull(list);
                        // Linear search for the first entry with the same user id. If none
                        // matches, the cache stays unchanged but the view is still told the update
                        // succeeded.
                        for (SimpleUserDto dto : list) {
                            if (Intrinsics.areEqual(dto.getUserId(), userId)) {
                                // Changes the shared cached object in place, so any screen holding
                                // the same list sees the new name without reloading.
                                dto.setName(name);
                                break;
                            }
                        }
                        {
                            ChildAccountDetailContract.View view = getMRootView();
                            if (view != null) {
                                // Runs after the cache update, so a view that reads UserManager
                                // here already sees the new name.
                                view.updateNameSuccess(name);
                            }
                        }
                    } else {
                        ChildAccountDetailContract.View view = getMRootView();
                        if (view != null) {
                            view.showError(response.getErrorMsg());
                        }
                    }
                }, e -> {
                    {
                        ChildAccountDetailContract.View view = getMRootView();
                        if (view != null) {
                            // The error path also closes the loading indicator before showing the
                            // message.
                            view.hideLoading();
                        }
                    }
                    {
                        ChildAccountDetailContract.View view = getMRootView();
                        if (view != null) {
                            view.showError(e.getMessage());
                        }
                    }
                });
        Intrinsics.checkNotNullExpressionValue(dis, "createApi(UserUpdate::cl…     }\n                })");
        // The request keeps running after this method returns; its result arrives through the
        // callbacks above.
        addSubscription(dis);
    }

    /**
     * 商家修改员工账号所属公司
     *
     * @param userId  员工账号
     * @param company 所属公司
     */
    @Override
    public void updateCompany(@NotNull String userId, @NotNull String company) {
        // Both arguments must be non-null; an empty company is sent as is.
        Intrinsics.checkNotNullParameter(userId, "userId");
        Intrinsics.checkNotNullParameter(company, "company");

        {
            ChildAccountDetailContract.View view = getMRootView();
            if (view != null) {
                view.showLoading(
                        MyApp.provider.getContext().getString(R.string.updating)
                );
            }
        }
        // UpdateCompanyReqVo takes the company first and the user id second, and the request goes
        // to the same explicit host as the other edits.
        Disposable dis = RetrofitCreateHelper.createApi(UserUpdate.class, HostManager.INSTANCE.getGCHost())
                .updateCompany(new UpdateCompanyReqVo(company, userId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    Intrinsics.checkNotNullParameter(userId, "$userId");
                    Intrinsics.checkNotNullParameter(company, "$company");
                    {
                        ChildAccountDetailContract.View view = getMRootView();
                        if (view != null) {
                            view.hideLoading();
                        }
                    }
                    if (response.isResult()) {
                        // update context
                        List<SimpleUserDto> list = UserManager.INSTANCE.getUsers();
                        // As with the name update, a null cached list throws here after the server
                        // has accepted the change.
                        Intrinsics.checkNotNull(list);
                        for (SimpleUserDto dto : list) {
                            if (Intrinsics.areEqual(dto.getUserId(), userId)) {
                                // Only the first cached entry with this user id is changed; the
                                // remaining fields stay as they were.
                                dto.setCompany(company);
                                break;
                            }
                        }
                        {
                            ChildAccountDetailContract.View view = getMRootView();
                            if (view != null) {
                                // The view receives the new company value, so it need not read it
                                // back from the cache.
                                view.updateCompanySuccess(company);
                            }
                        }
                    } else {
                        ChildAccountDetailContract.View view = getMRootView();
                        if (view != null) {
                            view.showError(response.getErrorMsg());
                        }
                    }
                }, e -> {
                    {
                        ChildAccountDetailContract.View view = getMRootView();
                        if (view != null) {
                            view.hideLoading();
                        }
                    }
                    {
                        ChildAccountDetailContract.View view = getMRootView();
                        if (view != null) {
                            view.showError(e.getMessage());
                        }
                    }
                });
        Intrinsics.checkNotNullExpressionValue(dis, "createApi(UserUpdate::cl…     }\n                })");
        addSubscription(dis);
    }

    /**
     * 商家修改员工账号手机
     *
     * @param userId 员工账号
     * @param phone  手机
     */
    @Override
    public void updatePhone(@NotNull String userId, @NotNull String phone) {
        // Both arguments must be non-null; no format check is made on the phone before sending.
        Intrinsics.checkNotNullParameter(userId, "userId");
        Intrinsics.checkNotNullParameter(phone, "phone");

        {
            ChildAccountDetailContract.View view = getMRootView();
            if (view != null) {
                view.showLoading(
                        MyApp.provider.getContext().getString(R.string.updating)
                );
            }
        }
        // UpdatePhoneReqVo takes the phone first and the user id second.
        Disposable dis = RetrofitCreateHelper.createApi(UserUpdate.class, HostManager.INSTANCE.getGCHost())
                .updatePhone(new UpdatePhoneReqVo(phone, userId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    Intrinsics.checkNotNullParameter(userId, "$userId");
                    Intrinsics.checkNotNullParameter(phone, "$phone");
                    {
                        ChildAccountDetailContract.View view = getMRootView();
                        if (view != null) {
                            view.hideLoading();
                        }
                    }
                    if (response.isResult()) {
                        // update context
                        List<SimpleUserDto> list = UserManager.INSTANCE.getUsers();
                        Intrinsics.checkNotNull(list);
                        for (SimpleUserDto dto : list) {
                            if (Intrinsics.areEqual(dto.getUserId(), userId)) {
                                // Updates the cached phone in place, following the same
                                // match-first-then-break rule as name and company.
                                dto.setPhone(phone);
                                break;
                            }
                        }
                        {
                            ChildAccountDetailContract.View view = getMRootView();
                            if (view != null) {
                                // Called after the cache changes, with the phone value that was
                                // sent.
                                view.updatePhoneSuccess(phone);
                            }
                        }
                    } else {
                        ChildAccountDetailContract.View view = getMRootView();
                        if (view != null) {
                            view.showError(response.getErrorMsg());
                        }
                    }
                }, e -> {
                    {
                        ChildAccountDetailContract.View view = getMRootView();
                        if (view != null) {
                            view.hideLoading();
                        }
                    }
                    {
                        ChildAccountDetailContract.View view = getMRootView();
                        if (view != null) {
                            view.showError(e.getMessage());
                        }
                    }
                });
        Intrinsics.checkNotNullExpressionValue(dis, "createApi(UserUpdate::cl…         }\n            })");
        addSubscription(dis);
    }

    /**
     * 商家修改员工账号密码
     *
     * @param userId 员工账号
     * @param pwd    新密码
     */
    @Override
    public void updatePwd(@NotNull String userId, @NotNull String pwd) {
        // Both arguments must be non-null; an empty password is still passed on.
        Intrinsics.checkNotNullParameter(userId, "userId");
        Intrinsics.checkNotNullParameter(pwd, "pwd");

        {
            ChildAccountDetailContract.View view = getMRootView();
            if (view != null) {
                view.showLoading(
                        MyApp.provider.getContext().getString(R.string.updating)
                );
            }
        }
        // The password goes through ViewExtKt.encode before being placed in the request, and only
        // the encoded value is sent.
        Disposable dis = RetrofitCreateHelper.createApi(UserUpdate.class, HostManager.INSTANCE.getGCHost())
                .updatePwd(new UpdatePasswordReqVo(ViewExtKt.encode(pwd), userId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    {
                        // Unlike name, company and phone, this callback has no captured values to
                        // check, because nothing is written to the user cache.
                        ChildAccountDetailContract.View view = getMRootView();
                        if (view != null) {
                            view.hideLoading();
                        }
                    }
                    if (response.isResult()) {
                        {
                            ChildAccountDetailContract.View view = getMRootView();
                            if (view != null) {
                                // Carries no value, since the password is neither shown nor
                                // cached.
                                view.updatePwdSuccess();
                            }
                        }
                    } else {
                        ChildAccountDetailContract.View view = getMRootView();
                        if (view != null) {
                            view.showError(response.getErrorMsg());
                        }
                    }
                }, e -> {
                    {
                        ChildAccountDetailContract.View view = getMRootView();
                        if (view != null) {
                            view.hideLoading();
                        }
                    }
                    {
                        ChildAccountDetailContract.View view = getMRootView();
                        if (view != null) {
                            view.showError(e.getMessage());
                        }
                    }
                });
        Intrinsics.checkNotNullExpressionValue(dis, "createApi(UserUpdate::cl…     }\n                })");
        addSubscription(dis);
    }

    /**
     * 商家修改员工账号状态，（启用/禁用）
     *
     * @param userId 员工账号
     * @param enable 是否启用
     */
    @Override
    public void updateEnable(@NotNull String userId, boolean enable) {
        // Only userId needs a null check; enable is a primitive.
        Intrinsics.checkNotNullParameter(userId, "userId");

        {
            ChildAccountDetailContract.View view = getMRootView();
            if (view != null) {
                view.showLoading(
                        MyApp.provider.getContext().getString(R.string.updating)
                );
            }
        }
        // The enable flag is sent unchanged, together with the user id, in UpdateEnableReqVo.
        Disposable dis = RetrofitCreateHelper.createApi(UserUpdate.class, HostManager.INSTANCE.getGCHost())
                .updateEnable(new UpdateEnableReqVo(enable, userId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    {
                        ChildAccountDetailContract.View view = getMRootView();
                        if (view != null) {
                            view.hideLoading();
                        }
                    }
                    if (response.isResult()) {
                        {
                            ChildAccountDetailContract.View view = getMRootView();
                            if (view != null) {
                                // The view gets no new state and must keep the requested value
                                // itself. The cached user list still holds the state it had before
                                // this call.
                                view.updateEnableSuccess();
                            }
                        }
                    } else {
                        ChildAccountDetailContract.View view = getMRootView();
                        if (view != null) {
                            view.showError(response.getErrorMsg());
                        }
                    }
                }, e -> {
                    {
                        ChildAccountDetailContract.View view = getMRootView();
                        if (view != null) {
                            view.hideLoading();
                        }
                    }
                    {
                        ChildAccountDetailContract.View view = getMRootView();
                        if (view != null) {
                            view.showError(e.getMessage());
                        }
                    }
                });
        Intrinsics.checkNotNullExpressionValue(dis, "createApi(UserUpdate::cl…     }\n                })");
        addSubscription(dis);
    }
}
