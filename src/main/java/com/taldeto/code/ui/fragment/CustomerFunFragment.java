/*
 * Shows two entries: one opens CustomersActivity and the other opens SupplierActivity, each
 * through its companion start helper.
 */
package com.taldeto.code.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taldeto.code.R;
import com.taldeto.code.base.BaseFragment;
import com.taldeto.code.ui.activity.CustomersActivity;
import com.taldeto.code.ui.activity.SupplierActivity;

import app.ads.helper.ViewExtKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CustomerFunFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return com.fjg.android.scan.R.layout.fragment_customer_fun;
    }

    /**
     * Fragments need a public no-argument constructor so that the framework can recreate them.
     */
    public CustomerFunFragment() {

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners are attached in onViewCreated because the fragment's view exists by then, so
        // the cached lookups can find both text views.
        ViewExtKt.setOnClickListener((TextView) _$_findCachedViewById(R.id.tv_customer), new Function1<TextView, Unit>() {
            @Override
            public Unit invoke(TextView textView) {
                CustomersActivity.Companion.start(getActivity());
                return Unit.INSTANCE;
            }
        });
        ViewExtKt.setOnClickListener((TextView) _$_findCachedViewById(R.id.tv_supplier), new Function1<TextView, Unit>() {
            @Override
            public Unit invoke(TextView textView) {
                SupplierActivity.Companion.start(getActivity());
                return Unit.INSTANCE;
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }

}
