/*
 * Callback that ConfigModel.getConfig fires on the main thread after loading ends.
 */
package com.taldeto.code.mvp.model;

public interface IConfigNextListener {
    void callback();
}
