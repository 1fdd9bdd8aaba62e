/*
 * Base for fragments that expose a barcode Schema. It clears the cached view lookups when the view
 * is torn down.
 */
package com.taldeto.code.ui.fragment;

import com.taldeto.code.base.BaseFragment;
import com.taldeto.code.data.Schema;

public abstract class BaseBarcodeFragment extends BaseFragment {

    //当前条码的模版
    public abstract Schema getBarcodeSchema();


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }

}
