/*
 * Creates, updates and loads a flow: a catalog plus an ordered list of nodes, exchanged with the
 * server through the FlowLine API. The presenter keeps a member list that attachView seeds with
 * the current user, and with the stored admin user when the current user is not an admin.
 * loadFlowNodes replaces that list with the member ids the server returns. addFlow and updateFlow
 * send the list's user ids through getMembers, and before any request the node indexes are
 * renumbered from 0 in list order. attachView therefore has to run before a new flow is added, or
 * its members are empty. Every request shows a loading indicator, hides it on result or error, and
 * reports failures with showError.
 */
package com.taldeto.code.mvp.presenter;

import com.fjg.android.scan.R;
import com.taldeto.code.MyApp;
import com.taldeto.code.data.SimpleUserDto;
import com.taldeto.code.mvp.EditFlowController;
import com.taldeto.code.net.RetrofitCreateHelper;
import com.taldeto.code.net.api.FlowLine;
import com.taldeto.code.net.dto.FlowCatalogDto;
import com.taldeto.code.net.dto.FlowNodeDto;
import com.taldeto.code.net.dto.TtFlowCataNodesDto;
import com.taldeto.code.net.vo.BaseResponse;
import com.taldeto.code.net.vo.FlowReqVo;

import app.util.IdGenerator;
import app.util.UserManager;

import app.base.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Description 流转单 编辑 Presenter 类
 */
public final class EditFlowPresenter extends BasePresenter<EditFlowController.View> implements EditFlowController.Presenter {
    //应用于当前单据的员工列表
    private ArrayList<SimpleUserDto> mMemberList = new ArrayList<SimpleUserDto>();

