/*
 * Fetches the user's child members, then filters them and marks selections before handing the list
 * to the view. When the request reports a false result or throws, a locally cached member list is
 * used instead. loadMemebers drives the request and generateUser builds the list, so the view
 * receives a list, possibly empty, on both the success and error paths.
 */
package com.taldeto.code.mvp.presenter;

import com.taldeto.code.data.SimpleUserDto;
import com.taldeto.code.mvp.SelectMemberContract;
import com.taldeto.code.net.RetrofitCreateHelper;
import com.taldeto.code.net.api.UserUpdate;
import com.taldeto.code.net.vo.BaseResponse;

import app.base.BasePresenter;
import app.util.UserManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public final class SelectMemberPresenter extends BasePresenter<SelectMemberContract.View> implements SelectMemberContract.Presenter {
    /**
     * A null preSelCodes keeps every member; otherwise only members whose userId it contains are
     * kept. selects marks kept members as checked by setting the flag on the passed-in objects and
     * never clears a flag already set. Example: members A, B, C with preSelCodes [A, C] and
     * selects [C] yields [A, C], with C checked, in the members' order.
     */
    private final void generateUser(List<SimpleUserDto> members, List<String> preSelCodes, List<String> selects) {
        List<SimpleUserDto> list = new ArrayList<SimpleUserDto>();
        // A null or empty member list still reaches the view, as an empty list.
        if (members != null && !members.isEmpty()) {
            for (SimpleUserDto dto : members
            ) {
                if (preSelCodes == null || preSelCodes.contains(dto.getUserId())) {
                    if (selects != null && selects.contains(dto.getUserId())) {
                        dto.setChecked(true);
                    }
                    list.add(dto);
                }
            }
        }
        SelectMemberContract.View mRootView = SelectMemberPresenter.this.getMRootView();
        if (null != mRootView) {
            mRootView.showMemebers(list);
        }
    }

    @Override
    public void loadMemebers(List<String> preSelCodes, List<String> selects) {
        {
            SelectMemberContract.View mRootView = getMRootView();
            if (null != mRootView) {
                mRootView.showLoading("");
            }
        }
        Disposable subscribe = RetrofitCreateHelper.createApi(UserUpdate.class)
                .getChilds(0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<List<SimpleUserDto>>>() {
                    @Override
                    public void accept(BaseResponse<List<SimpleUserDto>> it) {
                        SelectMemberContract.View mRootView = SelectMemberPresenter.this.getMRootView();
                        if (null != mRootView) {
                            mRootView.hideLoading();
                        }
                        // A false result flag uses the cached members instead of the server's obj.
                        final List<SimpleUserDto> members = it.isResult() ? it.getObj() : UserManager.INSTANCE.getCachedMembers();
                        generateUser(members,preSelCodes,selects);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable it) {
                        SelectMemberContract.View mRootView = SelectMemberPresenter.this.getMRootView();
                        if (null != mRootView) {
                            mRootView.hideLoading();
                        }
                        // Any thrown error falls back to the same cache, so the view still
                        // receives a list.
                        final List<SimpleUserDto> members = UserManager.INSTANCE.getCachedMembers();
                        generateUser(members,preSelCodes,selects);
                    }
                });
        addSubscription(subscribe);
    }
}
