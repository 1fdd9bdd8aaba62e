/*
 * Base for fragments that receive a ScanCode through updateSuccess. They also carry an mHadDb
 * flag, which stays true until a caller sets it otherwise.
 */
package com.taldeto.code.ui.fragment;

import com.taldeto.code.base.BaseFragment;
import com.taldeto.code.db.model.ScanCode;

public abstract class BaseResultFragment extends BaseFragment {

    abstract public void updateSuccess(ScanCode code);

    private boolean mHadDb = true;


    public final boolean getMHadDb() {
        return mHadDb;
    }

    public final void setMHadDb(boolean mHadDb) {
        this.mHadDb = mHadDb;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }

}
