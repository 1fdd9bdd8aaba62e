package com.store.app.ui.module.warehouse;

import com.taldeto.code.net.vo.WHSimpleGood;

import core.app.base.mvp.BaseView;

/**
 * A note screen whose goods lines change one at a time (depot or quantity chosen).
 */
public interface TransferView extends BaseView {

    /**
     * Called for one changed line after its depot or quantity was chosen.
     */
    void updateGood(WHSimpleGood good);
}
