/*
 * Binds the query-codes contract to the base presenter and adds no behaviour of its own.
 */
package com.taldeto.code.mvp.presenter;

import com.taldeto.code.mvp.QueryCodesContract;

import app.base.BasePresenter;

public final class QueryCodesPresent extends BasePresenter<QueryCodesContract.View>
      implements QueryCodesContract.Presenter {

}
