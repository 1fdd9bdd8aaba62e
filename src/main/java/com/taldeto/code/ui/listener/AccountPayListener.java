package com.taldeto.code.ui.listener;

/**
 * Answer of the child-account purchase dialog.
 */
public interface AccountPayListener {
    /** Buy accountCount child accounts for the given number of days. */
    void onPay(int accountCount, int day);

    /** Leave without buying. */
    void onQuit();
}
