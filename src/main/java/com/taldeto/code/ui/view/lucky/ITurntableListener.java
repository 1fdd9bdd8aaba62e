package com.taldeto.code.ui.view.lucky;

/**
 * Hears one spin of a {@link TurntableView}.
 */
public interface ITurntableListener {
    /** The wheel starts turning. */
    void onStart();

    /** The wheel has stopped with slot pos under the pointer; message is that slot's name. */
    void onEnd(int pos, String message);
}