    @Override
    public void addFlow(@NotNull final String name, @Nullable final String comment,
                        @Nullable final List<FlowNodeDto> nodes) {
        final EditFlowController.View view = getMRootView();
        if (view != null) {
            view.showLoading(MyApp.provider.getContext().getString(R.string.add_loading));
        }

        // Nodes are renumbered in place, so the caller's objects change; for example three nodes
        // get indexes 0, 1 and 2 in list order, whatever they held before. A null list is sent as
        // null.
        if (nodes != null) { //index 编号 从0开始
            int index = 0;
            for (FlowNodeDto dto : nodes) {
                dto.setIndex(index++);
            }
        }

        // A new flow id is "fl_" followed by the next generated id. The member ids are read from
        // mMemberList at the moment of the call.
        Disposable disposable = RetrofitCreateHelper.createApi(FlowLine.class)
                .add(new FlowReqVo("fl_" + IdGenerator.INSTANCE.nextId(), name, comment, getMembers(), nodes))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<String>>() {
                    @Override
                    public void accept(BaseResponse<String> entityRst) throws Exception {
                        final EditFlowController.View v = getMRootView();
                        if (v != null) {
                            v.hideLoading();
                        }

                        final EditFlowController.View resultView = getMRootView();
                        if (entityRst.isResult()) { // result (true 成功
                            if (resultView != null) {
                                resultView.addSuccess();
                            }
                        } else {
                            if (resultView != null) {
                                // On a false result the server's errorMsg is shown, and the view's
                                // state is left unchanged.
                                resultView.showError(entityRst.getErrorMsg());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        final EditFlowController.View v = getMRootView();
                        if (v != null) {
                            v.hideLoading();
                        }

                        final EditFlowController.View errorView = getMRootView();
                        if (errorView != null) {
                            errorView.showError(throwable.getMessage());
                        }
                    }
                });
        addSubscription(disposable);

    }

    @Override
    public void updateFlow(@NotNull final FlowCatalogDto category, @Nullable final List<FlowNodeDto> nodes) {
        final EditFlowController.View view = getMRootView();
        if (view != null) {
            view.showLoading(MyApp.provider.getContext().getString(R.string.update_loading));
        }

        if (nodes != null) { //index 编号 从0开始
            int index = 0;
            for (FlowNodeDto dto : nodes) {
                dto.setIndex(index++);
            }
        }

        // The request is built from the category's current uuid, name and comment, so any edits
        // must already be stored in category before this call.
        Disposable disposable = RetrofitCreateHelper.createApi(FlowLine.class)
                .update(new FlowReqVo(category.getUuid(), category.getName(),
                        category.getComment(), getMembers(), nodes))
                .subscribeOn(Schedulers.io())  //订阅
                .observeOn(AndroidSchedulers.mainThread()) //观察者在主线程
                .subscribe(new Consumer<BaseResponse<String>>() {
                    @Override
                    public void accept(BaseResponse<String> entityRst) throws Exception {
                        final EditFlowController.View v = getMRootView();
                        if (v != null) {
                            v.hideLoading();
                        }

                        final EditFlowController.View resultView = getMRootView();
                        if (entityRst.isResult()) { // result (true 成功
                            if (resultView != null) {
                                resultView.updateSuccess();
                            }
                        } else {
                            if (resultView != null) {
                                resultView.showError(entityRst.getErrorMsg());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        final EditFlowController.View v = getMRootView();
                        if (v != null) {
                            v.hideLoading();
                        }

                        final EditFlowController.View errorView = getMRootView();
                        if (errorView != null) {
                            errorView.showError(throwable.getMessage());
                        }
                    }
                });
        addSubscription(disposable);
    }

    @Override
    public void loadFlowNodes(@NotNull FlowCatalogDto category) {
        final EditFlowController.View view = getMRootView();
        if (view != null) {
            // An empty message is passed, so the loading indicator shows no text for this request.
            view.showLoading("");
        }

        Disposable disposable = RetrofitCreateHelper.createApi(FlowLine.class)
                .get(category.getUuid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<TtFlowCataNodesDto>>() {
                    @Override
                    public void accept(BaseResponse<TtFlowCataNodesDto> entityRst) throws Exception {
                        final EditFlowController.View v = getMRootView();
                        if (v != null) {
                            v.hideLoading();
                        }

                        if (entityRst.isResult()) { // result (true 成功
                            ArrayList<SimpleUserDto> members = new ArrayList<>();
                            // On success getObj() and its member list are used without a null
                            // check. Each member id becomes a SimpleUserDto with empty name,
                            // mobile and avatar and false flags, so loaded entries carry only the
                            // id.
                            for (String member : entityRst.getObj().getMembers()) {
                                members.add(new SimpleUserDto(member, "",
                                        "", "", false,
                                        false, false, null, null));
                            }
                            // This replaces the members seeded in attachView, so a later
                            // updateFlow sends exactly the loaded ids unless the list is set
                            // again.
                            setSimpleUserMembers(members);
                            final EditFlowController.View resultView = getMRootView();
                            if (resultView != null) {
                                resultView.showCatalogAndNodes(entityRst.getObj().getCatalog(),
                                        entityRst.getObj().getNodes());
                            }
                        } else {
                            final EditFlowController.View resultView = getMRootView();
                            if (resultView != null) {
                                resultView.showError(entityRst.getErrorMsg());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        final EditFlowController.View v = getMRootView();
                        if (v != null) {
                            v.hideLoading();
                        }

                        final EditFlowController.View errorView = getMRootView();
                        if (errorView != null) {
                            errorView.showError(throwable.getMessage());
                        }
                    }
                });
        addSubscription(disposable);
    }

    @NotNull
    @Override
    public ArrayList<String> getMembers() {
        // Builds a new list on every call, holding only each entry's userId in mMemberList order;
        // for example a non-admin right after attachView gives [own id, admin id].
        ArrayList<String> members = new ArrayList<String>();
        for (SimpleUserDto user : mMemberList) {
            members.add(user.getUserId());
        }
        return members;
    }

    @Override
    public void attachView(@NotNull core.app.base.mvp.BaseView mRootView) {
        // The base class attaches the view first, and then the member list is seeded from
        // UserManager.
        super.attachView(mRootView);

        // An admin starts with only themself as a member.
        if (UserManager.INSTANCE.isAdmin()) { //当前是管理员
            mMemberList.add(new SimpleUserDto(UserManager.INSTANCE.getUserId(),
                    UserManager.INSTANCE.getUserName(),
                    UserManager.INSTANCE.getMobile(),
                    UserManager.INSTANCE.getAvatar(),
                    UserManager.INSTANCE.isAdmin(),
                    false, false, null, null));
        } else { //当前用户为普通员工
            mMemberList.add(new SimpleUserDto(UserManager.INSTANCE.getUserId(),
                    UserManager.INSTANCE.getUserName(), UserManager.INSTANCE.getMobile(),
                    UserManager.INSTANCE.getAvatar(),
                    UserManager.INSTANCE.isAdmin(),
                    false, false, null, null)); //当前用户作为第一个成员
            //管理员作为第二个用户
            mMemberList.add(Objects.requireNonNull(UserManager.INSTANCE.getAdminUser()));
        }
    }

    @Override
    public void setSimpleUserMembers(@NotNull ArrayList<SimpleUserDto> members) {
        // The list is cleared and the entries are copied in, so later adds or removals on the
        // caller's list do not affect mMemberList.
        mMemberList.clear();
        mMemberList.addAll(members);
    }
}
