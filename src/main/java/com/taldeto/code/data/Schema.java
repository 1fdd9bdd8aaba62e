/*
 * Decoded barcode content reports its BarcodeSchema kind, barcode text and display text.
 */
package com.taldeto.code.data;

public interface Schema {

    public abstract BarcodeSchema getSchema();
    public abstract String toBarcodeText();
    public abstract String toFormattedText();
}
