/*
 * Menu item handler that can be used wherever an OptionListener is expected, because onSelected
 * forwards to handle.
 */
package ui.menu.item;

import dialog.list.option.OptionListener;

public interface ItemHandler extends OptionListener {
    void handle();

    default void onSelected() {
        handle();
    }
}
