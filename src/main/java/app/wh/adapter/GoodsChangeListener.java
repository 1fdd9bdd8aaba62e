/*
 * The adapters call onChange after deleting a row and onValueChanged(position, quantity) when a
 * quantity is edited.
 */
package app.wh.adapter;

public interface GoodsChangeListener {
    void onChange();

    void onValueChanged(int position, double value);
}
