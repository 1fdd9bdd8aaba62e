/*
 * A single-method callback that takes an int and is named for removing an item.
 */
package app.wh.adapter;

public interface ItemRemoveListener {
    void remove(int i);
}
